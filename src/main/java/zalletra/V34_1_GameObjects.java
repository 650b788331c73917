/*
 * Runs an interactive demo in which one monkey model, textured with an environment cubemap, is
 * drawn with one of three selectable shaders over a skybox. Each loop iteration reads input and
 * moves the monkey or the orbit camera. It then recomputes the camera and model matrices before
 * any drawing. The monkey can be picked with a ray cast through the mouse cursor and dragged at a
 * fixed distance, rotated with the right mouse button, or moved with WSAD. A label projected to
 * the monkey's screen position reports whether it is under the cursor.
 */
package zalletra;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Vec3;

public class V34_1_GameObjects {

    public static void main(String[] args) {

        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0);
        RGL.setParami(RGL.IParam.MSAA, 4);
        RGL.setParami(RGL.IParam.VSYNC, 1);
        RGL.init();

        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        // Shader selection
        int currentShader = 0;
        // Indices match gshaders, so currentShader selects both the bound program and the window
        // title text.
        String []shaderNames = {
                "Chrome (refleksija)",
                "Refrakcija",
                "Staklo (refleksija + refrakcija)",
        };

        // Create shaders
        GameShader gshaders[] = new GameShader[3];
        gshaders[0] = new GameShader();
        gshaders[0].loadShader("chrome");
        gshaders[1] = new GameShader();
        gshaders[1].loadShader("refract");
        gshaders[2] = new GameShader();
        gshaders[2].loadShader("glass");

        // Create a camera
        GameCamera camera = new GameCamera(GameCamera.GameCameraMode.GAMECAM_ORBIT);
        // Distance 5 and a yaw of pi/2 set the starting orbit. update() is called here so camera
        // state exists for the first pick, because inside the loop the pick runs before
        // camera.update.
        camera.distance = 5.0f;
        camera.yaw = (float) Math.PI / 2.0f;
        camera.update();

        // Create a skybox
        int mySkybox[] = new int[6];
        RGL.loadSkybox("textures/Above_The_Sea", "jpg", mySkybox);

        // Load environment cubemap
        int envMap = RGL.loadCubemap("textures/Above_The_Sea", "jpg");

        // Monkey
        GameObject monkey = new GameObject();
        RGL.Model mdlMonkey = RGL.loadModelOBJ("models/monkey-subdiv.obj");
        monkey.model = mdlMonkey;
        // textures and textureType are parallel arrays, so slot 0 is marked as a cube map to match
        // envMap.
        monkey.textures[0] = envMap;
        monkey.textureType[0] = GL13.GL_TEXTURE_CUBE_MAP;

        // Monkey selection variables
        boolean monkeySelected = false;
        boolean monkeyDrag = false;
        // Camera-to-monkey distance held while dragging; it is overwritten on every successful
        // pick.
        float monkeyDistance = 3.0f;

