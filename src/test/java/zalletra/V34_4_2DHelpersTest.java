package zalletra;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class V34_4_2DHelpersTest {
    /** The health bar's green part as { left, right, row }: the longest run of pure green on a row. */
    private static int[] greenBar(ProgramRun run) {
        BufferedImage shot = run.robot.createScreenCapture(new Rectangle(0, 0, 1280, 720));
        // With no green pixel, the result stays { 0, -1, 0 }, of width 0.
        int[] best = { 0, -1, 0 };
        for (int y = 0; y < 720; y++) {
            // start is reset for each row, so a run never wraps between rows.
            for (int x = 0, start = 0; x < 1280; x++) {
                // Alpha is masked off so that only exact RGB green matches.
                int rgb = shot.getRGB(x, y) & 0xffffff;
                if (rgb != 0x00ff00) {
                    start = x + 1;
                } else if (x - start > best[1] - best[0]) {
                    best = new int[] { start, x, y };
                }
            }
        }
        return best;
    }

    private static int width(int[] bar) {
        return bar[1] - bar[0] + 1;
    }

    @Test
    void clickOnTheModelTakesHealthAndRRestoresIt() throws Exception {
        ProgramRun run = new ProgramRun(V34_4_2DHelpers::main);
        run.waitFor("the health bar", () -> width(greenBar(run)) > 200);
        // Back off until the model is above the band where the pointer turns the view (its bar narrows with distance)
        run.holdKeyUntil(KeyEvent.VK_S, "a farther model", () -> width(greenBar(run)) < 160);
        // Let the last frames with S held pass
        run.robot.delay(500);
        int[] full = greenBar(run);
        // The bar (2 units wide, 36 pixels high) stands 1.5 units above the model's centre; aim a unit
        // below it, within the picking sphere and above the band where the pointer turns the view
        run.click((full[0] + full[1]) / 2, full[2] + width(full) / 2);
        // A hit takes at least 3 of 100, some 4 pixels here
        run.waitFor("a shorter green part", () -> width(greenBar(run)) < width(full) - 2);
        run.holdKeyUntil(KeyEvent.VK_R, "the full bar", () -> width(greenBar(run)) == width(full));
        run.stop();
    }
}
