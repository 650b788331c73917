/*
 * Emits fire-textured particles from a movable point, viewed with an orbit camera over a night
 * skybox. Each frame new particles are generated at particleSpawn and the system is updated. Then
 * the camera is updated, and the skybox is drawn before the particles. With mouselook off, holding
 * the right button drags the spawn point along the cursor ray, at the distance it had when the
 * press began.
 */
package zalletra;

import org.lwjgl.opengl.GL11;

import ixrotec.RGL;
import ixrotec.jglm.Vec3;

public class V34_3_Particles {

    public static void main(String[] args) {

        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0);
        RGL.setParami(RGL.IParam.MSAA, 4);
        RGL.setParami(RGL.IParam.VSYNC, 1);
        RGL.init();

        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        // Particle shader
        GameShader particleShader = new GameShader("particle");

        // Create the camera
        GameCamera camera = new GameCamera(GameCamera.GameCameraMode.GAMECAM_ORBIT);
        camera.distance = 4.0f;
        camera.yaw = (float) Math.PI / 2.0f;
        camera.update();

        // Create a skybox
        int mySkybox[] = new int[6];
        RGL.loadSkybox("textures/night", "png", mySkybox);

        // Particle texture
        int texFire = RGL.loadTexture("textures/fire.png", true, true, false);

        // Enable Z-Buffer
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);       // Postavlja boju u koju se brise kadar

        // Create parts
        ParticleSystem parts = new ParticleSystem(1024, particleShader);
        parts.texture = texFire;
        parts.shader = particleShader;
        // The gravity vector has a positive y component, so it points upward.
        parts.gravity = new Vec3(0, 0.002f, 0);

        // Variables
        Vec3 particleSpawn = new Vec3(0, -1, 0);
        // Overwritten with the current spawn-to-camera distance on each right press made while
        // mouselook is off.
        float partDistance = 2.0f;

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

            if(!RGL.isMouselooking() && RGL.wasMouseButtonJustPressed(1)) {
                // Recording the distance at press time keeps the spawn point at a fixed range from
                // the camera during the drag. For example, a spawn 3 units away stays 3 units out
                // along the cursor ray.
                partDistance = RGL.distance(particleSpawn, camera.position);
            }

            if(!RGL.isMouselooking() && RGL.isMouseButtonDown(1)) {
                particleSpawn = camera.position.add(camera.getMouseViewVector().multiply(partDistance));
            }

            // Rotacija kamere
            camera.yaw += RGL.mouseLookX;
            // Camera rotation runs every frame here; no mouse button redirects it to an object.
            camera.pitch += RGL.mouseLookY;
            camera.pitch = RGL.clamp(camera.pitch, -1.5550884f, 1.5550884f);

            // Generate particles
            parts.genEx(particleSpawn, 0.015f, 0.5f, 0.1f, -0.03f, new Vec3(1, 0.3f, 0.05f), 60, 2);

            // Update particle system
            parts.update();

            // Update camera
            camera.update();

            // Pocinje iscrtavanje
            RGL.beginFrame();

            // Ocisti ekran
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

            // Iscrtaj skybox
            RGL.renderSkybox(mySkybox, camera.position, camera.matBuffVP);

            // Iscrtaj particle system
            parts.draw(camera);

            // Zavrsi iscrtavanje
            RGL.endFrame();
        }

        RGL.deinit();
    }

}
