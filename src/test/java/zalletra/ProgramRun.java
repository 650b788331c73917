package zalletra;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.function.BooleanSupplier;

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
        robot.mouseMove(640, 360);
        thread = new Thread(() -> {
            try {
                main.run(new String[0]);
            } catch (Throwable e) {
                failure = e;
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Polls until the condition holds; fails if the program dies or time runs out. */
    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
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
        return Math.abs(c.getRed() - r) < 40 && Math.abs(c.getGreen() - g) < 40 && Math.abs(c.getBlue() - b) < 40;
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
        robot.mouseMove(x, y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(200);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    void stop() throws InterruptedException {
        RGL.setRunning(false);
        thread.join(20000);
        assertNull(failure, "the program failed");
    }
}
