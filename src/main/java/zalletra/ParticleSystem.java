/*
 * Simulates a fixed pool of billboard particles on the CPU and draws them as textured, blended
 * quads through OpenGL. genEx revives dead slots with randomized motion, update advances each live
 * particle one frame and rebuilds the interleaved vertex stream in geomBuff, and draw uploads that
 * stream to one VBO and issues a single triangle draw. The particle, vertex and float buffers are
 * sized once from the pool size and reused. update must run before draw so that geomBuff is
 * flipped and drawCount matches its contents, and a GL context must exist before construction
 * because the constructor generates a buffer.
 */
package zalletra;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

import ixrotec.FloatBufferable;
import ixrotec.RGL;
import ixrotec.jglm.Mat4;
import ixrotec.jglm.Vec2;
import ixrotec.jglm.Vec3;

public class ParticleSystem {
	/**
	 * Pool size; genEx and update scan at most this many slots.
	 */
	private final int MAX_PARTICLES;

	/**
	 * A slot with life <= 0 is free; life starts at 1, falls by dlife each frame and doubles as
	 * vertex alpha.
	 */
	public static class PSParticle {
		public Vec3 pos;
		public float size, angle;
		public Vec3 color, dir;
		public float spin, expansion;
		public float life, dlife;
	}

	/**
	 * One vertex of a particle quad, interleaved as 11 floats.
	 */
	public static class PSVert implements FloatBufferable {
		public Vec3 pos = new Vec3(0, 0, 0);
		public Vec2 radial = new Vec2(0, 0);
		public Vec2 uv = new Vec2(0, 0);
		public Vec3 color = new Vec3(0, 0, 0);
		public float alpha = 0;

		/**
		 * Byte offsets: position is 3 floats (12 bytes), radial 2 (to 20), uv 2 (to 28), color 3
		 * (to 40), then alpha.
		 */
		public static final int V_OFF_POSITION = 0;
		public static final int V_OFF_RADIAL = 12;
		public static final int V_OFF_UV = 20;
		public static final int V_OFF_COLOR = 28;
		public static final int V_OFF_ALPHA = 40;

		/**
		 * Vertex stride in bytes: 11 floats times 4.
		 */
		public static final int SIZE = 44;

		@Override
		public FloatBuffer store(FloatBuffer buffer) {
			// The order of these writes must match the offsets above.
			pos.store(buffer);
			radial.store(buffer);
			uv.store(buffer);
			color.store(buffer);

			buffer.put(alpha);

			return buffer;
		}

		@Override
		public int getFloatCount() {
			// 3 + 2 + 2 + 3 + 1.
			return 11;
		}
	}

	private PSParticle particles[];
	private PSVert geometry[];
	/**
	 * Holds maxp * 6 * 11 floats, enough for every slot alive at once.
	 */
	private FloatBuffer geomBuff = null;
	/**
	 * Vertices written by the last update, six per live particle.
	 */
	private int drawCount;
	
	// Indeks na kome je prethodna pretraga slobodnih cestica stala
	private int lastStop;

	public int texture;

	public GameShader shader;
	RGL.BlendModes blendMode;
	private Mat4 matrix;
	private FloatBuffer matBuff = BufferUtils.createFloatBuffer(16);

	public float resistance;
	public Vec3 gravity;

	private int vbo = 0;

	ParticleSystem(int maxp, GameShader gshader) {
		MAX_PARTICLES = maxp;

		particles = new PSParticle[maxp];
		// Six vertices per particle, forming two triangles.
		geometry = new PSVert[maxp * 6];
		geomBuff = BufferUtils.createFloatBuffer(geometry.length * 11);

		for (int i = 0; i < particles.length; i++)
			particles[i] = new PSParticle();
		for (int i = 0; i < geometry.length; i++)
			geometry[i] = new PSVert();

		// The uv pattern is fixed per slot: (0,0),(1,0),(0,1) and (1,0),(1,1),(0,1) cover the unit
		// square; update never changes uv.
		for (int i = 0; i < maxp * 6; i += 6) {
			geometry[i + 0].uv = new Vec2(0, 0);
			geometry[i + 1].uv = new Vec2(1, 0);
			geometry[i + 2].uv = new Vec2(0, 1);
			geometry[i + 3].uv = new Vec2(1, 0);
			geometry[i + 4].uv = new Vec2(1, 1);
			geometry[i + 5].uv = new Vec2(0, 1);
		}

		shader = gshader;
		blendMode = RGL.BlendModes.ADDITIVE;

		matrix = new Mat4(1.0f);
		// Identity model matrix, stored and flipped once so draw can upload it each frame as is.
		matrix.store(matBuff);
		matBuff.flip();

		shader.findSpecialAttribute(0, "in_Radial");

		// These right and up uniforms are filled from the camera in draw.
		shader.findSpecialUniform(0, "uni_right");
		shader.findSpecialUniform(1, "uni_up");

		drawCount = 0;
		lastStop = 0;

		gravity = new Vec3(0, 0, 0);
		// 1.0 means no damping of speed, spin or expansion.
		resistance = 1.0f;

		// Stvori jedan VBO za buduce geometrije
		vbo = GL15.glGenBuffers();

	}

