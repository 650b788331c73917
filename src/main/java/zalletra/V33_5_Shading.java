/*
 * Renders a smooth monkey with four lighting shader programs and lets the number keys 1 to 4
 * switch between them at run time, with the active program's name in the window title. Uniform and
 * attribute locations are looked up once per program into arrays indexed like shaders, and
 * currentShader selects the matching entries each frame, so the bound program and the locations
 * used always agree. A 1x1 white texture is created and left bound for the whole run. The loop
 * moves a first-person camera, spins the model about Y on A and D, uploads the lighting and matrix
 * uniforms to the current program and draws.
 */
package zalletra;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Mat4;
import ixrotec.jglm.Matrices;
import ixrotec.jglm.Vec3;

public class V33_5_Shading {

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
		// Index i of shaders, shaderNames and every location array refers to the same program;
		// keys 1 to 4 select indices 0 to 3.
		int[] shaders = new int[4];
		String[] shaderNames = {
				"Diffuse (per-vertex)",
				"Diffuse (per-fragment)",
				"Specular (per-vertex)",
				"Specular (per-fragment)"
		};
		shaders[0] = RGL.loadShader("shaders/diffuse-vert.glsl", "shaders/diffuse-frag.glsl");
		shaders[1] = RGL.loadShader("shaders/diffuse-pp-vert.glsl", "shaders/diffuse-pp-frag.glsl");
		shaders[2] = RGL.loadShader("shaders/specular-vert.glsl", "shaders/specular-frag.glsl");
		shaders[3] = RGL.loadShader("shaders/specular-pp-vert.glsl", "shaders/specular-pp-frag.glsl");
		// Program 0 is bound and its name set as the title before the loop, so the first frame
		// matches currentShader = 0.
		GL20.glUseProgram(shaders[currentShader]);
		
		RGL.setTitle(shaderNames[currentShader]);
		
		GL11.glClearColor(0, 0, 0, 1);
		
		// Inicijalizujemo projekcionu matricu
		float FoV = 60;
		Mat4 mat_project = Matrices.perspective(FoV, RGL.getAspectRatio(), 0.1f, 100.0f);
		
