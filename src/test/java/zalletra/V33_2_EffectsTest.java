/*
 * Runs the effects program, checks the colours at the quad's top-left, centre and bottom-right
 * with darkness at x = 480, then holds Up until that point lights up as the quad nears.
 */
package zalletra;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class V33_2_EffectsTest {
    @Test
    void drawsTheTintedTextureAndUpMovesCloser() throws Exception {
        ProgramRun run = new ProgramRun(V33_2_Effects::main);
        run.waitFor("the quad, red top-left, green middle, blue bottom-right", () -> run.pixelIs(530, 250, 224, 31, 0)
                && run.pixelIs(640, 360, 0, 255, 0) && run.pixelIs(750, 470, 0, 29, 226) && run.brightness(480, 360) == 0);
        run.holdKeyUntil(KeyEvent.VK_UP, "a nearer quad", () -> run.brightness(480, 360) > 100);
        run.stop();
    }
}
