/*
 * Shows seven monkeys side by side, each drawn with its own shader, seen from a first-person
 * camera over a skybox. All of them share one model plus the same UV and environment textures. The
 * ghost entry adds additive blending, and the burn entry gets a noise texture and an animated
 * uniform. Each frame the nearest monkey under the cursor is picked unless one is being spun, and
 * right-drag rotates the picked monkey. Otherwise mouse motion turns the camera, while WSAD, space
 * and left control move it.
 */
package zalletra;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Vec3;

public class V34_2_AdvancedMaterials {

    public static void main(String[] args) {

        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0);
        RGL.setParami(RGL.IParam.MSAA, 4);
        RGL.setParami(RGL.IParam.VSYNC, 1);
        // Requests a 3.2 context, set before RGL.init like the other window parameters.
        RGL.setParami(RGL.IParam.CONTEXT_MAJOR, 3);
        RGL.setParami(RGL.IParam.CONTEXT_MINOR, 2);
        RGL.init();

        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        // Index i of gshaders and of monkey belong together, and the render loop relies on index 6
        // being the burn shader.
        int OBJECT_COUNT = 7;

        // Create shaders
        GameShader []gshaders = new GameShader[OBJECT_COUNT];
        gshaders[0] = new GameShader();
        gshaders[0].loadShader("chrome");
        gshaders[1] = new GameShader();
        gshaders[1].loadShader("refract");
        gshaders[2] = new GameShader();
        gshaders[2].loadShader("glass");
        gshaders[3] = new GameShader();
        gshaders[3].loadShader("reflective");
        gshaders[4] = new GameShader();
        gshaders[4].loadShader("cell");
        gshaders[5] = new GameShader();
        gshaders[5].loadShader("ghost");
        gshaders[6] = new GameShader();
        gshaders[6].loadShader("burn");

        // Create a camera
        GameCamera camera = new GameCamera(GameCamera.GameCameraMode.GAMECAM_FIRST_PERSON);
        camera.position = new Vec3(0, 0, -4);
        camera.yaw = (float) Math.PI / 2.0f;
        camera.update();

        // Create a skybox
        int mySkybox[] = new int[6];
        RGL.loadSkybox("textures/Above_The_Sea", "jpg", mySkybox);

        // Load environment cubemap
        int envMap = RGL.loadCubemap("textures/Above_The_Sea", "jpg");

        // Monkey
        GameObject []monkey = new GameObject[OBJECT_COUNT];
        RGL.Model mdlMonkey = RGL.loadModelOBJ("models/monkey-adv.obj");
        int texUV = RGL.loadTexture("textures/MonkeyUV.png", true, true, false);
        int texNoise = RGL.loadTexture("textures/noise.png", true, true, false);
        for(int i=0;i<OBJECT_COUNT;i++) {
            monkey[i] = new GameObject();
            monkey[i].model = mdlMonkey;
            monkey[i].shader = gshaders[i];
            // x = OBJECT_COUNT - 2i spaces the monkeys 2 units apart: 7, 5, 3, 1, -1, -3, -5 for i
            // = 0..6.
            monkey[i].position = new Vec3(OBJECT_COUNT-i*2, 0, 0);
            // Slot 0 holds the 2D UV texture and slot 1 the environment cubemap for every monkey.
            // Slot 2 is filled only for the burn monkey below.
            monkey[i].textures[0] = texUV;
            monkey[i].textureType[0] = GL11.GL_TEXTURE_2D;
            monkey[i].textures[1] = envMap;
            monkey[i].textureType[1] = GL13.GL_TEXTURE_CUBE_MAP;
            // Halving the scale matches the 0.5 radius used when picking below.
            monkey[i].scale = monkey[i].scale.multiply(0.5f);
        }
        // Only monkey 5, the one using the ghost shader, gets additive blending and the ghostly
        // flag.
        monkey[5].blendMode = RGL.BlendModes.ADDITIVE;
        monkey[5].ghostly = true;
        // Special uniform slot 0 of the burn shader holds the burn phase
        gshaders[6].findSpecialUniform(0, "uni_burn");
        // The burn monkey's noise texture goes in slot 2, leaving slots 0 and 1 the same as for
        // the others.
        monkey[6].textures[2] = texNoise;
        monkey[6].textureType[2] = GL11.GL_TEXTURE_2D;

