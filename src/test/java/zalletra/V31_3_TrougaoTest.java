/*
 * Starts the triangle program, waits until the screen centre reads white and a top-left point
 * reads blue, then stops it.
 */
package zalletra;

import org.junit.jupiter.api.Test;

class V31_3_TrougaoTest {
    @Test
    void drawsAWhiteTriangleOnBlue() throws Exception {
        ProgramRun run = new ProgramRun(V31_3_Trougao::main);
        run.waitFor("a white triangle on blue", () -> run.pixelIs(640, 400, 255, 255, 255) && run.pixelIs(100, 100, 0, 0, 255));
        run.stop();
    }
}
