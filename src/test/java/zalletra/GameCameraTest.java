/*
 * Checks that projecting a world point to window pixels and casting a ray back through that pixel
 * agree. The test opens a 1280 × 720 window, moves the real pointer onto the projected pixel with
 * Robot and pumps frames until RGL sees it. It then compares getMouseViewVector with the direction
 * from the camera to the point.
 */
package zalletra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;

import org.junit.jupiter.api.Test;

import ixrotec.RGL;
import ixrotec.jglm.Vec3;

class GameCameraTest {
    @Test
    void projectToScreenAndTheMouseRayAgree() throws Exception {
        // Size must be set before RGL.init opens the window.
        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.init();
        GameCamera camera = new GameCamera(GameCamera.GameCameraMode.GAMECAM_ORBIT);
        camera.distance = 5;
        camera.yaw = 0.3f;
        camera.pitch = 0.2f;
        // Zoom 1.5 narrows the 60-degree field to 40, which both projectToScreen and
        // getMouseViewVector must apply.
        camera.zoom = 1.5f;
        camera.update();

        Vec3 point = new Vec3(1, 0.5f, -0.7f);
        Vec3 screen = camera.projectToScreen(point);
        assertTrue(screen.z < 1 && screen.x > 0 && screen.x < 1280 && screen.y > 0 && screen.y < 720, "in view: " + screen);
        // The target is the origin, so twice the orbit position lies behind the camera.
        assertTrue(camera.projectToScreen(camera.position.multiply(2)).z > 1, "behind the camera");

        new Robot().mouseMove(Math.round(screen.x), Math.round(screen.y));
        // Ten frames 50 ms apart give the event loop time to report the new pointer position.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            RGL.endFrame();
            RGL.handleEvents();
        }
        Vec3 expected = point.subtract(camera.position).getUnitVector();
        // Within a pixel at this distance
        assertTrue(camera.getMouseViewVector().equalsWithEpsilon(expected, 0.002f), camera.getMouseViewVector() + " vs " + expected);
    }
}
