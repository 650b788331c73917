package zalletra;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class V34_5_TankGameTest {
    @Test
    void wDrivesAwayAndSpaceFires() throws Exception {
        ProgramRun run = new ProgramRun(V34_5_TankGame::main);
        // Ground between the horizon and the turret: white, with the grey barrel
        Rectangle ahead = new Rectangle(500, 290, 280, 190);
        run.waitFor("the hull's rear face at the bottom", () -> run.pixelIs(640, 680, 102, 102, 102));
        run.holdKeyUntil(KeyEvent.VK_W, "the tank driving away from the following camera", () -> run.pixelIs(640, 680, 255, 255, 255));
        // Wait for the camera to settle before judging the view ahead.
        run.waitFor("the camera caught up", () -> run.pixelIs(640, 680, 102, 102, 102));
        // The shot check must not pass early, so first wait until no red- or yellow-tinted pixel
        // is ahead.
        run.waitFor("nothing but ground and barrel ahead", () -> !run.anyPixel(ahead, c -> c.getRed() - c.getBlue() > 100 || c.getGreen() - c.getBlue() > 100));
        // The flash and the projectile's wire sphere colour the white ground
        run.holdKeyUntil(KeyEvent.VK_SPACE, "the shot", () -> run.anyPixel(ahead, c -> c.getRed() - c.getBlue() > 100 || c.getGreen() - c.getBlue() > 100));
        run.stop();
    }
}
