/*
 * Compiles a vertex and fragment shader pair through RGL.loadShader and caches the locations the
 * drawing code passes to OpenGL. loadShader must run before the findSpecial methods, because every
 * lookup reads shaderID. Each fixed name is looked up whatever the shader declares. OpenGL reports
 * a missing name as -1, so a caller can test a location before using it.
 */
package zalletra;

import static org.lwjgl.opengl.GL20.glGetAttribLocation;
import static org.lwjgl.opengl.GL20.glGetUniformLocation;

import ixrotec.RGL;

/**
 * A shader program loaded from shaders/NAME-vert.glsl and shaders/NAME-frag.glsl, with the
 * locations of the attributes and uniforms the game classes use (-1 where the shader has none).
 */
public class GameShader {
    /**
     * The program handle from RGL.loadShader; every location below belongs to this program.
     */
    public int shaderID;

    public int attr_position, attr_uv, attr_normal, attr_color, attr_alpha;
    public int uni_VP, uni_M, uni_camPosition, uni_objectColor, uni_ambient, uni_lightVector1, uni_lightColor1;
    // uni_texture0..2 and the cube map sampler
    public int[] uni_texture = new int[3];
    /**
     * Looked up beside the 2D samplers; GameObject.draw points it at any unit holding a cube map.
     */
    public int uni_cubeMap;

    // Slots for what only one shader has, looked up by name
    public int[] uni_special = new int[4];
    /**
     * Four slots each for extra uniforms and attributes; a slot outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] attr_special = new int[4];

    /**
     * Leaves shaderID and every location at 0 until loadShader is called.
     */
    public GameShader() {
    }

    public GameShader(String name) {
        loadShader(name);
    }

    public void loadShader(String name) {
        // For name "chrome" this reads shaders/chrome-vert.glsl and shaders/chrome-frag.glsl.
        shaderID = RGL.loadShader("shaders/" + name + "-vert.glsl", "shaders/" + name + "-frag.glsl");

        attr_position = glGetAttribLocation(shaderID, "in_Position");
        attr_uv = glGetAttribLocation(shaderID, "in_UV");
        attr_normal = glGetAttribLocation(shaderID, "in_Normal");
        attr_color = glGetAttribLocation(shaderID, "in_Color");
        attr_alpha = glGetAttribLocation(shaderID, "in_Alpha");

        uni_VP = glGetUniformLocation(shaderID, "uni_VP");
        uni_M = glGetUniformLocation(shaderID, "uni_M");
        uni_camPosition = glGetUniformLocation(shaderID, "uni_camPosition");
        uni_objectColor = glGetUniformLocation(shaderID, "uni_objectColor");
        uni_ambient = glGetUniformLocation(shaderID, "uni_ambient");
        uni_lightVector1 = glGetUniformLocation(shaderID, "uni_lightVector1");
        uni_lightColor1 = glGetUniformLocation(shaderID, "uni_lightColor1");
        // Builds uni_texture0, uni_texture1 and uni_texture2, one per entry, so entry i matches
        // texture unit i in GameObject.draw.
        for (int i = 0; i < uni_texture.length; i++) {
            uni_texture[i] = glGetUniformLocation(shaderID, "uni_texture" + i);
        }
        uni_cubeMap = glGetUniformLocation(shaderID, "uni_cubeMap");
    }

    /**
     * Calling again with the same slot overwrites the earlier location.
     */
    public void findSpecialUniform(int slot, String name) {
        uni_special[slot] = glGetUniformLocation(shaderID, name);
    }

    public void findSpecialAttribute(int slot, String name) {
        attr_special[slot] = glGetAttribLocation(shaderID, name);
    }
}
