package zalletra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class V34_2_AdvancedMaterialsTest {
    private static final int ROW = 360;

    /** The models across the middle row, as [start, end] runs of pixels off the flat sky; gaps under 50 pixels are joined. */
    private static List<int[]> models(ProgramRun run) {
        BufferedImage row = run.robot.createScreenCapture(new Rectangle(0, ROW, 1280, 1));
        List<int[]> runs = new ArrayList<>();
        for (int x = 30; x < 1250; x++) {
            Color c = new Color(row.getRGB(x, 0));
            // A pixel counts as sky within a summed RGB distance of 20 from (219, 200, 61).
            if (Math.abs(c.getRed() - 219) + Math.abs(c.getGreen() - 200) + Math.abs(c.getBlue() - 61) < 20) {
                continue;
            }
            // A gap over 50 pixels starts a new run: runs ending at 100 and 140 join, 100 and 160
            // split.
            if (runs.isEmpty() || x - runs.get(runs.size() - 1)[1] > 50) {
                runs.add(new int[] { x, x });
            }
            runs.get(runs.size() - 1)[1] = x;
        }
        return runs;
    }

    private static int centre(int[] run) {
        // Integer midpoint: [100, 145] gives 122.
        return (run[0] + run[1]) / 2;
    }

    @Test
    void sevenMaterialsBurnCyclesAndRightDragSpinsOne() throws Exception {
        ProgramRun run = new ProgramRun(V34_2_AdvancedMaterials::main);
        run.waitFor("four models in view", () -> models(run).size() == 4);
        // Back off until the models stand 150 pixels apart: then the first (chrome, x = 7) is wholly in view
        run.holdKeyUntil(KeyEvent.VK_S, "the row in view", () -> centre(models(run).get(1)) - centre(models(run).get(0)) <= 150);
        // The burn model, last on the right, has dissolved by now (frame ~120) and comes back at frame ~540
        run.waitFor("the burn model dissolved", () -> models(run).size() == 6);
        run.waitFor("all seven", () -> models(run).size() == 7);

        List<int[]> before = models(run);
        // Only the first six: the seventh, the burn model, keeps changing.
        Color[] colours = new Color[6];
        for (int i = 0; i < 6; i++) {
            colours[i] = run.pixel(centre(before.get(i)), ROW);
        }
        // Spin the fourth (texture with reflection): it reflects another face of the sky
        int x = centre(before.get(3));
        // Right-drag spins only the model under the pointer.
        run.drag(InputEvent.BUTTON3_DOWN_MASK, x, ROW, x + 150, ROW);
        run.waitFor("the spun model", () -> !run.pixel(x, ROW).equals(colours[3]));
        // Every model except the spun fourth must keep its colour.
        for (int i : new int[] { 0, 1, 2, 4, 5 }) {
            assertTrue(run.pixelIs(centre(before.get(i)), ROW, colours[i].getRed(), colours[i].getGreen(), colours[i].getBlue()), "model " + i + " kept");
        }
        run.stop();
    }
}
