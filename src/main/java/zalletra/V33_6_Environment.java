/*
 * Draws a skybox and a subdivided monkey shaded with a cube environment map, with three shader
 * programs that the keys 1 to 3 select. The camera orbits the origin: each frame, yaw, a clamped
 * pitch and a distance are turned into a position, and lookAt aims it at the origin. Each frame
 * renders the skybox first, then binds the cube map, binds the current program, and uploads the
 * view-projection, model and camera position before drawing the monkey. Location arrays are filled
 * once per program and indexed by currentShader.
 */
package zalletra;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Mat4;
import ixrotec.jglm.Matrices;
import ixrotec.jglm.Vec3;

public class V33_6_Environment {

	public static void main(String[] args) {
		RGL.setParami(RGL.IParam.WIDTH, 1280);
		RGL.setParami(RGL.IParam.HEIGHT, 720);
		RGL.setParami(RGL.IParam.FULLSCREEN, 0);
		RGL.setParami(RGL.IParam.MSAA, 0);
		RGL.setParami(RGL.IParam.VSYNC, 1);
		RGL.init();
		
		RGL.setRunning(true);
		
		/**
		 *  Ucitavamo matricu shader-a
		 *  -> Ovo nam omogucava da lako menjamo current shader
		 */
		int currentShader = 0;
		// Three programs; keys 1 to 3 select indices 0 to 2 in shaders, shaderNames and the
		// location arrays.
		int[] shaders = new int[3];
		String[] shaderNames = {
				"Chrome (refleksija)",
				"Refrakcija",
				"Staklo (refleksija + refrakcija)"
		};
		shaders[0] = RGL.loadShader("shaders/chrome-vert.glsl", "shaders/chrome-frag.glsl");
		shaders[1] = RGL.loadShader("shaders/refract-vert.glsl", "shaders/refract-frag.glsl");
		shaders[2] = RGL.loadShader("shaders/glass-vert.glsl", "shaders/glass-frag.glsl");
		GL20.glUseProgram(shaders[currentShader]);
		
		RGL.setTitle(shaderNames[currentShader]);
		
		GL11.glClearColor(0, 0, 0, 1);
		
		// Inicijalizujemo projekcionu matricu
		float FoV = 60;
		Mat4 mat_project = Matrices.perspective(FoV, RGL.getAspectRatio(), 0.1f, 100.0f);
		
		// Inicijalizujemo matricu pogleda (kameru)
		Vec3 cameraPosition = new Vec3(0, 0, -5);
		Vec3 cameraTarget = new Vec3(0, 0, 0);
		Vec3 upVector = new Vec3(0, 1, 0);
		// This view uses the starting position only until the first loop pass, which rebuilds
		// cameraPosition from the orbit angles and distance.
		Mat4 mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);
		
		// Matrica modela (bice update-ovana)
		Mat4 mat_model = new Mat4(1);
		
		// Vezujemo uniforme iz shadera u Java promenljive
		int[] uni_VP = new int[4];
		int[] uni_M = new int[4];
		int[] uni_camPos = new int[4];
		
		// Vezujemo atribute iz shadera u Java promenljive
		int[] attr_position = new int[4];
		int[] attr_uv = new int[4];
		int[] attr_normal = new int[4];
		
		// Promenljive za bindovanje raznih stvari
		for(int i = 0; i < shaders.length; i++) {
			uni_VP[i] = GL20.glGetUniformLocation(shaders[i], "uni_VP");
			uni_M[i] = GL20.glGetUniformLocation(shaders[i], "uni_M");
			// These programs name the camera uniform uni_camPosition, and only three uniforms are
			// looked up per program.
			uni_camPos[i] = GL20.glGetUniformLocation(shaders[i], "uni_camPosition");
			
			attr_position[i] = GL20.glGetAttribLocation(shaders[i], "in_Position");
			attr_uv[i] = GL20.glGetAttribLocation(shaders[i], "in_UV");
			attr_normal[i] = GL20.glGetAttribLocation(shaders[i], "in_Normal");
		}

		// Promenljive za update kamere
		float camAngle = (float)Math.PI/2;
		// Yaw and pitch are in radians and stepped by angSpeed, 0.015 per frame while an arrow key
		// is held.
		float camPitch = 0;
		float angSpeed = 0.015f;
		

		///Ucitavamo glat majmun
		RGL.Model mdlMonkey = RGL.loadModelOBJ("models/monkey-subdiv.obj");
		
		// Ukljucujemo depth test
		GL11.glEnable(GL11.GL_DEPTH_TEST);

		// Promenljiva za testiranje
		float modelSpin = 0;
		float distance = 3;
		
		int[] mySkybox = new int[6];
		// loadSkybox fills the six-slot array passed to it, and renderSkybox later takes that
		// array; the same folder is then loaded as a single cube-map texture, which is bound
		// before the monkey is drawn.
		RGL.loadSkybox("textures/Above_The_Sea", "jpg", mySkybox);
		
