/*
 * Runs the shading program and checks both screen colours and the window title, first on the
 * diffuse shader and again after key 3.
 */
package zalletra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.Display;

class V33_5_ShadingTest {
    @Test
    void keyThreeSwitchesToTheSpecularShader() throws Exception {
        ProgramRun run = new ProgramRun(V33_5_Shading::main);
        // Diffuse: (0.2, 0.2, 1) * (0.2 + 2 cos 54.7 deg), flat over the face
        run.waitFor("the blue diffuse model", () -> run.pixelIs(750, 250, 69, 69, 255) && run.pixelIs(530, 470, 69, 69, 255));
        assertEquals("Diffuse (per-vertex)", Display.getTitle());
        // The corner that read 69 on the diffuse shader must reach 138 once the specular highlight
        // adds to it.
        run.holdKeyUntil(KeyEvent.VK_3, "a highlight at the corner toward the light", () -> run.pixelIs(750, 250, 138, 138, 255));
        assertEquals("Specular (per-vertex)", Display.getTitle());
        run.stop();
    }
}
