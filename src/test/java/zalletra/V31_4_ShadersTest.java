/*
 * Runs the shaders program, waits for orange at the screen centre and blue near the top-left, then
 * stops it.
 */
package zalletra;

import org.junit.jupiter.api.Test;

class V31_4_ShadersTest {
    @Test
    void drawsTheTriangleInTheShadersColour() throws Exception {
        ProgramRun run = new ProgramRun(V31_4_Shaders::main);
        run.waitFor("an orange triangle on blue", () -> run.pixelIs(640, 400, 255, 128, 0) && run.pixelIs(100, 100, 0, 0, 255));
        run.stop();
    }
}
