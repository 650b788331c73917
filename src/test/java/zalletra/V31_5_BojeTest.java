package zalletra;

import org.junit.jupiter.api.Test;

class V31_5_BojeTest {
    @Test
    void blendsRedGreenAndBlueCorners() throws Exception {
        ProgramRun run = new ProgramRun(V31_5_Boje::main);
        // Each sample sits near one vertex, where that vertex's own colour is unmixed.
        run.waitFor("red, green and blue corners", () -> run.pixelIs(20, 715, 255, 0, 0)
                && run.pixelIs(1260, 715, 0, 255, 0) && run.pixelIs(640, 10, 0, 0, 255));
        // Half way along the bottom edge, red and green mix
        run.waitFor("a blend", () -> run.pixelIs(640, 715, 128, 128, 0));
        run.stop();
    }
}
