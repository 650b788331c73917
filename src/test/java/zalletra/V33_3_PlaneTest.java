package zalletra;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class V33_3_PlaneTest {
    @Test
    void showsWaterAndHomeTiltsTheViewUp() throws Exception {
        ProgramRun run = new ProgramRun(V33_3_Plane::main);
        // Deep water below, the sky's colour toward the horizon, where the view grazes the plane
        run.waitFor("the water", () -> run.pixelIs(640, 360, 3, 41, 67) && run.pixelIs(640, 20, 46, 88, 121));
        // Tilting up shows black on the top row beyond the plane, while the bottom still shows
        // water.
        run.holdKeyUntil(KeyEvent.VK_HOME, "the black above the plane's far edge", () -> run.brightness(640, 5) == 0 && run.brightness(640, 715) > 0);
        run.stop();
    }
}
