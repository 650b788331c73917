package zalletra;

import static org.lwjgl.opengl.GL20.glUniform3f;
import static org.lwjgl.opengl.GL20.glUniformMatrix4;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

import ixrotec.RGL;
import ixrotec.jglm.Mat4;
import ixrotec.jglm.Matrices;
import ixrotec.jglm.Vec3;

/**
 * A perspective camera: orbiting its target, looking from its position by yaw and pitch, or
 * looking from a set position at a set target.
 */
public class GameCamera {
    public enum GameCameraMode { GAMECAM_ORBIT, GAMECAM_FIRST_PERSON, GAMECAM_TARGETED }

    private static final float FOV = 60.0f, NEAR_Z = 0.1f;

    public GameCameraMode mode;
    public Vec3 position = new Vec3(0, 0, 0);
    public Vec3 target = new Vec3(0, 0, 0);
    public float yaw, pitch, distance;
    // Divides the field of view, so more zoom shows less
    public float zoom = 1.0f;
    public float farZ = 100.0f;

    // Unit axes of the view, set by update()
    public Vec3 forward, right, up;
    // The view-projection matrix, ready for upload
    public FloatBuffer matBuffVP = BufferUtils.createFloatBuffer(16);
    private Mat4 matVP;

    public GameCamera(GameCameraMode mode) {
        this.mode = mode;
    }

    public void update() {
        // Unit direction from yaw and pitch in radians: yaw 0 and pitch 0 give (1,0,0), and pitch
        // pi/2 gives straight up.
        Vec3 direction = new Vec3((float) (Math.cos(yaw) * Math.cos(pitch)), (float) Math.sin(pitch), (float) (Math.sin(yaw) * Math.cos(pitch)));
        if (mode == GameCameraMode.GAMECAM_ORBIT) {
            // The camera sits distance away from the target along the direction and looks back at
            // the target.
            position = target.add(direction.multiply(distance));
        } else if (mode == GameCameraMode.GAMECAM_FIRST_PERSON) {
            // One unit ahead, so only the direction matters; in GAMECAM_TARGETED mode neither
            // position nor target changes.
            target = position.add(direction);
        }

        // Degrees, as in getMouseViewVector; the view matrix is applied before the projection.
        matVP = Matrices.perspective(FOV / zoom, RGL.getAspectRatio(), NEAR_Z, farZ).multiply(Matrices.lookAt(position, target, RGL.VEC3_Y));
        // Clear, then store, then flip, so glUniformMatrix4 reads the 16 new floats from position
        // 0.
        matBuffVP.clear();
        matVP.store(matBuffVP);
        matBuffVP.flip();

        forward = target.subtract(position).getUnitVector();
        // A forward parallel to Y gives a zero cross product and NaN axes; lookAt uses the same up
        // vector.
        right = forward.cross(RGL.VEC3_Y).getUnitVector();
        // Already unit length, because right and forward are unit and perpendicular.
        up = right.cross(forward);
    }

    /** Sets uni_VP and uni_camPosition of the shader in use. */
    public void uploadUniforms(GameShader shader) {
        glUniformMatrix4(shader.uni_VP, false, matBuffVP);
        glUniform3f(shader.uni_camPosition, position.x, position.y, position.z);
    }

    /** The unit vector from the camera's position through the mouse pointer. */
    public Vec3 getMouseViewVector() {
        // Half the view height at distance 1: FOV 60 and zoom 1 give tan 30 degrees, about 0.577.
        float halfHeight = (float) Math.tan(Math.toRadians(FOV / zoom) / 2.0);
        float x = 2.0f * RGL.getMouseX() / RGL.getWidth() - 1.0f;
        // Window y grows downward, so it is flipped: the top row gives 1.
        float y = 1.0f - 2.0f * RGL.getMouseY() / RGL.getHeight();
        return forward.add(right.multiply(x * halfHeight * RGL.getAspectRatio())).add(up.multiply(y * halfHeight)).getUnitVector();
    }

    /** Window pixels of p (origin top-left), and in z its depth in normalized device coordinates (above 1 behind the camera). */
    public Vec3 projectToScreen(Vec3 p) {
        Vec3 ndc = matVP.transform(p, 1.0f);
        return new Vec3((ndc.x + 1.0f) / 2.0f * RGL.getWidth(), (1.0f - ndc.y) / 2.0f * RGL.getHeight(), ndc.z);
    }
}
