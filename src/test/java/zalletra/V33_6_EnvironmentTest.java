package zalletra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.Display;

class V33_6_EnvironmentTest {
    @Test
    void modelReflectsTheSkyBehindTheCameraAndTwoRefracts() throws Exception {
        ProgramRun run = new ProgramRun(V33_6_Environment::main);
        // Looking down -Z: negz (purple) behind the model, which mirrors posz (yellow) from behind the camera
        run.waitFor("the sky and the chrome model", () -> run.pixelIs(100, 100, 170, 70, 200) && run.pixelIs(640, 360, 220, 200, 60));
        // Two colours pass: the purple seen behind the model, or a bluer shade of it.
        run.holdKeyUntil(KeyEvent.VK_2, "the refracted sky", () -> run.pixelIs(640, 360, 170, 70, 200) || run.pixelIs(640, 360, 150, 70, 220));
        // The title confirms that refraction mode is active.
        assertEquals("Refrakcija", Display.getTitle());
        run.stop();
    }
}
