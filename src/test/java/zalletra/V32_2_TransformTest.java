/*
 * Runs the transform program, waits for the triangle with darkness below its bottom edge, then
 * holds Up until it shrinks clear of y = 520 while still covering y = 360.
 */
package zalletra;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class V32_2_TransformTest {
    @Test
    void upMovesTheCameraAway() throws Exception {
        ProgramRun run = new ProgramRun(V32_2_Transform::main);
        // Seen from z = -2 the triangle's bottom edge lies at y = 540
        run.waitFor("the triangle", () -> run.brightness(640, 520) > 100 && run.brightness(640, 560) == 0);
        run.holdKeyUntil(KeyEvent.VK_UP, "a smaller triangle", () -> run.brightness(640, 520) == 0 && run.brightness(640, 360) > 100);
        run.stop();
    }
}
