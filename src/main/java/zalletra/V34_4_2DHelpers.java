/*
 * A demo scene that opens a 1280x720 window, loads a skybox, textures, shaders, a textured monkey
 * model and a grass floor, then runs one loop per frame. Each frame it moves a first-person camera
 * from keys and mouse position, feeds two constant fire emitters, and casts a mouse ray at the
 * monkey to select it. Clicking the selected monkey lowers its health; at zero it turns gray and
 * bursts particles, and R restores it. Drawing runs in three passes that share GL state: opaque
 * geometry, additive glow without depth writes, then a 2D overlay with depth testing off.
 */
package zalletra;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Vec2;
import ixrotec.jglm.Vec3;

public class V34_4_2DHelpers {
    public static void main(String[] args) {
        // RGL - Window things
        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0);
        RGL.setParami(RGL.IParam.MSAA, 4);
        RGL.setParami(RGL.IParam.VSYNC, 1);
        RGL.init();
        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        // Initialize shaders
        GameShader particleShader = new GameShader("particle");

        // Initialize camera
        GameCamera camera = new GameCamera(GameCamera.GameCameraMode.GAMECAM_FIRST_PERSON);
        camera.position = new Vec3(2.0f, 3.0f, -5.0f);
        camera.yaw = (float) Math.PI / 2.0f;
        // Updating here gives the forward and right vectors a value from this position and yaw,
        // because the first loop pass reads them for movement before its own update call.
        camera.update();

        // Skybox
        int[] mySkybox = new int[6];
        RGL.loadSkybox("textures/env", "png", mySkybox);

        int texFire = RGL.loadTexture("textures/fire.png");

        // Create a texture
        int texDoge = RGL.loadTexture("textures/doge.png");
        int texGrass = RGL.loadTexture("textures/grass.png", true, true, true);
        int texFlare = RGL.loadTexture("textures/flare.png");
        int texCircle = RGL.loadTexture("textures/circle.png");
        int texLogo = RGL.loadTexture("textures/logo.png");
        int texWood = RGL.loadTexture("textures/wood.jpg");

        // Create the shaders and the objects that use them
        GameShader simpleShader = new GameShader("simple2");
        GameShader specularShader = new GameShader("specular-pp2");
        GameShader ghostShader = new GameShader("ghost2");

        GameObject objMonkey = new GameObject();
        RGL.Model mdlMonkey = RGL.loadModelOBJ("models/monkey-adv.obj");
        objMonkey.model = mdlMonkey;
        objMonkey.textures[0] = texWood;
        objMonkey.textureType[0] = GL11.GL_TEXTURE_2D;
        objMonkey.shader = specularShader;
        objMonkey.position = new Vec3(0.0f, 0.55f, 0.0f);
        objMonkey.pitch = 0.6f;

        GameObject objFloor = new GameObject();
        // Corner (-10,0,-10) with two 20-unit edges along x and z gives a 20x20 floor centred on
        // the origin, with UVs running from 0 to 5 across each side.
        RGL.Model mdlFloor = RGL.generatePlaneModel(new Vec3(-10.0f, 0.0f, -10.0f),
                                                    new Vec3(20.0f, 0.0f, 0.0f),
                                                    new Vec3(0.0f, 0.0f, 20.0f),
                                                    1, 1,
                                                    new Vec2(0.0f, 0.0f),
                                                    new Vec2(5.0f, 5.0f));
        objFloor.model = mdlFloor;
        objFloor.textures[0] = texGrass;
        objFloor.textureType[0] = GL11.GL_TEXTURE_2D;
        objFloor.shader = simpleShader;

        // Main loop related matters
        RGL.setDepthTest(true);
        GL11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Create a particle system
        ParticleSystem parts = new ParticleSystem(1024, particleShader);
        parts.texture = texFire;
        parts.shader = particleShader;
        parts.gravity = new Vec3(0.0f, 0.002f, 0.0f);