        // Enable Z-Buffer
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);       // Postavlja boju u koju se brise kadar

        // Monkey selection variables
        int selMonkey = -1;
        // Grows by 0.005 per frame without wrapping. The sine in the render loop makes the uniform
        // repeat about every 1257 frames (2π / 0.005).
        float burnPhase = 0.0f;
        // While true, picking is frozen, so the monkey grabbed with the right button stays
        // selected even if the cursor leaves it.
        boolean spinning = false;

        while (RGL.isRunning()) {
            // Obradi dogadjaje
            RGL.handleEvents();

            // Left button - mouselook ON/OFF
            if(RGL.wasMouseButtonJustPressed(0)) {
                RGL.setMouselook(!RGL.isMouselooking());
            }

            // Zoom - mouse wheel
            if(RGL.wasMouseButtonJustPressed(4)) {
                // Zoom in
                camera.zoom *= 1.05f;
            }
            if(RGL.wasMouseButtonJustPressed(5)) {
                // Zoom out
                camera.zoom *= 0.95f;
            }

            // Faza za burn shader
            burnPhase += 0.005f;

            if(!spinning) {
                // Provera da li je Monkey selektovan
                selMonkey = -1;
                // Starting at camera.farZ counts only hits closer than that distance. Keeping the
                // smallest distance resolves overlapping monkeys to the nearest one, and selMonkey
                // stays -1 when nothing is hit.
                float selDistance = camera.farZ;
                for (int i = 0; i < OBJECT_COUNT; i++) {
                    boolean monkeySelected = RGL.rayHitsSphere(camera.position, camera.getMouseViewVector(), monkey[i].position, 0.5f);
                    if (monkeySelected) {
                        float dist = RGL.distance(camera.position, monkey[i].position);
                        if (dist < selDistance) {
                            selDistance = dist;
                            selMonkey = i;
                        }
                    }
                }
            }

            // A right press starts spinning only when a monkey is selected. Mouselook is switched
            // on so mouse motion feeds the rotation.
            if(RGL.wasMouseButtonJustPressed(1) && selMonkey >= 0) {
                RGL.setMouselook(true);
                spinning = true;
            }
            // Releasing the right button ends spinning and turns mouselook off, regardless of its
            // state before the press.
            if(spinning && !RGL.isMouseButtonDown(1)) {
                RGL.setMouselook(false);
                spinning = false;
            }

            // Obradi ulaze
            if(RGL.isMouseButtonDown(1)) {
                // Rotacija objekta
                if(selMonkey >= 0) {
                    monkey[selMonkey].yaw -= RGL.mouseLookX;
                    monkey[selMonkey].pitch -= RGL.mouseLookY;
                    // The object pitch limit of ±1.569051 is slightly wider than the camera's
                    // ±1.5550884.
                    monkey[selMonkey].pitch = RGL.clamp(monkey[selMonkey].pitch, -1.569051f, 1.569051f);
                }
            }
            else {
                // Rotacija kamere
                camera.yaw += RGL.mouseLookX;
                camera.pitch -= RGL.mouseLookY;
                camera.pitch = RGL.clamp(camera.pitch, -1.5550884f, 1.5550884f);
            }

            // WSAD translacija kamere
            if(RGL.isKeyDown(Keyboard.KEY_W)) {
                camera.position = camera.position.add(camera.forward.multiply(0.05f));
            }
            if(RGL.isKeyDown(Keyboard.KEY_S)) {
                camera.position = camera.position.subtract(camera.forward.multiply(0.05f));
            }
            if(RGL.isKeyDown(Keyboard.KEY_A)) {
                camera.position = camera.position.subtract(camera.right.multiply(0.05f));
            }
            if(RGL.isKeyDown(Keyboard.KEY_D)) {
                camera.position = camera.position.add(camera.right.multiply(0.05f));
            }
            if(RGL.isKeyDown(Keyboard.KEY_SPACE)) {
                // Space and left control move along world y rather than camera axes, at the same
                // 0.05 per frame.
                camera.position = camera.position.add(0, 0.05f, 0);
            }
            if(RGL.isKeyDown(Keyboard.KEY_LCONTROL)) {
                camera.position = camera.position.add(0, -0.05f, 0);
            }

            // Update camera
            camera.update();

            // Update objects
            for (int i = 0; i < OBJECT_COUNT; i++) {
                monkey[i].updateMatrix();
            }

            // Pocinje iscrtavanje
            RGL.beginFrame();

            // Ocisti ekran
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

            // Iscrtaj skybox
            RGL.renderSkybox(mySkybox, camera.position, camera.matBuffVP);

            // Each object binds its own program, then uploads camera uniforms to it and draws.
            // Uniforms belong to a program, so the camera upload is repeated for every object.
            for (int i = 0; i < OBJECT_COUNT; i++) {
                //Postavi shader
                GL20.glUseProgram(monkey[i].shader.shaderID);

                // Upload uniform data
                camera.uploadUniforms(monkey[i].shader);

                // Burn
                if(i==6) {
                    // Set after glUseProgram so the value lands in the burn program.
                    // sin(burnPhase)*1.2 swings between -1.2 and 1.2; for example, burnPhase = π/2
                    // gives 1.2.
                    GL20.glUniform1f(gshaders[6].uni_special[0], (float)Math.sin(burnPhase)*1.2f);
                }

                // Iscrtaj model
                monkey[i].draw(monkey[i].shader, camera);
            }

            // Zavrsi iscrtavanje
            RGL.endFrame();
        }

        RGL.deinit();
    }

}
