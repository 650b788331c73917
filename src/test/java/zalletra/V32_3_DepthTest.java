package zalletra;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class V32_3_DepthTest {
    @Test
    void nearFaceHidesTheFarOneAndHomeRaisesTheCamera() throws Exception {
        ProgramRun run = new ProgramRun(V32_3_Depth::main);
        // Worked by hand: the front face shows (0.35, 0.35, 0.30) here; the back face, drawn later, would show (0.47, 0.47, 0.05)
        run.waitFor("the near face", () -> run.pixelIs(640, 470, 89, 89, 77));
        // Any other colour there passes: once the camera rises, the near face no longer covers
        // that pixel.
        run.holdKeyUntil(KeyEvent.VK_HOME, "the view from above", () -> !run.pixelIs(640, 470, 89, 89, 77));
        run.stop();
    }
}
