/*
 * Opens a 1280x720 window with vsync, loads one shader program and a smooth monkey OBJ, and draws
 * the monkey every frame under a fixed directional light, seen through a first-person camera
 * driven by the keyboard. Setup runs once: the program is bound, uniform and attribute locations
 * are looked up, the projection is built, and the model matrix is left as identity. Each pass of
 * the loop reads keys, rebuilds the view from position, yaw and a vertical target offset, and
 * writes the view-projection and model matrices into preallocated float buffers. It then clears,
 * uploads uniforms and draws between beginFrame and endFrame, and deinit runs once isRunning turns
 * false.
 */
package zalletra;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Mat4;
import ixrotec.jglm.Matrices;
import ixrotec.jglm.Vec3;

public class V33_4_Model {

	public static void main(String[] args) {
		RGL.setParami(RGL.IParam.WIDTH, 1280);
		RGL.setParami(RGL.IParam.HEIGHT, 720);
		RGL.setParami(RGL.IParam.FULLSCREEN, 0);
		RGL.setParami(RGL.IParam.MSAA, 0);
		RGL.setParami(RGL.IParam.VSYNC, 1);
		RGL.init();
		
		RGL.setTitle("RAF Racunarska grafika");
		RGL.setRunning(true);
		
		// Ucitavamo shader program za iscrtavanje modela
		int myShader = RGL.loadShader("shaders/diffuse-notex-vert.glsl", "shaders/diffuse-notex-frag.glsl");
		// The program is bound once here and never changed, so every glUniform call in the loop
		// writes to it.
		GL20.glUseProgram(myShader);
		
		// Podesavamo boju za ciscenje ekrana
		GL11.glClearColor(0, 0, 0, 1);
		
		// Inicijalizujemo projekcionu matricu
		float FoV = 60;
		// Near plane 0.1 and far plane 100 bound the visible depth range, and the aspect ratio
		// comes from the window so the image is not stretched.
		Mat4 mat_project = Matrices.perspective(FoV, RGL.getAspectRatio(), 0.1f, 100.0f);
		
		// Inicijalizujemo matricu pogleda (kameru)
		Vec3 cameraPosition = new Vec3(0, 1, 5);
		Vec3 cameraTarget = new Vec3(0, 0, 0);
		Vec3 upVector = new Vec3(0, 1, 0);
		// This view matrix is only a starting value; the first pass of the loop rebuilds it from
		// cameraPosition and aimDir.
		Mat4 mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);
		
		// Matrica modela
		Mat4 mat_model = new Mat4(1);
		
		// Vezujemo uniforme iz shadera u Java promenljive
		int uni_VP = GL20.glGetUniformLocation(myShader, "uni_VP");
		// glGetUniformLocation returns -1 for a name the program does not declare, and GL ignores
		// glUniform calls made with location -1.
		int uni_M = GL20.glGetUniformLocation(myShader, "uni_M");
		int uni_objectColor = GL20.glGetUniformLocation(myShader, "uni_objectColor");
		int uni_lightColor = GL20.glGetUniformLocation(myShader, "uni_lightColor");
		int uni_lightDirection = GL20.glGetUniformLocation(myShader, "uni_lightDirection");
		int uni_ambient = GL20.glGetUniformLocation(myShader, "uni_ambient");
		
		// Vezujemo atribute iz shadera u Java promenljive
		int attr_position = GL20.glGetAttribLocation(myShader, "in_Position");
		// All three attribute locations are handed to drawModel together, which pairs them with
		// the model's vertex data.
		int attr_uv = GL20.glGetAttribLocation(myShader, "in_UV");
		int attr_normal = GL20.glGetAttribLocation(myShader, "in_Normal");

		// Promenljive za update kamere
		float camAngle = (float)-Math.PI/2;
		// Yaw starts at -π/2, so aimDir = (cos(-π/2), 0, sin(-π/2)) = (0, 0, -1), and the camera
		// at (0, 1, 5) faces down -Z toward the origin.
		Vec3 aimDir = new Vec3((float)Math.cos(camAngle), 0, (float) Math.sin(camAngle));
		float angSpeed = 0.015f;
		// Both speeds are per frame: 0.015 rad of turn and 0.05 units of movement for each frame a
		// key is held.
		float moveSpeed = 0.05f;
		
		// Promenljive za pracenje sta cemo iscrtavati
		Vec3 objectColor = RGL.GRAY75;
		Vec3 lightColor = RGL.WHITE.multiply(0.5f);
		// getUnitVector scales (1, 1, 1) to length 1, about (0.577, 0.577, 0.577).
		Vec3 lightDirection = new Vec3(1, 1, 1).getUnitVector();
		Vec3 ambient = RGL.GRAY25;
		
		// Ucitavamo majmuna
		RGL.Model mdlMonkey = RGL.loadModelOBJ("models/monkey-smooth.obj");
		