		// Inicijalizujemo matricu pogleda (kameru)
		Vec3 cameraPosition = new Vec3(0, 0, 5);
		Vec3 cameraTarget = new Vec3(0, 0, 0);
		Vec3 upVector = new Vec3(0, 1, 0);
		Mat4 mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);
		
		// Matrica modela (bice update-ovana)
		Mat4 mat_model = new Mat4(1);
		
		// Vezujemo uniforme iz shadera u Java promenljive
		int[] uni_VP = new int[4];
		int[] uni_M = new int[4];
		int[] uni_objectColor = new int[4];
		int[] uni_lightColor = new int[4];
		int[] uni_lightDirection = new int[4];
		int[] uni_ambient = new int[4];
		int[] uni_camPos = new int[4];
		
		// Vezujemo atribute iz shadera u Java promenljive
		int[] attr_position = new int[4];
		int[] attr_uv = new int[4];
		int[] attr_normal = new int[4];
		
		// Promenljive za bindovanje raznih stvari
		for(int i = 0; i < shaders.length; i++) {
			// Locations are specific to each linked program, so every name is queried from each
			// program; a program that lacks a uniform or attribute gets -1 in its slot.
			uni_VP[i] = GL20.glGetUniformLocation(shaders[i], "uni_VP");
			uni_M[i] = GL20.glGetUniformLocation(shaders[i], "uni_M");
			uni_objectColor[i] = GL20.glGetUniformLocation(shaders[i], "uni_objectColor");
			uni_lightColor[i] = GL20.glGetUniformLocation(shaders[i], "uni_lightColor");
			uni_lightDirection[i] = GL20.glGetUniformLocation(shaders[i], "uni_lightDirection");
			uni_ambient[i] = GL20.glGetUniformLocation(shaders[i], "uni_ambient");
			// uni_camPos is queried from all four programs, and any program that does not declare
			// it stores -1, which the draw step checks before uploading.
			uni_camPos[i] = GL20.glGetUniformLocation(shaders[i], "uni_camPos");
			
			attr_position[i] = GL20.glGetAttribLocation(shaders[i], "in_Position");
			attr_uv[i] = GL20.glGetAttribLocation(shaders[i], "in_UV");
			attr_normal[i] = GL20.glGetAttribLocation(shaders[i], "in_Normal");
		}

		// Promenljive za update kamere
		float camAngle = (float)-Math.PI/2;
		// -π/2 starts aimDir at (0, 0, -1), so the camera at (0, 0, 5) faces straight at the
		// origin.
		Vec3 aimDir = new Vec3((float)Math.cos(camAngle), 0, (float) Math.sin(camAngle));
		float angSpeed = 0.015f;
		float moveSpeed = 0.05f;
		
		// Promenljive za pracenje sta cemo iscrtavati
		Vec3 objectColor = new Vec3(0.2f, 0.2f, 1.0f);
		// Each light channel is 2, above the 0 to 1 range of the object color, and is passed to
		// the shaders as is.
		Vec3 lightColor = new Vec3(2, 2, 2);
		Vec3 lightDirection = new Vec3(1, 1, 1).getUnitVector();
		Vec3 ambient = new Vec3(0.2f, 0.2f, 0.2f);
		
		// Pravimo belu 1x1 teksturu i vezujemo je
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		// This texture is generated and bound here and stays bound for the whole run; no other 2D
		// texture is bound in this file.
		int texWhite = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texWhite);
		ByteBuffer bb = BufferUtils.createByteBuffer(3);
		// Full intensity 255 for each RGB channel.
		bb.put((byte) 255);
		bb.put((byte) 255);
		bb.put((byte) 255);
		bb.flip();
		// Mip level 0, RGB format, 1x1, border 0: a single white texel read from the three bytes
		// in bb, which flip made readable from position 0.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, 1, 1, 0, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, bb);

		///Ucitavamo glat majmun
		RGL.Model mdlMonkey = RGL.loadModelOBJ("models/monkey-smooth.obj");
		
		// Ukljucujemo depth test
		GL11.glEnable(GL11.GL_DEPTH_TEST);

		// Promenljiva za testiranje
		float vDir = 0;
		// modelSpin is in degrees. A and D change it by 1 per frame, and it is converted with
		// toRadians when the model matrix is built.
		float modelSpin = 0;

		// Prealociramo prostor za matricne bufere i prelazimo u petlju
		FloatBuffer matbuff_viewProject = BufferUtils.createFloatBuffer(16);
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
			if(RGL.isKeyDown(Keyboard.KEY_A)) {
				modelSpin -= 1;
			}
			if(RGL.isKeyDown(Keyboard.KEY_D)) {
				modelSpin += 1;
			}
			// aimDir is rebuilt from camAngle each frame, with y = 0 and length 1, so forward
			// movement stays level.
			aimDir = new Vec3((float)Math.cos(camAngle), 0, (float) Math.sin(camAngle));
			// Holding either Shift multiplies the step by 5: 0.05 * 5 = 0.25 units per frame.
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
				vDir += 0.005f;
			}
			if(RGL.isKeyDown(Keyboard.KEY_END)) {
				vDir -= 0.005f;
			}
			if(RGL.isKeyDown(Keyboard.KEY_INSERT)) {
				cameraPosition = cameraPosition.add(0, 0.05f, 0);
			}
			if(RGL.isKeyDown(Keyboard.KEY_DELETE)) {
				cameraPosition = cameraPosition.add(0, -0.05f, 0);
			}
			// Each switch is guarded by currentShader != n, so holding the key does not rebind and
			// retitle every frame. The new program must be bound with glUseProgram here, because
			// the glUniform calls below write only to the current program.
			if(RGL.isKeyDown(Keyboard.KEY_1) && currentShader != 0) {
				currentShader = 0;
				GL20.glUseProgram(shaders[currentShader]);
				RGL.setTitle(shaderNames[currentShader]);
			}
			if(RGL.isKeyDown(Keyboard.KEY_2) && currentShader != 1) {
				currentShader = 1;
				GL20.glUseProgram(shaders[currentShader]);
				RGL.setTitle(shaderNames[currentShader]);
			}
			if(RGL.isKeyDown(Keyboard.KEY_3) && currentShader != 2) {
				currentShader = 2;
				GL20.glUseProgram(shaders[currentShader]);
				RGL.setTitle(shaderNames[currentShader]);
			}
			if(RGL.isKeyDown(Keyboard.KEY_4) && currentShader != 3) {
				currentShader = 3;
				GL20.glUseProgram(shaders[currentShader]);
				RGL.setTitle(shaderNames[currentShader]);
			}
			
			// Update kamere
			cameraTarget = cameraPosition.add(aimDir);
			// The target is one unit ahead along aimDir, raised by vDir, so Home and End tilt the
			// view without moving the camera.
			cameraTarget = cameraTarget.add(0, vDir, 0);
			mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);
			
			// Update matrice (ako je potrebno)
			Mat4 mat_viewProject = mat_project.multiply(mat_view);
			mat_viewProject.store(matbuff_viewProject);
			matbuff_viewProject.flip();
			mat_model.store(matbuff_model);
			matbuff_model.flip();
			
			// Update matrice modela
			mat_model = Matrices.rotate((float)Math.toRadians(modelSpin), RGL.VEC3_Y);
			
			// The model matrix is a pure rotation about RGL.VEC3_Y. For example, modelSpin 90
			// gives toRadians(90) ≈ 1.571 rad, a quarter turn. Storing and flipping it here leaves
			// matbuff_model holding this frame's rotation when uni_M is uploaded.
			mat_model.store(matbuff_model);
			matbuff_model.flip();
			

			// Pocinjemo frejm
			RGL.beginFrame();

			// Ciscenje ekrana i depth bafera
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

			// Postavljamo uniforme
			GL20.glUniformMatrix4(uni_VP[currentShader], false, matbuff_viewProject);
			// Every uniform uses the location from the currentShader slot, because each program
			// has its own locations.
			GL20.glUniform3f(uni_objectColor[currentShader], objectColor.x, objectColor.y, objectColor.z);
			GL20.glUniform3f(uni_lightColor[currentShader], lightColor.x, lightColor.y, lightColor.z);
			GL20.glUniform3f(uni_lightDirection[currentShader], lightDirection.x, lightDirection.y, lightDirection.z);
			GL20.glUniform3f(uni_ambient[currentShader], ambient.x, ambient.y, ambient.z);
			// Programs without uni_camPos hold -1 in this slot, so the camera position is uploaded
			// only to programs that declare it.
			if(uni_camPos[currentShader] >= 0) {
				GL20.glUniform3f(uni_camPos[currentShader], cameraPosition.x, cameraPosition.y, cameraPosition.z);
			}
			// Attribute locations also come from the currentShader slot, so drawModel feeds vertex
			// data to the inputs of the program now bound.
			GL20.glUniformMatrix4(uni_M[currentShader], false, matbuff_model);
			// glDraw*()
			RGL.drawModel(mdlMonkey, attr_position[currentShader], attr_uv[currentShader], attr_normal[currentShader]);
			
			//Zavrsavamo frejm
			RGL.endFrame();
		}
		
		// Reached only after the loop exits.
		RGL.deinit();
	}

}
