package zalletra;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import ixrotec.RGL;

/** Runs a program's main on a thread and looks at and drives its window (at the screen's top-left) with Robot. */
class ProgramRun {
    interface Main {
        void run(String[] args) throws Exception;
    }

    private static final long TIMEOUT_MS = 90000;

    final Robot robot;
    private final Thread thread;
    private volatile Throwable failure;

    ProgramRun(Main main) throws Exception {
        robot = new Robot();
        // Puts the pointer at the centre of a 1280 x 720 window before the program starts.
        robot.mouseMove(640, 360);
        thread = new Thread(() -> {
            try {
                main.run(new String[0]);
            } catch (Throwable e) {
                // Any failure is recorded for waitFor and stop to report; it is volatile because
                // the program thread writes it and the test thread reads it.
                failure = e;
            }
        });
        // A daemon thread, so a program that hangs cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /** Polls until the condition holds; fails if the program dies or time runs out. */
    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            // Failure is checked before the timeout, so a crash reports itself rather than as a
            // timeout.
            assertNull(failure, "the program failed");
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            robot.delay(200);
        }
    }

    Color pixel(int x, int y) {
        return robot.getPixelColor(x, y);
    }

    /** True when the pixel is within 40 of the colour in each channel. */
    boolean pixelIs(int x, int y, int r, int g, int b) {
        Color c = pixel(x, y);
        // Each channel must be within 39 of the colour.
        return Math.abs(c.getRed() - r) < 40 && Math.abs(c.getGreen() - g) < 40 && Math.abs(c.getBlue() - b) < 40;
    }

    /** True when some pixel of the area passes the test. */
    boolean anyPixel(Rectangle area, Predicate<Color> test) {
        BufferedImage shot = robot.createScreenCapture(area);
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                // getRGB returns ARGB; Color(int) drops the alpha.
                if (test.test(new Color(shot.getRGB(x, y)))) {
                    return true;
                }
            }
        }
        return false;
    }

    int brightness(int x, int y) {
        Color c = pixel(x, y);
        return c.getRed() + c.getGreen() + c.getBlue();
    }

    /** Holds the key down until the condition holds. */
    void holdKeyUntil(int keyCode, String what, BooleanSupplier condition) {
        robot.keyPress(keyCode);
        try {
            waitFor(what, condition);
        } finally {
            robot.keyRelease(keyCode);
        }
    }

    void click(int x, int y) {
        // A click is a drag of zero length.
        drag(InputEvent.BUTTON1_DOWN_MASK, x, y, x, y);
    }

    /** Presses the button at (x0, y0), moves to (x1, y1) in steps, and lets go. */
    void drag(int button, int x0, int y0, int x1, int y1) {
        robot.mouseMove(x0, y0);
        // The pauses give the program frames in which to see each event.
        robot.delay(300);
        robot.mousePress(button);
        for (int i = 1; i <= 10; i++) {
            robot.delay(100);
            // Integer steps that land exactly on (x1, y1) when i is 10.
            robot.mouseMove(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        robot.delay(300);
        robot.mouseRelease(button);
    }

    void stop() throws InterruptedException {
        // Asks the main loop to end, then waits up to 20 seconds for the thread.
        RGL.setRunning(false);
        thread.join(20000);
        assertNull(failure, "the program failed");
    }
}
