/*
 * Runs the model program, waits for the lit grey face at the centre with darkness to its left,
 * then holds Left until the centre goes dark.
 */
package zalletra;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class V33_4_ModelTest {
    @Test
    void litGreyModelAndLeftTurnsTheCamera() throws Exception {
        ProgramRun run = new ProgramRun(V33_4_Model::main);
        // 0.75 * (0.25 + 0.5 * cos 54.7 deg) on the face toward the camera
        run.waitFor("the grey model", () -> run.pixelIs(640, 500, 103, 103, 103) && run.brightness(400, 500) == 0);
        run.holdKeyUntil(KeyEvent.VK_LEFT, "the model moved right", () -> run.brightness(640, 500) == 0);
        run.stop();
    }
}