		// Ukljucujemo depth test
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		
		
		// Promenljiva za testiranje
		float vDir = 0;
		
		// Prealociramo prostor za matricne bufere i prelazimo u petlju
		FloatBuffer matbuff_viewProject = BufferUtils.createFloatBuffer(16);
		// Each buffer holds 16 floats, one 4x4 matrix, and is reused every frame instead of
		// allocating new direct buffers.
		FloatBuffer matbuff_model = BufferUtils.createFloatBuffer(16);
		while(RGL.isRunning()) {
			// Obrada input-a
			RGL.handleEvents();
			if(RGL.isKeyDown(Keyboard.KEY_LEFT)) {
				camAngle -= angSpeed;
			}
			if(RGL.isKeyDown(Keyboard.KEY_RIGHT)) {
				camAngle += angSpeed;
			}
			// aimDir is rebuilt from camAngle every frame; it always has y = 0 and length 1, so
			// walking forward or back never changes height.
			aimDir = new Vec3((float)Math.cos(camAngle), 0, (float) Math.sin(camAngle));
			// Holding either Shift multiplies the step by 5: 0.05 * 5 = 0.25 units per frame along
			// aimDir.
			if(RGL.isKeyDown(Keyboard.KEY_LSHIFT) || RGL.isKeyDown(Keyboard.KEY_RSHIFT)) {
				if(RGL.isKeyDown(Keyboard.KEY_UP)) {
					cameraPosition = cameraPosition.add(aimDir.multiply(moveSpeed * 5.0f));
				}
				if(RGL.isKeyDown(Keyboard.KEY_DOWN)) {
					cameraPosition = cameraPosition.subtract(aimDir.multiply(moveSpeed * 5.0f));
				}
			}
			else {
				if(RGL.isKeyDown(Keyboard.KEY_UP)) {
					cameraPosition = cameraPosition.add(aimDir.multiply(moveSpeed));
				}
				if(RGL.isKeyDown(Keyboard.KEY_DOWN)) {
					cameraPosition = cameraPosition.subtract(aimDir.multiply(moveSpeed));
				}
			}
			if(RGL.isKeyDown(Keyboard.KEY_HOME)) {
				// vDir only tilts the look target up or down, and it keeps accumulating by 0.005
				// per frame while the key is held.
				vDir += 0.005f;
			}
			if(RGL.isKeyDown(Keyboard.KEY_END)) {
				vDir -= 0.005f;
			}
			if(RGL.isKeyDown(Keyboard.KEY_INSERT)) {
				// Insert and Delete move the camera straight up or down by 0.05 per frame,
				// independent of aimDir.
				cameraPosition = cameraPosition.add(0, 0.05f, 0);
			}
			if(RGL.isKeyDown(Keyboard.KEY_DELETE)) {
				cameraPosition = cameraPosition.add(0, -0.05f, 0);
			}
			
			// Update kamere
			cameraTarget = cameraPosition.add(aimDir);
			// The target is one unit ahead along aimDir, raised by vDir. For example, with aimDir
			// (0, 0, -1) and vDir 0.5, the camera looks at position + (0, 0.5, -1), about 27
			// degrees upward.
			cameraTarget = cameraTarget.add(0, vDir, 0);
			mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);
			
			// Update matrice (ako je potrebno)
			Mat4 mat_viewProject = mat_project.multiply(mat_view);
			mat_viewProject.store(matbuff_viewProject);
			// flip sets the limit to the 16 floats just written and the position back to 0, so
			// glUniformMatrix4 reads the whole matrix.
			matbuff_viewProject.flip();
			// mat_model stays identity for the whole run, so the monkey sits at the origin with no
			// rotation or scale.
			mat_model.store(matbuff_model);
			matbuff_model.flip();
			
			// Pocinjemo frejm
			RGL.beginFrame();

			// Ciscenje ekrana i depth bafera
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

			// Postavljamo uniforme
			GL20.glUniformMatrix4(uni_VP, false, matbuff_viewProject);
			// Uniforms are set after the clear and before drawModel; the colors and light
			// direction are sent again every frame although they never change.
			GL20.glUniform3f(uni_objectColor, objectColor.x, objectColor.y, objectColor.z);
			GL20.glUniform3f(uni_lightColor, lightColor.x, lightColor.y, lightColor.z);
			GL20.glUniform3f(uni_lightDirection, lightDirection.x, lightDirection.y, lightDirection.z);
			GL20.glUniform3f(uni_ambient, ambient.x, ambient.y, ambient.z);
			GL20.glUniformMatrix4(uni_M, false, matbuff_model);
			
			// glDraw*()
			RGL.drawModel(mdlMonkey, attr_position, attr_uv, attr_normal);
			
			//Zavrsavamo frejm
			RGL.endFrame();
		}
		
		// Reached only after the loop exits.
		RGL.deinit();
	}

}
