package zalletra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Vec2;
import ixrotec.jglm.Vec3;

/** The sky box, the cube map of the same files, and GameObject's cube map slots, read back from the frame. */
class EnvironmentMapTest {
    private static final String SKY = "textures/Above_The_Sea";
    // +X, -X, +Y, -Y, +Z, -Z as the files posx ... negz; the up vector (Y) must not be parallel to the view
    private static final Vec3[] DIRECTIONS = { new Vec3(1, 0, 0), new Vec3(-1, 0, 0), new Vec3(0.001f, 1, 0),
            new Vec3(0.001f, -1, 0), new Vec3(0, 0, 1), new Vec3(0, 0, -1) };
    private static final String[] NAMES = { "posx", "negx", "posy", "negy", "posz", "negz" };

    /**
     * Filled by loadSkybox, one texture for each face.
     */
    private static int[] sky = new int[6];
    private static int cubeMap;
    private static GameShader chrome;

    @BeforeAll
    static void openWindow() {
        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.init();
        RGL.loadSkybox(SKY, "jpg", sky);
        cubeMap = RGL.loadCubemap(SKY, "jpg");
        chrome = new GameShader("chrome");
    }

    private static int[] centre() {
        ByteBuffer pixel = BufferUtils.createByteBuffer(3);
        // The centre of the 1280 x 720 window, read from the frame just drawn.
        GL11.glReadPixels(640, 360, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, pixel);
        // Java bytes are signed, so each one is masked to 0..255.
        return new int[] { pixel.get(0) & 0xff, pixel.get(1) & 0xff, pixel.get(2) & 0xff };
    }

    private static void assertColour(int[] expected, int[] actual, String what) {
        for (int c = 0; c < 3; c++) {
            // Each channel may differ by less than 8.
            assertTrue(Math.abs(expected[c] - actual[c]) < 8, what + ": " + expected[c] + " but was " + actual[c]);
        }
    }

    private static GameCamera lookAlong(Vec3 direction) {
        // The position stays at the origin, so the target is the look direction itself.
        GameCamera camera = new GameCamera(GameCamera.GameCameraMode.GAMECAM_TARGETED);
        camera.target = direction;
        camera.update();
        return camera;
    }

    /** A mirror filling the view, facing the camera: it reflects what lies behind the camera. */
    private static int[] reflectionBehind(GameCamera camera, GameObject mirror) {
        // The top-left corner is one unit ahead, and the 2 x 2 square spans right and down; half
        // of 2 is 1, which is more than the view's half height at distance 1 (about 0.577), so the
        // square fills the view.
        mirror.model = RGL.generatePlaneModel(camera.forward.subtract(camera.right).add(camera.up), camera.right.multiply(2),
                camera.up.multiply(-2), 1, 1, new Vec2(0, 0), new Vec2(1, 1));
        // Fills the matrix buffer that draw uploads; the transform itself is the identity.
        mirror.updateMatrix();
        GL20.glUseProgram(chrome.shaderID);
        camera.uploadUniforms(chrome);
        mirror.draw(chrome, camera);
        return centre();
    }

    @Test
    void skyAndReflectionShowEachFileInTheSameDirection() {
        GameObject mirror = new GameObject();
        mirror.textures[0] = cubeMap;
        mirror.textureType[0] = GL13.GL_TEXTURE_CUBE_MAP;
        for (int i = 0; i < 6; i++) {
            RGL.Image file = RGL.loadImage(SKY + "/" + NAMES[i] + ".jpg");
            // The file's first pixel is compared with the centre of the view.
            int[] fileColour = { file.data.get(0) & 0xff, file.data.get(1) & 0xff, file.data.get(2) & 0xff };
            GameCamera camera = lookAlong(DIRECTIONS[i]);
            // The sky is drawn around the camera's position with this view's matrix.
            RGL.renderSkybox(sky, camera.position, camera.matBuffVP);
            assertColour(fileColour, centre(), "sky towards " + NAMES[i]);
            // Looking the opposite way, the mirror shows this direction
            assertColour(fileColour, reflectionBehind(lookAlong(DIRECTIONS[i].multiply(-1)), mirror), "reflection of " + NAMES[i]);
        }
    }

    @Test
    void cubeMapInSlotOneBesideATextureInSlotZero() {
        GameObject mirror = new GameObject();
        mirror.textures[0] = RGL.texWhitePixel;
        mirror.textureType[0] = GL11.GL_TEXTURE_2D;
        mirror.textures[1] = cubeMap;
        mirror.textureType[1] = GL13.GL_TEXTURE_CUBE_MAP;
        // Unit 0 holds no cube map, so the reflection is black unless the sampler points at unit 1
        GL11.glBindTexture(GL13.GL_TEXTURE_CUBE_MAP, 0);
        RGL.Image posz = RGL.loadImage(SKY + "/posz.jpg");
        assertColour(new int[] { posz.data.get(0) & 0xff, posz.data.get(1) & 0xff, posz.data.get(2) & 0xff },
                reflectionBehind(lookAlong(new Vec3(0, 0, -1)), mirror), "reflection from slot 1");
    }
}
