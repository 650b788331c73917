package zalletra;

import static org.lwjgl.opengl.GL11.GL_DEPTH_WRITEMASK;
import static org.lwjgl.opengl.GL11.glBindTexture;
import static org.lwjgl.opengl.GL11.glGetBoolean;
import static org.lwjgl.opengl.GL13.GL_TEXTURE0;
import static org.lwjgl.opengl.GL13.GL_TEXTURE_CUBE_MAP;
import static org.lwjgl.opengl.GL13.glActiveTexture;
import static org.lwjgl.opengl.GL20.glUniform1i;
import static org.lwjgl.opengl.GL20.glUniformMatrix4;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;

import ixrotec.RGL;
import ixrotec.jglm.Mat4;
import ixrotec.jglm.Matrices;
import ixrotec.jglm.Vec3;

/**
 * A model placed in the world by position, yaw, pitch and scale, relative to its parent if it
 * has one, with up to three textures and the children drawn with it.
 */
public class GameObject {
    public RGL.Model model;
    public GameShader shader;
    public Vec3 position = new Vec3(0, 0, 0);
    public float yaw, pitch;
    public Vec3 scale = new Vec3(1, 1, 1);
    // Texture i is bound on unit i as textureType[i] (GL_TEXTURE_2D or GL_TEXTURE_CUBE_MAP); 0 is none
    public int[] textures = new int[3];
    public int[] textureType = new int[3];
    public RGL.BlendModes blendMode = RGL.BlendModes.OPAQUE;
    // A ghostly object is drawn additively without writing depth
    public boolean ghostly = false;
    // Whether the parent's draw() draws this object too
    public boolean autoDraw = true;

    // World directions of the local -Z and +X, set by updateMatrix()
    public Vec3 forward = new Vec3(0, 0, -1);
    public Vec3 right = new Vec3(1, 0, 0);

    private GameObject parent;
    private final ArrayList<GameObject> children = new ArrayList<>();
    private Mat4 matrix = new Mat4(1.0f);
    private final FloatBuffer matBuff = BufferUtils.createFloatBuffer(16);

    public void attachChild(GameObject child) {
        // The child's matrix uses this parent from its next updateMatrix call onward.
        child.parent = this;
        children.add(child);
    }

    public void updateMatrix() {
        updateMatrix(false);
    }

    /** world = parent's world x translate x rotateY(yaw) x rotateX(pitch) x scale */
    public void updateMatrix(boolean withChildren) {
        // The right-hand matrix acts first, so scale is applied first, then pitch about X, then
        // yaw about Y, then translation.
        Mat4 local = Matrices.translate(position)
                .multiply(Matrices.rotate(yaw, RGL.VEC3_Y))
                .multiply(Matrices.rotate(pitch, new Vec3(1, 0, 0)))
                .multiply(Matrices.scale(scale));
        // This uses the parent's last updated matrix, so parents must be updated before children;
        // updateMatrix(true) works top-down.
        matrix = parent == null ? local : parent.matrix.multiply(local);
        matBuff.clear();
        matrix.store(matBuff);
        matBuff.flip();

        // With w 0 the translation is ignored; normalizing removes the scale.
        forward = transformDirection(RGL.VEC3_NEGZ).getUnitVector();
        right = transformDirection(new Vec3(1, 0, 0)).getUnitVector();

        if (withChildren) {
            for (GameObject child : children) {
                child.updateMatrix(true);
            }
        }
    }

    /** A local point in world coordinates, by the last updated matrix. */
    public Vec3 transformPoint(Vec3 p) {
        return matrix.transform(p, 1.0f);
    }

    /** A local direction in world coordinates, by the last updated matrix. */
    public Vec3 transformDirection(Vec3 d) {
        return matrix.transform(d, 0.0f);
    }

    /** Draws the object with the shader in use, then the children whose autoDraw is set. */
    public void draw(GameShader shader, GameCamera camera) {
        glUniformMatrix4(shader.uni_M, false, matBuff);
        // An empty slot is skipped and leaves the unit's earlier binding in place.
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == 0) {
                continue;
            }
            glActiveTexture(GL_TEXTURE0 + i);
            glBindTexture(textureType[i], textures[i]);
            // The cube map sampler takes whichever unit holds the cube map, so the cube map may
            // sit in any slot.
            glUniform1i(textureType[i] == GL_TEXTURE_CUBE_MAP ? shader.uni_cubeMap : shader.uni_texture[i], i);
        }
        // Unit 0 is made active again so that later binds outside this method go to unit 0.
        glActiveTexture(GL_TEXTURE0);

        if (ghostly) {
            // The caller's depth write setting is saved so it can be restored after drawing.
            boolean depthWrite = glGetBoolean(GL_DEPTH_WRITEMASK);
            // blendMode is ignored for ghostly objects.
            RGL.setBlendMode(RGL.BlendModes.ADDITIVE);
            RGL.setDepthWrite(false);
            RGL.drawModel(model, shader.attr_position, shader.attr_uv, shader.attr_normal);
            RGL.setDepthWrite(depthWrite);
        } else {
            RGL.setBlendMode(blendMode);
            RGL.drawModel(model, shader.attr_position, shader.attr_uv, shader.attr_normal);
        }

        // Children use the same shader and camera, and their matrices are not updated here.
        for (GameObject child : children) {
            if (child.autoDraw) {
                child.draw(shader, camera);
            }
        }
    }
}