	/**
	 * Generise eksploziju - ekspanziju cestica!
	 * 
	 * @param origin
	 *            postavlja centar eksplozije
	 * @param rad
	 *            radijus kugle iz koje se bira pocetni pravac i brzina cestica
	 * @param size
	 *            pocetna velicina čestice na ekranu
	 * @param spin
	 *            pocetna brzina rotacije cestice
	 * @param exp
	 *            pocetno ekspanzivno širenje čestice
	 * @param color
	 *            postavlje boju čestica
	 * @param life
	 *            parametar koliko dugo čestice žive (u frejmovima)
	 * @param count
	 *            broj čestica u roju!
	 */

	void genEx(Vec3 origin, float rad, float size, float spin, float exp, Vec3 color, int life, int count) {
		// Limits the search to one lap, so on a full pool the rest of count is dropped.
		int roundTrip = MAX_PARTICLES;
		// Resumes where the last search stopped, giving a round-robin scan.
		int i = lastStop;

		while (count > 0 && roundTrip > 0) {
			roundTrip--;

			// Kandidat za odmrzavanje?
			if (particles[i].life <= 0) {
				count--;

				// All particles of one burst share the same origin and color references.
				particles[i].pos = origin;
				particles[i].color = color;

				particles[i].life = 1.0f;
				// For life 60 the lifetime is drawn from 30 to 60 frames, so dlife lies between
				// 1/60 and 1/30.
				particles[i].dlife = 1.0f / RGL.randRangeF(life / 2.0f, life);

				particles[i].angle = RGL.randRangeF(-(float) Math.PI, (float) Math.PI);
				particles[i].spin = RGL.randRangeFS(spin * 0.5f, spin);
				particles[i].expansion = RGL.randRangeF(exp * 0.5f, exp);
				particles[i].size = size;

				particles[i].dir = RGL.ballRand(rad);
			}

			// Wraps the index: with 100 slots, lastStop 98 and count 3 on free slots, slots 98, 99
			// and 0 are filled and lastStop becomes 1.
			i = (i + 1) % MAX_PARTICLES;
		}

		lastStop = i;
	}

	/**
	 * Updejtuje cestice (kretanje i zivot) i generise scenu za crtanje
	 */
	void update() {
		// Resets the count and rewinds the buffer so last frame's vertices are not drawn again.
		drawCount = 0;
		geomBuff.clear();

		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (particles[i].life <= 0.0f)
				continue;

			// KLizaj cesticu u pravcu
			particles[i].pos = particles[i].pos.add(particles[i].dir);

			// Djeluj gravitacijom na cesticu
			particles[i].dir = particles[i].dir.add(gravity);

			// djeluj otporom
			particles[i].dir = particles[i].dir.multiply(resistance);
			// With resistance 0.9, a spin of 0.2 becomes 0.18 next frame.
			particles[i].spin *= resistance;
			particles[i].expansion *= resistance;

			// aplikuj rotaciju i ekspanzivnost cestica
			particles[i].angle += particles[i].spin;
			// An expansion of 0.05 grows size by 5% per frame.
			particles[i].size *= 1.0f + particles[i].expansion;

			// Kartima particlesa treba odumirati zivot
			particles[i].life -= particles[i].dlife;

			// Umeci cesticu u listu za izlistavanje :)

			geometry[drawCount + 0].pos = particles[i].pos;
			geometry[drawCount + 0].color = particles[i].color;
			geometry[drawCount + 0].alpha = particles[i].life;
			// The four corners sit at angle + 3π/4, + π/4, − 3π/4 and − π/4 with equal size, so
			// they form a square rotated by angle.
			geometry[drawCount + 0].radial = new Vec2(particles[i].angle + (float) Math.PI * 3.0f / 4.0f,
					particles[i].size);

			geometry[drawCount + 1].pos = particles[i].pos;
			geometry[drawCount + 1].color = particles[i].color;
			geometry[drawCount + 1].alpha = particles[i].life;
			geometry[drawCount + 1].radial = new Vec2(particles[i].angle + (float) Math.PI / 4.0f, particles[i].size);

			geometry[drawCount + 2].pos = particles[i].pos;
			geometry[drawCount + 2].color = particles[i].color;
			geometry[drawCount + 2].alpha = particles[i].life;
			geometry[drawCount + 2].radial = new Vec2(particles[i].angle - (float) Math.PI * 3.0f / 4.0f,
					particles[i].size);

			// Slot 3 takes slot 1's object, so both hold the same corner.
			geometry[drawCount + 3] = geometry[drawCount + 1];

			geometry[drawCount + 4].pos = particles[i].pos;
			geometry[drawCount + 4].color = particles[i].color;
			geometry[drawCount + 4].alpha = particles[i].life;
			geometry[drawCount + 4].radial = new Vec2(particles[i].angle - (float) Math.PI / 4.0f, particles[i].size);

			geometry[drawCount + 5] = geometry[drawCount + 2];

			// Written in slot order, advancing the buffer 66 floats per particle.
			geometry[drawCount + 0].store(geomBuff);
			geometry[drawCount + 1].store(geomBuff);
			geometry[drawCount + 2].store(geomBuff);
			geometry[drawCount + 3].store(geomBuff);
			geometry[drawCount + 4].store(geomBuff);
			geometry[drawCount + 5].store(geomBuff);

			drawCount += 6;
		}

