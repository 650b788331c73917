/*
 * Runs the game-objects program and checks that hovering over the model turns its label from
 * magenta to yellow, and that a left drag moves the model under the pointer. The pointer first
 * parks at (100, 600), away from the model, so the first label seen is the unselected one.
 */
package zalletra;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class V34_1_GameObjectsTest {
    /**
     * Thresholds rather than exact values, so any pixel of either label colour inside the strip
     * counts.
     */
    private static final Predicate<Color> MAGENTA = c -> c.getRed() > 230 && c.getGreen() < 40 && c.getBlue() > 230;
    private static final Predicate<Color> YELLOW = c -> c.getRed() > 230 && c.getGreen() > 230 && c.getBlue() < 40;

    @Test
    void labelTurnsOnHoverAndDragMovesTheModel() throws Exception {
        ProgramRun run = new ProgramRun(V34_1_GameObjects::main);
        // The label starts at the model's centre; its end lies right of the model, over the sky
        Rectangle labelEnd = new Rectangle(770, 360, 100, 12);
        run.robot.mouseMove(100, 600);
        run.waitFor("the model and its label", () -> run.pixelIs(640, 360, 220, 200, 60) && run.anyPixel(labelEnd, MAGENTA));
        run.robot.mouseMove(640, 360);
        run.waitFor("the selected label", () -> run.anyPixel(labelEnd, YELLOW) && !run.anyPixel(labelEnd, MAGENTA));

        run.drag(InputEvent.BUTTON1_DOWN_MASK, 640, 360, 900, 250);
        run.waitFor("the model under the pointer", () -> run.pixelIs(880, 200, 220, 200, 60) && run.pixelIs(560, 440, 170, 70, 200));
        run.stop();
    }
}