		int envMap = RGL.loadCubemap("textures/Above_The_Sea", "jpg");

		// The orbit target stays fixed at the origin, where the monkey sits, because its model
		// matrix is only a rotation.
		cameraTarget = new Vec3(0, 0, 0);
		
		// Prealociramo prostor za matricne bufere i prelazimo u petlju
		FloatBuffer matbuff_viewProject = BufferUtils.createFloatBuffer(16);
		FloatBuffer matbuff_model = BufferUtils.createFloatBuffer(16);
		while(RGL.isRunning()) {
			// Obrada input-a
			RGL.handleEvents();
			if(RGL.isKeyDown(Keyboard.KEY_LEFT)) {
				camAngle += angSpeed;
			}
			if(RGL.isKeyDown(Keyboard.KEY_RIGHT)) {
				camAngle -= angSpeed;
				
			}
			if(RGL.isKeyDown(Keyboard.KEY_UP)) {
				camPitch += angSpeed;
			}
			if(RGL.isKeyDown(Keyboard.KEY_DOWN)) {
				camPitch -= angSpeed;
				
			}
			// Clamping keeps cos(camPitch) positive, so the horizontal radius in the position
			// formula never reaches zero or flips sign.
			camPitch = RGL.clamp(camPitch, -1.5550884f, 1.5550884f);
			
			if(RGL.isKeyDown(Keyboard.KEY_A)) {
				modelSpin -= 1;
			}
			if(RGL.isKeyDown(Keyboard.KEY_D)) {
				modelSpin += 1;
			}
			
			if(RGL.isKeyDown(Keyboard.KEY_HOME)) {
				// Home moves the camera toward the origin and End moves it away, 0.03 units per
				// frame.
				distance -= 0.03f;
			}
			if(RGL.isKeyDown(Keyboard.KEY_END)) {
				distance += 0.03f;
			}
			
			// A switch only updates currentShader and the title; the program itself is bound each
			// frame after the skybox is drawn.
			if(RGL.isKeyDown(Keyboard.KEY_1) && currentShader != 0) {
				currentShader = 0;
				RGL.setTitle(shaderNames[currentShader]);
			}
			if(RGL.isKeyDown(Keyboard.KEY_2) && currentShader != 1) {
				currentShader = 1;
				RGL.setTitle(shaderNames[currentShader]);
			}
			if(RGL.isKeyDown(Keyboard.KEY_3) && currentShader != 2) {
				currentShader = 2;
				RGL.setTitle(shaderNames[currentShader]);
			}
			
			// Update kamere
			cameraPosition = new Vec3(distance * (float)Math.cos(camAngle) * (float)Math.cos(camPitch), distance * (float)Math.sin(camPitch), distance * (float)Math.sin(camAngle) * (float)Math.cos(camPitch));
			mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);
					
			
			// Update matrice (ako je potrebno)
			Mat4 mat_viewProject = mat_project.multiply(mat_view);
			
			// Update matrice modela
			mat_model = Matrices.rotate((float)Math.toRadians(modelSpin), RGL.VEC3_Y);
			// The buffers are filled after mat_model is rebuilt, so both uploads carry this
			// frame's values.
			mat_viewProject.store(matbuff_viewProject);
			matbuff_viewProject.flip();
			mat_model.store(matbuff_model);
			matbuff_model.flip();
			

			// Pocinjemo frejm
			RGL.beginFrame();

			// Ciscenje ekrana i depth bafera
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

			// Renderovanje skyboxa
			RGL.renderSkybox(mySkybox, cameraPosition, matbuff_viewProject);
			
			// Vezujemo envMap
			GL11.glBindTexture(GL13.GL_TEXTURE_CUBE_MAP, envMap);
			
			// Aktiviramo shader program
			GL20.glUseProgram(shaders[currentShader]);
			
			// Postavljamo uniforme
			GL20.glUniformMatrix4(uni_VP[currentShader], false, matbuff_viewProject);
			// The program is bound just above, after the skybox and cube map, and these glUniform
			// calls write to it through the currentShader slots.
			GL20.glUniformMatrix4(uni_M[currentShader], false, matbuff_model);
			// This is the same position the view matrix was built from this frame.
			GL20.glUniform3f(uni_camPos[currentShader], cameraPosition.x, cameraPosition.y, cameraPosition.z);
			// Attribute locations from the currentShader slot match the program bound this frame.
			RGL.drawModel(mdlMonkey, attr_position[currentShader], attr_uv[currentShader], attr_normal[currentShader]);
			
			//Zavrsavamo frejm
			RGL.endFrame();
		}
		
		// Reached only after the loop exits.
		RGL.deinit();
	}

}