		// Sets the limit to the floats written, so glBufferData uploads only live geometry.
		geomBuff.flip();
	}

	/**
	 * Renderuje cestice...
	 * 
	 * @param camera
	 *            je ljudsko oko kroz koje se gleda!
	 */
	void draw(GameCamera camera) {
		// Quads are seen from both sides, and depth writes end disabled, so blended particles do
		// not hide one another.
		RGL.setBackfaceCull(false);
		RGL.setDepthWrite(false);
		RGL.setDepthWrite(true);
		RGL.setDepthWrite(false);

		RGL.setBlendMode(blendMode);

		GL20.glUseProgram(shader.shaderID);

		// A negative location means the shader lacks this uniform.
		if (shader.uni_M >= 0)
			GL20.glUniformMatrix4(shader.uni_M, false, matBuff);
		camera.uploadUniforms(shader);

		GL20.glUniform3f(shader.uni_special[0], camera.right.x, camera.right.y, camera.right.z);
		GL20.glUniform3f(shader.uni_special[1], camera.up.x, camera.up.y, camera.up.z);

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);

		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
		// The whole stream is re-uploaded each frame with the stream-draw usage hint.
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, geomBuff, GL15.GL_STREAM_DRAW);

		GL20.glEnableVertexAttribArray(shader.attr_position);
		GL20.glVertexAttribPointer(shader.attr_position, 3, GL11.GL_FLOAT, false, PSVert.SIZE, PSVert.V_OFF_POSITION);

		GL20.glEnableVertexAttribArray(shader.attr_uv);
		GL20.glVertexAttribPointer(shader.attr_uv, 2, GL11.GL_FLOAT, false, PSVert.SIZE, PSVert.V_OFF_UV);

		GL20.glEnableVertexAttribArray(shader.attr_color);
		GL20.glVertexAttribPointer(shader.attr_color, 3, GL11.GL_FLOAT, false, PSVert.SIZE, PSVert.V_OFF_COLOR);

		GL20.glEnableVertexAttribArray(shader.attr_special[0]);
		GL20.glVertexAttribPointer(shader.attr_special[0], 2, GL11.GL_FLOAT, false, PSVert.SIZE, PSVert.V_OFF_RADIAL);

		GL20.glEnableVertexAttribArray(shader.attr_alpha);
		GL20.glVertexAttribPointer(shader.attr_alpha, 1, GL11.GL_FLOAT, false, PSVert.SIZE, PSVert.V_OFF_ALPHA);

		// drawCount vertices give two triangles per live particle.
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, drawCount);

		// Disables the arrays so later draws do not read these attributes.
		GL20.glDisableVertexAttribArray(shader.attr_position);
		GL20.glDisableVertexAttribArray(shader.attr_uv);
		GL20.glDisableVertexAttribArray(shader.attr_color);
		GL20.glDisableVertexAttribArray(shader.attr_special[0]);
		GL20.glDisableVertexAttribArray(shader.attr_alpha);
	}
}
