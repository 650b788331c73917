package zalletra;

import java.awt.event.InputEvent;

import org.junit.jupiter.api.Test;

class V34_3_ParticlesTest {
    @Test
    void fireRisesFromTheSpawnPointAndRightDragMovesIt() throws Exception {
        ProgramRun run = new ProgramRun(V34_3_Particles::main);
        // The spawn point (0, -1, 0) shows at (640, 516); overlapping particles add up to white above it
        run.waitFor("fire above the spawn point", () -> run.brightness(640, 480) > 700 && run.brightness(900, 380) < 500);
        // The drag starts on the spawn point's screen position, (640, 516), and drops it near
        // (900, 400).
        run.drag(InputEvent.BUTTON3_DOWN_MASK, 640, 516, 900, 400);
        run.waitFor("the fire at the new place", () -> run.brightness(900, 380) > 700 && run.brightness(640, 480) < 500);
        run.stop();
    }
}