        // Enable Z-Buffer
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);       // Postavlja boju u koju se brise kadar

        while (RGL.isRunning()) {
            // Obradi dogadjaje
            RGL.handleEvents();

            // Provera da li je Monkey selektovan
            monkeySelected = RGL.rayHitsSphere(camera.position, camera.getMouseViewVector(), monkey.position, 1.0f);

            // Left button - mouselook ON/OFF
            if (RGL.wasMouseButtonJustPressed(0)) {
                // A left press on the monkey starts a drag instead of toggling mouselook. The hit
                // test uses a sphere of radius 1 around the monkey and the camera as it was after
                // the previous frame's update.
                if(monkeySelected) {
                    // Monkey is selected
                    monkeyDistance = monkey.position.subtract(camera.position).getLength();
                    monkeyDrag = true;
                }
                else {
                    // Monkey not selected
                    RGL.setMouselook(!RGL.isMouselooking());
                }
            }
            // Checked every frame, so a drag lasts exactly as long as the left button stays held.
            if(RGL.isMouseButtonDown(0) == false) {
                monkeyDrag = false;
            }

            // Zoom - mouse wheel
            if(RGL.wasMouseButtonJustPressed(4)) {
                // Zoom in
                camera.zoom *= 1.05f;
            }
            // Zoom steps are not inverses: one step in then one out leaves 1.05 × 0.95 = 0.9975 of
            // the original zoom.
            if(RGL.wasMouseButtonJustPressed(5)) {
                // Zoom out
                camera.zoom *= 0.95f;
            }

            // Obradi ulaze
            if(RGL.isMouseButtonDown(1)) {
                // Rotacija objekta
                monkey.yaw -= RGL.mouseLookX;
                monkey.pitch -= RGL.mouseLookY;
                // Pitch is kept inside ±1.5550884, a range narrower than ±pi/2; the camera below
                // uses the same limit.
                monkey.pitch = RGL.clamp(monkey.pitch, -1.5550884f, 1.5550884f);
            }
            else {
                // Rotacija kamere
                camera.yaw += RGL.mouseLookX;
                camera.pitch += RGL.mouseLookY;
                camera.pitch = RGL.clamp(camera.pitch, -1.5550884f, 1.5550884f);
            }

            // WSAD translacija objekta
            if(RGL.isKeyDown(Keyboard.KEY_W)) {
                // Moves 0.05 units per frame along the monkey's forward and right vectors; with
                // VSYNC on, the actual speed follows the display's frame rate.
                monkey.position = monkey.position.add(monkey.forward.multiply(0.05f));
            }
            if(RGL.isKeyDown(Keyboard.KEY_S)) {
                monkey.position = monkey.position.subtract(monkey.forward.multiply(0.05f));
            }
            if(RGL.isKeyDown(Keyboard.KEY_A)) {
                monkey.position = monkey.position.subtract(monkey.right.multiply(0.05f));
            }
            if(RGL.isKeyDown(Keyboard.KEY_D)) {
                monkey.position = monkey.position.add(monkey.right.multiply(0.05f));
            }

            // Tasteri za udaljenost kamere
            if(RGL.isKeyDown(Keyboard.KEY_HOME)) {
                // HOME and END change the orbit distance by 0.03 per frame while held.
                camera.distance -= 0.03f;
            }
            if(RGL.isKeyDown(Keyboard.KEY_END)) {
                camera.distance += 0.03f;
            }

            // Promena shadera
            if(RGL.isKeyDown(Keyboard.KEY_1) && currentShader != 0) {
                // The != test makes each key act only on a change, so holding it does not reset
                // the title every frame.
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

            // Dodir
            if(monkeyDrag) {
                // Drag placement runs after WSAD, so while dragging it overrides any keyboard
                // movement of the monkey in the same frame.
                monkey.position = camera.position.add(camera.getMouseViewVector().multiply(monkeyDistance));
            }

            // Update camera
            camera.update();

            // Update monkey
            monkey.updateMatrix();

            // Pocinje iscrtavanje
            RGL.beginFrame();

            // Ocisti ekran
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

            // Iscrtaj skybox
            RGL.renderSkybox(mySkybox, camera.position, camera.matBuffVP);

            //Postavi shader
            GL20.glUseProgram(gshaders[currentShader].shaderID);

            // Upload uniform data
            camera.uploadUniforms(gshaders[currentShader]);

            // Iscrtaj model
            monkey.draw(gshaders[currentShader], camera);

            // Stampaj poziciju
            RGL.sysPrint(10, 10, 1, ~0x00,
                    "Camera position : X=" + camera.position.x + "  Y=" + camera.position.y + "  Z=" + camera.position.z);

            // Iscrtaj oznaku iznad objekta
            Vec3 monkeyScreenPos = camera.projectToScreen(monkey.position);
            // The label is drawn only when the projected z is below 1. The x and y values are
            // truncated to integer pixel coordinates for sysPrint.
            if(monkeyScreenPos.z < 1.0f) {
                // The selected text needs both a cursor hit and mouselook being off.
                if (monkeySelected == true && RGL.isMouselooking() == false) {
                    RGL.sysPrint((int) monkeyScreenPos.x, (int) monkeyScreenPos.y, 1, 0xffff00ff, "This is a SELECTED monkey!");
                } else {
                    RGL.sysPrint((int) monkeyScreenPos.x, (int) monkeyScreenPos.y, 1, 0xff00ffff, "This is a monkey.");
                }
            }

            // Zavrsi iscrtavanje
            RGL.endFrame();
        }

        RGL.deinit();
    }

}