        Vec3 particleSpawn1 = new Vec3(-4.0f, 0.5f, 0.0f);
        Vec3 particleSpawn2 = new Vec3(4.0f, 0.5f, 0.0f);

        // This flag is set near the end of each pass and read at the top of the next, so a click
        // acts on the previous frame's hit test.
        boolean monkeySelected = false;

        int monkeyHealth = 100;
        int monkeyMaxHealth = 100;
        Vec3 highlightColor = RGL.WHITE;
        Vec3 monkeyColor = RGL.WHITE;

        while (RGL.isRunning()) {

            // Fresh values in [0.8, 1.0] each frame make the fire glows flicker; for example, 0.9
            // gives a 2.7-unit ground quad at alpha 0.18.
            float flare1 = RGL.randRangeF(0.8f, 1.0f);
            float flare2 = RGL.randRangeF(0.8f, 1.0f);
            // Handle window events
            RGL.handleEvents();

            // Handle input
            if (RGL.isKeyDown(Keyboard.KEY_W)) {
                // The forward vector is flattened to the xz plane and normalised, so W and S move
                // 0.05 units per frame at any pitch.
                camera.position = camera.position.add(new Vec3(camera.forward.x, 0.0f, camera.forward.z).getUnitVector().multiply(0.05f));
            }
            if (RGL.isKeyDown(Keyboard.KEY_S)) {
                camera.position = camera.position.subtract(new Vec3(camera.forward.x, 0.0f, camera.forward.z).getUnitVector().multiply(0.05f));
            }
            if (RGL.isKeyDown(Keyboard.KEY_A)) {
                camera.position = camera.position.subtract(camera.right.multiply(0.05f));
            }
            if (RGL.isKeyDown(Keyboard.KEY_D)) {
                camera.position = camera.position.add(camera.right.multiply(0.05f));
            }
            if (RGL.wasKeyJustPressed(Keyboard.KEY_R)) {
                monkeyHealth = monkeyMaxHealth;
                monkeyColor = RGL.WHITE;
            }
            // Turn the camera when the mouse is near the screen edges
            if (RGL.getMouseX() < RGL.getWidth() * 0.2f) {
                camera.yaw -= 0.02f;
            }
            if (RGL.getMouseX() > RGL.getWidth() * 0.8f) {
                camera.yaw += 0.02f;
            }
            if (RGL.getMouseY() < RGL.getHeight() * 0.2f) {
                camera.pitch += 0.02f;
            }
            if (RGL.getMouseY() > RGL.getHeight() * 0.8f) {
                camera.pitch -= 0.02f;
            }
            // 1.5550884 rad is about 89.1 degrees, so the pitch stays just short of looking
            // straight up or down.
            camera.pitch = RGL.clamp(camera.pitch, -1.5550884f, 1.5550884f);

            // Each frame closes 5% of the gap to white, so a red flash fades gradually; after 20
            // frames about 0.95^20, or 36%, of the red difference remains.
            highlightColor = RGL.lerp(highlightColor, RGL.WHITE, 0.05f);
            // Damage needs a selection, a fresh click and health above zero. Health is clamped to
            // 0 so the bar and text never go negative, and the burst fires only on the click that
            // reaches zero.
            if (monkeySelected && RGL.wasMouseButtonJustPressed(0) && monkeyHealth > 0) {
                highlightColor = RGL.RED;
                monkeyHealth -= RGL.randRangeI(3, 10);
                if (monkeyHealth <= 0) {
                    monkeyColor = RGL.GRAY20;
                    monkeyHealth = 0;
                    parts.genEx(objMonkey.position, 0.07f, 0.8f, 0.1f, 0.01f, new Vec3(1.0f, 0.3f, 0.05f), 120, 70);
                }
            }
            // Constant
            parts.genEx(particleSpawn1, 0.01f, 0.5f, 0.1f, -0.03f, new Vec3(1.0f, 0.3f, 0.05f), 60, 1);
            parts.genEx(particleSpawn2, 0.01f, 0.5f, 0.1f, -0.03f, new Vec3(1.0f, 0.3f, 0.05f), 60, 1);
            // Update particles
            parts.update();

            // Update camera
            camera.update();

            // Update objects
            objMonkey.updateMatrix();
            objFloor.updateMatrix();

            // The ray runs from the camera through the mouse against a radius-1 sphere at the
            // monkey's position, and it drives both this frame's ghost pass and next frame's
            // clicks.
            monkeySelected = RGL.rayHitsSphere(camera.position, camera.getMouseViewVector(), objMonkey.position, 1.0f);

            // Main logic
            RGL.beginFrame();

            // Clear screen
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

            // The skybox is drawn right after the clear, before any scene geometry.
            RGL.renderSkybox(mySkybox, camera.position, camera.matBuffVP);

            RGL.setBlendMode(RGL.BlendModes.OPAQUE);
            RGL.setDepthWrite(true);
            RGL.setDepthTest(true);
            RGL.setBackfaceCull(true);

            // Floor
            GL20.glUseProgram(objFloor.shader.shaderID);
            camera.uploadUniforms(objFloor.shader);
            objFloor.draw(objFloor.shader, camera);
            // Some model
            GL20.glUseProgram(objMonkey.shader.shaderID);
            camera.uploadUniforms(objMonkey.shader);
            GL20.glUniform3f(objMonkey.shader.uni_ambient, 0.4f, 0.4f, 0.4f);
            GL20.glUniform3f(objMonkey.shader.uni_lightVector1, 0.0f, 1.0f, 0.0f);
            GL20.glUniform3f(objMonkey.shader.uni_lightColor1, 1.2f, 1.2f, 1.2f);
            // White while alive; GRAY20 after health reaches zero, until R resets it.
            GL20.glUniform3f(objMonkey.shader.uni_objectColor, monkeyColor.x, monkeyColor.y, monkeyColor.z);
            objMonkey.draw(objMonkey.shader, camera);

            // drawQuad takes no texture argument, so the texture bound just before each call
            // decides what it shows.
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texDoge);
            RGL.setBlendMode(RGL.BlendModes.ALPHA_BLEND);
            RGL.drawQuad(new Vec3(1.0f, 2.0f, 10.0f), new Vec3(-2.0f, 0.0f, 0.0f), new Vec3(0.0f, -2.0f, 0.0f), camera.matBuffVP);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texCircle);
            // A 2x2 dark circle centred under the monkey at 60% alpha acts as a shadow; y=0.001
            // lifts it above the floor plane at y=0 so the two do not z-fight.
            RGL.drawQuad(new Vec3(objMonkey.position.x - 1.0f, 0.001f, objMonkey.position.z - 1.0f), new Vec3(2.0f, 0.0f, 0.0f), new Vec3(0.0f, 0.0f, 2.0f), camera.matBuffVP, 0.6f, RGL.BLACK);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, RGL.texWhitePixel);
            RGL.drawTrident(new Vec3(0.0f, 1.0f, 5.0f), 1.0f, camera.matBuffVP);
            RGL.drawAxisWireSphere(new Vec3(0.0f, 1.0f, 5.0f), 1.0f, camera.matBuffVP);


            // Draw everything else
            RGL.setDepthWrite(false);
            RGL.setDepthTest(true);
            RGL.setBlendMode(RGL.BlendModes.ADDITIVE);

            if (monkeySelected) {
                GL20.glUseProgram(ghostShader.shaderID);
                camera.uploadUniforms(ghostShader);
                GL20.glUniform3f(ghostShader.uni_objectColor, highlightColor.x, highlightColor.y, highlightColor.z);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, RGL.texWhitePixel);
                // ghostly is set only around this draw and cleared right after, so the opaque draw
                // next frame is unaffected.
                objMonkey.ghostly = true;
                objMonkey.draw(ghostShader, camera);
                objMonkey.ghostly = false;
            }


            RGL.setBackfaceCull(false);
            RGL.setBlendMode(RGL.BlendModes.ADDITIVE);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texCircle);
            RGL.drawQuad(new Vec3(particleSpawn1.x - 1.5f * flare1, 0.001f, particleSpawn1.z - 1.5f * flare1), new Vec3(3.0f * flare1, 0.0f, 0.0f), new Vec3(0.0f, 0.0f, 3.0f * flare1), camera.matBuffVP, 0.2f * flare1, RGL.YELLOW);
            RGL.drawQuad(new Vec3(particleSpawn2.x - 1.5f * flare2, 0.001f, particleSpawn2.z - 1.5f * flare2), new Vec3(3.0f * flare2, 0.0f, 0.0f), new Vec3(0.0f, 0.0f, 3.0f * flare2), camera.matBuffVP, 0.2f * flare2, RGL.YELLOW);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texFlare);
            // Built from the camera's right and up vectors, the flare quad always faces the
            // viewer: it starts flare units left of and 0.5*flare above the spawn, spans 2*flare
            // to the right and flare downward, and so is centred on the spawn horizontally.
            RGL.drawQuad(particleSpawn1.subtract(camera.right.multiply(flare1)).add(camera.up.multiply(0.5f * flare1)), camera.right.multiply(2.0f * flare1), camera.up.multiply(-1.0f * flare1), camera.matBuffVP, 0.5f * flare1, RGL.WHITE);
            RGL.drawQuad(particleSpawn2.subtract(camera.right.multiply(flare2)).add(camera.up.multiply(0.5f * flare2)), camera.right.multiply(2.0f * flare2), camera.up.multiply(-1.0f * flare2), camera.matBuffVP, 0.5f * flare2, RGL.WHITE);
            parts.draw(camera);

            // Draw 2D on top
            RGL.setDepthTest(false);
            RGL.setDepthWrite(false);
            RGL.setBackfaceCull(false);
            RGL.setBlendMode(RGL.BlendModes.ALPHA_BLEND);

            if (monkeyHealth > 0) {
                // Two points 1.5 units above the monkey, one camera-right unit to each side, are
                // projected to the screen, so the bar's on-screen width shrinks as the monkey gets
                // farther away.
                Vec3 leftPoint = camera.projectToScreen(objMonkey.position.add(new Vec3(0.0f, 1.5f, 0.0f)).subtract(camera.right));
                Vec3 rightPoint = camera.projectToScreen(objMonkey.position.add(new Vec3(0.0f, 1.5f, 0.0f)).add(camera.right));
                // The bar is drawn only when it is wider than 144 pixels (48*3), which hides it at
                // a distance; it is 36 pixels tall, and the green part is scaled by health/max,
                // e.g. 50/100 fills half.
                if (rightPoint.x - leftPoint.x > 48 * 3.0f) {
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, RGL.texWhitePixel);
                    RGL.drawRectangle2D(leftPoint.x, leftPoint.y, rightPoint.x - leftPoint.x, 12 * 3.0f, 0.6f, RGL.RED);
                    RGL.drawRectangle2D(leftPoint.x, leftPoint.y, (rightPoint.x - leftPoint.x) * ((float)monkeyHealth / (float)monkeyMaxHealth), 12 * 3.0f, 1.0f, RGL.GREEN);
                    // The text starts 72 pixels left of the bar's midpoint and 6 pixels below its
                    // top edge.
                    RGL.sysPrint((int)(leftPoint.x + rightPoint.x) / 2 - 6 * 12, (int)leftPoint.y + 2 * 3, 2, -1L, monkeyHealth + " / " + monkeyMaxHealth);
                }
            }

            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texLogo);
            // The logo is a 200x100 rectangle 10 pixels from the corner, drawn last so it sits
            // above everything else.
            RGL.drawRectangle2D(10.0f, 10.0f, 200.0f, 100);

            // These restore the opaque-pass state, so the skybox and the next frame's first draws
            // start with depth writes, depth testing and culling on.
            RGL.setDepthWrite(true);
            RGL.setDepthTest(true);
            RGL.setBackfaceCull(true);

            RGL.endFrame();
        }

        RGL.deinit();
    }
}
