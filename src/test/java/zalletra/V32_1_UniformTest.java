/*
 * Runs the uniform program and checks two keys: Left must dim the triangle below half its starting
 * brightness, and Up must grow it until the blue below its edge gives way at y = 600.
 */
package zalletra;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class V32_1_UniformTest {
    @Test
    void arrowsDimAndGrowTheTriangle() throws Exception {
        ProgramRun run = new ProgramRun(V32_1_Uniform::main);
        // Scale 0.5: the triangle spans the middle quarter, its bottom edge at y = 540
        run.waitFor("the triangle", () -> run.brightness(640, 500) > 200 && run.pixelIs(640, 600, 0, 0, 255));
        // Read once, so the Left condition compares against the starting value rather than a
        // moving one.
        int bright = run.brightness(640, 500);
        run.holdKeyUntil(KeyEvent.VK_LEFT, "a dimmer triangle", () -> run.brightness(640, 500) < bright / 2);
        run.holdKeyUntil(KeyEvent.VK_UP, "a larger triangle", () -> !run.pixelIs(640, 600, 0, 0, 255));
        run.stop();
    }
}
