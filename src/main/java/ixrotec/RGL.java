package ixrotec;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.ContextAttribs;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.PixelFormat;

import ixrotec.jglm.Mat4;
import ixrotec.jglm.Vec2;
import ixrotec.jglm.Vec3;

/**
 * A small static layer over LWJGL 2 for the exercises: one window with its input, buffers,
 * shaders, images, textures, models, a skybox, and helpers that draw quads, lines and text.
 * Every path is read from the classpath.
 */
public class RGL {

	/**
	 * Set through setParami before init(). CONTEXT_MAJOR 0 keeps the platform's default context;
	 * any other value asks for a compatibility profile of that major and minor version.
	 */
	public enum IParam { WIDTH, HEIGHT, FULLSCREEN, MSAA, VSYNC, CONTEXT_MAJOR, CONTEXT_MINOR }

	/**
	 * OPAQUE turns blending off. The other two weight the source by its alpha: ADDITIVE adds onto
	 * what is already drawn, and ALPHA_BLEND mixes over it.
	 */
	public enum BlendModes { OPAQUE, ALPHA_BLEND, ADDITIVE }

	/** Pixels of a loaded image, rows top first, 3 (RGB) or 4 (RGBA) bytes a pixel. */
	public static class Image {
		public int width, height, components;
		public ByteBuffer data;
	}

	/** A vertex buffer of triangles, each vertex position (3), uv (2) and normal (3) floats. */
	public static class Model {
		/**
		 * count is the number of vertices, not triangles: the float count divided by 8.
		 */
		int vbo, count;
	}

	public static final Vec3 RED = new Vec3(1, 0, 0);
	public static final Vec3 GREEN = new Vec3(0, 1, 0);
	public static final Vec3 BLUE = new Vec3(0, 0, 1);
	public static final Vec3 WHITE = new Vec3(1, 1, 1);
	public static final Vec3 BLACK = new Vec3(0, 0, 0);
	public static final Vec3 YELLOW = new Vec3(1, 1, 0);
	public static final Vec3 GRAY20 = new Vec3(0.2f, 0.2f, 0.2f);
	public static final Vec3 GRAY25 = new Vec3(0.25f, 0.25f, 0.25f);
	public static final Vec3 GRAY75 = new Vec3(0.75f, 0.75f, 0.75f);
	public static final Vec3 VEC3_Y = new Vec3(0, 1, 0);
	public static final Vec3 VEC3_NEGZ = new Vec3(0, 0, -1);

	/** A 1x1 white texture, made by init(). */
	public static int texWhitePixel;

	/** This frame's mouse motion in radians while mouselook is on (x rightwards, y downwards), else 0. */
	public static float mouseLookX, mouseLookY;

	/**
	 * For example, 200 pixels of motion turn 1 radian.
	 */
	private static final float MOUSELOOK_RADIANS_PER_PIXEL = 0.005f;
	private static final int VERTEX_FLOATS = 8;
	private static final int GLYPH_WIDTH = 8, GLYPH_HEIGHT = 12;
	private static final String[] SKY_NAMES = { "posx", "negx", "posy", "negy", "posz", "negz" };
	// Half the sky box's side: its corners (50 * sqrt 3 away) stay inside the far plane at 100.
	private static final float SKY_SIZE = 50;
	// Origin (uv 0,0), right (u) and down (v) of each face of a unit sky box, in the order of
	// SKY_NAMES, laid out as OpenGL samples a cube map, so the box and a reflection agree.
	private static final Vec3[][] SKY_FACES = {
		{ new Vec3(1, 1, 1), new Vec3(0, 0, -2), new Vec3(0, -2, 0) },
		{ new Vec3(-1, 1, -1), new Vec3(0, 0, 2), new Vec3(0, -2, 0) },
		{ new Vec3(-1, 1, -1), new Vec3(2, 0, 0), new Vec3(0, 0, 2) },
		{ new Vec3(-1, -1, 1), new Vec3(2, 0, 0), new Vec3(0, 0, -2) },
		{ new Vec3(-1, 1, 1), new Vec3(2, 0, 0), new Vec3(0, -2, 0) },
		{ new Vec3(1, 1, -1), new Vec3(-2, 0, 0), new Vec3(0, -2, 0) } };
	private static final Vec3 ZERO = new Vec3(0, 0, 0);
	private static final Vec3[] AXIS_COLOURS = { RED, GREEN, BLUE };

	// Window parameters by IParam ordinal: width, height, fullscreen, MSAA, vsync, context version
	private static final int[] params = { 800, 600, 0, 0, 1, 0, 0 };
	/**
	 * volatile, so a stop set from another thread is seen by the loop in isRunning().
	 */
	private static volatile boolean running;
	private static boolean mouselook;
	/**
	 * Holds only the presses of the last handleEvents(), indexed by LWJGL key code.
	 */
	private static final boolean[] keyPressed = new boolean[Keyboard.KEYBOARD_SIZE];
	// Buttons 0-2 and the wheel as 4 (up) and 5 (down)
	private static final boolean[] buttonPressed = new boolean[6];
	private static BlendModes blendMode = BlendModes.OPAQUE;
	private static int helperShader, helperVP, helperColor, helperUV, helperVBO, fontTexture;
	private static FloatBuffer identityVP;
	// The helpers' vertices, reused from draw to draw and grown when a draw needs more
	private static FloatBuffer helperData = BufferUtils.createFloatBuffer(0);
	private static final Random random = new Random();

	// ---------------- Window and loop ----------------

	public static void setParami(IParam param, int value) {
		params[param.ordinal()] = value;
	}

	/** Opens the window and the GL context with the parameters set so far. */
	public static void init() {
		try {
			if (params[IParam.FULLSCREEN.ordinal()] != 0)
				Display.setDisplayModeAndFullscreen(Display.getDesktopDisplayMode());
			else
				Display.setDisplayMode(new DisplayMode(params[IParam.WIDTH.ordinal()], params[IParam.HEIGHT.ordinal()]));
			// MSAA is the sample count, with 0 for no multisampling.
			PixelFormat format = new PixelFormat().withDepthBits(24).withSamples(params[IParam.MSAA.ordinal()]);
			int major = params[IParam.CONTEXT_MAJOR.ordinal()];
			if (major > 0)
				Display.create(format, new ContextAttribs(major, params[IParam.CONTEXT_MINOR.ordinal()]).withProfileCompatibility(true));
			else
				Display.create(format);
		} catch (LWJGLException e) {
			throw new RuntimeException("Cannot open the window", e);
		}
		Display.setVSyncEnabled(params[IParam.VSYNC.ordinal()] != 0);
		// LEQUAL lets geometry drawn again at the same depth pass the test.
		GL11.glDepthFunc(GL11.GL_LEQUAL);
		// Image rows are tightly packed. With the default 4-byte alignment, an RGB row whose
		// length is not a multiple of 4 would be read skewed; for example, width 5 gives 15 bytes
		// a row.
		GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);

		Image white = new Image();
		white.width = white.height = 1;
		white.components = 4;
		// Each byte -1 is 0xFF, so the pixel is opaque white.
		white.data = BufferUtils.createByteBuffer(4).put(new byte[] { -1, -1, -1, -1 }).flip();
		texWhitePixel = createTexture(white, false, false, false);

		helperShader = loadShader("shaders/rgl-vert.glsl", "shaders/rgl-frag.glsl");
		helperVP = GL20.glGetUniformLocation(helperShader, "uni_VP");
		helperColor = GL20.glGetUniformLocation(helperShader, "uni_color");
		helperUV = GL20.glGetAttribLocation(helperShader, "in_UV");
		helperVBO = GL15.glGenBuffers();
		// The 2D helpers already give clip-space positions, so they draw through the identity.
		identityVP = bufferFromArray(new FloatBufferable[] { new Mat4(1) });
		GL20.glUseProgram(0);
	}

	public static void deinit() {
		Display.destroy();
	}

	public static void setTitle(String title) {
		Display.setTitle(title);
	}

	public static void setRunning(boolean value) {
		running = value;
	}

	public static boolean isRunning() {
		return running;
	}

	/** Takes this frame's window messages and input: key and button edges, the wheel, mouselook. */
	public static void handleEvents() {
		if (Display.isCloseRequested())
			running = false;
		// Cleared on every call, so a press is reported for one frame only.
		Arrays.fill(keyPressed, false);
		while (Keyboard.next())
			if (Keyboard.getEventKeyState())
				keyPressed[Keyboard.getEventKey()] = true;
		Arrays.fill(buttonPressed, false);
		while (Mouse.next()) {
			int button = Mouse.getEventButton();
			// Only buttons 0-2 are recorded; index 3 is never set.
			if (button >= 0 && button < 3 && Mouse.getEventButtonState())
				buttonPressed[button] = true;
			int wheel = Mouse.getEventDWheel();
			if (wheel != 0)
				buttonPressed[wheel > 0 ? 4 : 5] = true;
		}
		// LWJGL returns the motion since the last read. Reading it every frame, even with
		// mouselook off, keeps old motion from piling up.
		int dx = Mouse.getDX(), dy = Mouse.getDY();
		mouseLookX = mouselook ? dx * MOUSELOOK_RADIANS_PER_PIXEL : 0;
		// LWJGL's y grows upwards; negating it makes positive mean downwards.
		mouseLookY = mouselook ? -dy * MOUSELOOK_RADIANS_PER_PIXEL : 0;
	}

	public static void beginFrame() {
		GL11.glViewport(0, 0, getWidth(), getHeight());
	}

	/** Shows the frame; with VSYNC it also paces the loop to 60 frames a second. */
	public static void endFrame() {
		Display.update();
		if (params[IParam.VSYNC.ordinal()] != 0)
			Display.sync(60);
	}

	public static int getWidth() {
		return Display.getWidth();
	}

	public static int getHeight() {
		return Display.getHeight();
	}

	public static float getAspectRatio() {
		// The cast avoids integer division: 800 x 600 gives 1.333, not 1.
		return (float) getWidth() / getHeight();
	}

	// ---------------- Input ----------------

	public static boolean isKeyDown(int key) {
		return Keyboard.isKeyDown(key);
	}

	public static boolean wasKeyJustPressed(int key) {
		// key must be below Keyboard.KEYBOARD_SIZE, or the array index throws.
		return keyPressed[key];
	}

	public static boolean isMouseButtonDown(int button) {
		return Mouse.isButtonDown(button);
	}

	public static boolean wasMouseButtonJustPressed(int button) {
		// 0-2 are buttons, 4 and 5 the wheel; any index above 5 throws.
		return buttonPressed[button];
	}

	/** The pointer's x in window pixels from the left. */
	public static int getMouseX() {
		return Mouse.getX();
	}

	/** The pointer's y in window pixels from the top. */
	public static int getMouseY() {
		// LWJGL counts y from the bottom: with height 600, a raw y of 0 becomes 599.
		return getHeight() - 1 - Mouse.getY();
	}

	public static void setMouselook(boolean value) {
		mouselook = value;
		Mouse.setGrabbed(value);
		// Drop the motion gathered before the switch
		Mouse.getDX();
		Mouse.getDY();
	}

	public static boolean isMouselooking() {
		return mouselook;
	}

	// ---------------- Buffers and shaders ----------------

	/** A direct buffer of the values, ready for upload. */
	public static FloatBuffer bufferFromArray(float[] data) {
		// flip() leaves position 0 and limit at the length, the range GL reads.
		return BufferUtils.createFloatBuffer(data.length).put(data).flip();
	}

	/** A direct buffer of what each element stores, in order, ready for upload. */
	public static FloatBuffer bufferFromArray(FloatBufferable[] data) {
		// A direct buffer cannot grow, so the total is counted before allocating.
		int count = 0;
		for (FloatBufferable element : data)
			count += element.getFloatCount();
		FloatBuffer buff = BufferUtils.createFloatBuffer(count);
		for (FloatBufferable element : data)
			element.store(buff);
		return buff.flip();
	}

	/** Compiles and links a program; in_Position is attribute 0. */
	public static int loadShader(String vertexPath, String fragmentPath) {
		int program = GL20.glCreateProgram();
		GL20.glAttachShader(program, compileShader(GL20.GL_VERTEX_SHADER, vertexPath));
		GL20.glAttachShader(program, compileShader(GL20.GL_FRAGMENT_SHADER, fragmentPath));
		// A bound location only takes effect at the next link, so this has to come before
		// glLinkProgram.
		GL20.glBindAttribLocation(program, 0, "in_Position");
		GL20.glLinkProgram(program);
		if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE)
			throw shaderError("link " + vertexPath + " and " + fragmentPath, GL20.glGetProgramInfoLog(program, 4096));
		return program;
	}

	private static int compileShader(int type, String path) {
		int shader = GL20.glCreateShader(type);
		try (InputStream in = openResource(path)) {
			GL20.glShaderSource(shader, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		GL20.glCompileShader(shader);
		if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE)
			throw shaderError("compile " + path, GL20.glGetShaderInfoLog(shader, 4096));
		return shader;
	}

	private static RuntimeException shaderError(String what, String log) {
		System.err.println(log);
		return new RuntimeException("Cannot " + what);
	}

	private static InputStream openResource(String path) {
		// The class loader takes paths without a leading slash.
		InputStream in = RGL.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			throw new IllegalArgumentException("No such resource: " + path);
		return in;
	}

	// ---------------- Images and textures ----------------

	/** Reads a PNG or JPEG: 4 components where it has alpha, else 3, rows top first. */
	public static Image loadImage(String path) {
		try (InputStream in = openResource(path)) {
			return toImage(ImageIO.read(in));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Image toImage(BufferedImage source) {
		Image image = new Image();
		image.width = source.getWidth();
		image.height = source.getHeight();
		image.components = source.getColorModel().hasAlpha() ? 4 : 3;
		image.data = BufferUtils.createByteBuffer(image.width * image.height * image.components);
		for (int y = 0; y < image.height; y++)
			for (int x = 0; x < image.width; x++) {
				// getRGB gives packed ARGB whatever the source's layout; the byte casts below keep
				// the low 8 bits of each shift.
				int argb = source.getRGB(x, y);
				image.data.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb);
				if (image.components == 4)
					image.data.put((byte) (argb >> 24));
			}
		image.data.flip();
		return image;
	}

	public static int loadTexture(String path) {
		// Defaults: linear filtering, with mipmaps, clamped to the edge.
		return loadTexture(path, true, true, false);
	}

	/** A 2D texture of the image: linear or nearest filtering, with mipmaps or not, repeated or clamped to its edge. */
	public static int loadTexture(String path, boolean linear, boolean mipmaps, boolean repeat) {
		return createTexture(loadImage(path), linear, mipmaps, repeat);
	}

	private static int createTexture(Image image, boolean linear, boolean mipmaps, boolean repeat) {
		int texture = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		uploadImage(GL11.GL_TEXTURE_2D, image);
		if (mipmaps)
			GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
		int filter = linear ? GL11.GL_LINEAR : GL11.GL_NEAREST;
		// With mipmaps, linear filtering becomes trilinear and nearest also picks the nearest
		// level.
		int minFilter = !mipmaps ? filter : linear ? GL11.GL_LINEAR_MIPMAP_LINEAR : GL11.GL_NEAREST_MIPMAP_NEAREST;
		int wrap = repeat ? GL11.GL_REPEAT : GL12.GL_CLAMP_TO_EDGE;
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, minFilter);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, wrap);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, wrap);
		return texture;
	}

	private static void uploadImage(int target, Image image) {
		int format = image.components == 4 ? GL11.GL_RGBA : GL11.GL_RGB;
		GL11.glTexImage2D(target, 0, format, image.width, image.height, 0, format, GL11.GL_UNSIGNED_BYTE, image.data);
	}

	// ---------------- Models ----------------

	/** Draws the model's triangles through each attribute that is not -1. */
	public static void drawModel(Model model, int attrPosition, int attrUV, int attrNormal) {
		drawBuffer(model.vbo, model.count, GL11.GL_TRIANGLES, attrPosition, attrUV, attrNormal);
	}

	private static void drawBuffer(int vbo, int count, int mode, int... attributes) {
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
		int[] sizes = { 3, 2, 3 };
		// Byte offsets are 0, 12 and 20 for position, uv and normal, with a 32-byte stride. The
		// offset advances even for a skipped attribute.
		for (int i = 0, offset = 0; i < 3; offset += sizes[i++] * Float.BYTES) {
			if (attributes[i] < 0)
				continue;
			GL20.glEnableVertexAttribArray(attributes[i]);
			GL20.glVertexAttribPointer(attributes[i], sizes[i], GL11.GL_FLOAT, false, VERTEX_FLOATS * Float.BYTES, offset);
		}
		GL11.glDrawArrays(mode, 0, count);
		// Disabled again so a later draw with fewer attributes does not read stale arrays.
		for (int attribute : attributes)
			if (attribute >= 0)
				GL20.glDisableVertexAttribArray(attribute);
	}

	private static Model createModel(float[] vertices) {
		Model model = new Model();
		model.vbo = GL15.glGenBuffers();
		// Any trailing floats short of a whole vertex are ignored.
		model.count = vertices.length / VERTEX_FLOATS;
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, model.vbo);
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, bufferFromArray(vertices), GL15.GL_STATIC_DRAW);
		return model;
	}

	public static Model loadModelOBJ(String path) {
		return loadModelOBJ(path, ZERO);
	}

	/** Loads a Wavefront OBJ model, adding offset to every position. */
	public static Model loadModelOBJ(String path, Vec3 offset) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(openResource(path), StandardCharsets.UTF_8))) {
			return createModel(parseOBJ(reader, offset));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The triangles of an OBJ text (v, vt, vn, and f as v, v/vt, v//vn or v/vt/vn, polygons split
	 * into a fan), 8 floats a vertex; uv v becomes 1 - v, as images are uploaded top row first.
	 * Missing uvs and normals are 0.
	 */
	static float[] parseOBJ(BufferedReader reader, Vec3 offset) throws IOException {
		List<float[]> positions = new ArrayList<>(), uvs = new ArrayList<>(), normals = new ArrayList<>();
		List<String> corners = new ArrayList<>();
		String line;
		while ((line = reader.readLine()) != null) {
			// Blank lines, comments and unknown keywords fall through the switch untouched.
			String[] t = line.trim().split("\\s+");
			switch (t[0]) {
			case "v":
				positions.add(new float[] { Float.parseFloat(t[1]) + offset.x, Float.parseFloat(t[2]) + offset.y, Float.parseFloat(t[3]) + offset.z });
				break;
			case "vt":
				// For example, vt 0.25 0.1 becomes uv (0.25, 0.9).
				uvs.add(new float[] { Float.parseFloat(t[1]), 1 - Float.parseFloat(t[2]) });
				break;
			case "vn":
				normals.add(new float[] { Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3]) });
				break;
			case "f":
				// A polygon of n corners gives n - 2 triangles: face 1 2 3 4 gives 1 2 3 and 1 3
				// 4.
				for (int i = 2; i + 1 < t.length; i++)
					corners.addAll(List.of(t[1], t[i], t[i + 1]));
				break;
			}
		}
		// Corners are resolved only after the whole file is read, so faces may name vertices
		// listed later. Every corner becomes its own vertex, with none shared.
		float[] vertices = new float[corners.size() * VERTEX_FLOATS];
		for (int i = 0; i < corners.size(); i++) {
			String[] index = corners.get(i).split("/");
			// OBJ indices start at 1.
			System.arraycopy(positions.get(Integer.parseInt(index[0]) - 1), 0, vertices, i * VERTEX_FLOATS, 3);
			// In "v//vn" the uv index is empty, so the uv stays 0.
			if (index.length > 1 && !index[1].isEmpty())
				System.arraycopy(uvs.get(Integer.parseInt(index[1]) - 1), 0, vertices, i * VERTEX_FLOATS + 3, 2);
			if (index.length > 2)
				System.arraycopy(normals.get(Integer.parseInt(index[2]) - 1), 0, vertices, i * VERTEX_FLOATS + 5, 3);
		}
		return vertices;
	}

	/**
	 * A flat grid of columns x rows cells from origin along right and down, uvFrom at origin to
	 * uvTo at the far corner; its normal is unit(down x right), and it faces that side.
	 */
	public static Model generatePlaneModel(Vec3 origin, Vec3 right, Vec3 down, int columns, int rows, Vec2 uvFrom, Vec2 uvTo) {
		return createModel(planeVertices(origin, right, down, columns, rows, uvFrom, uvTo));
	}

	static float[] planeVertices(Vec3 origin, Vec3 right, Vec3 down, int columns, int rows, Vec2 uvFrom, Vec2 uvTo) {
		// For example, right +X and down -Y give normal +Z, facing a viewer looking down -Z.
		Vec3 normal = down.cross(right).getUnitVector();
		// Two counter-clockwise triangles a cell, seen from the normal's side: (0,0) (0,1) (1,0) and (1,0) (0,1) (1,1)
		int[][] corners = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 } };
		// A 2 x 2 grid makes 24 vertices, or 192 floats.
		float[] vertices = new float[columns * rows * corners.length * VERTEX_FLOATS];
		int k = 0;
		for (int row = 0; row < rows; row++)
			for (int column = 0; column < columns; column++)
				for (int[] corner : corners) {
					float u = (float) (column + corner[0]) / columns, v = (float) (row + corner[1]) / rows;
					Vec3 p = origin.add(right.multiply(u)).add(down.multiply(v));
					float[] vertex = { p.x, p.y, p.z, lerp(uvFrom.x, uvTo.x, u), lerp(uvFrom.y, uvTo.y, v), normal.x, normal.y, normal.z };
					System.arraycopy(vertex, 0, vertices, k, VERTEX_FLOATS);
					k += VERTEX_FLOATS;
				}
		return vertices;
	}

	// ---------------- Sky ----------------

	/** Loads folder/posx.ext, negx, posy, negy, posz and negz into faces as clamped 2D textures. */
	public static void loadSkybox(String folder, String ext, int[] faces) {
		// faces needs room for at least 6 entries, in SKY_NAMES order.
		for (int i = 0; i < 6; i++)
			faces[i] = loadTexture(folder + "/" + SKY_NAMES[i] + "." + ext);
	}

	/** A cube map of the same six files as loadSkybox. */
	public static int loadCubemap(String folder, String ext) {
		int texture = GL11.glGenTextures();
		GL11.glBindTexture(GL13.GL_TEXTURE_CUBE_MAP, texture);
		for (int i = 0; i < 6; i++)
			uploadImage(GL13.GL_TEXTURE_CUBE_MAP_POSITIVE_X + i, loadImage(folder + "/" + SKY_NAMES[i] + "." + ext));
		// No mipmaps are made, so the min filter must not use them, or the texture is incomplete.
		GL11.glTexParameteri(GL13.GL_TEXTURE_CUBE_MAP, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL13.GL_TEXTURE_CUBE_MAP, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL13.GL_TEXTURE_CUBE_MAP, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL13.GL_TEXTURE_CUBE_MAP, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL13.GL_TEXTURE_CUBE_MAP, GL12.GL_TEXTURE_WRAP_R, GL12.GL_CLAMP_TO_EDGE);
		return texture;
	}

	/** Draws the sky box around the camera without writing depth. */
	public static void renderSkybox(int[] faces, Vec3 cameraPosition, FloatBuffer VP) {
		// Saved so the caller's culling is restored afterwards.
		boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
		setBackfaceCull(false);
		// Without depth writes the sky hides nothing drawn after it. Depth writing is switched
		// back on after, whatever it was before.
		setDepthWrite(false);
		for (int i = 0; i < 6; i++) {
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, faces[i]);
			// Centred on the camera, so the box never comes nearer as the camera moves.
			drawQuad(cameraPosition.add(SKY_FACES[i][0].multiply(SKY_SIZE)), SKY_FACES[i][1].multiply(SKY_SIZE), SKY_FACES[i][2].multiply(SKY_SIZE), VP);
		}
		setDepthWrite(true);
		setBackfaceCull(cull);
	}

	// ---------------- State ----------------

	public static void setBlendMode(BlendModes mode) {
		blendMode = mode;
		setEnabled(GL11.GL_BLEND, mode != BlendModes.OPAQUE);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, mode == BlendModes.ADDITIVE ? GL11.GL_ONE : GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	public static void setDepthTest(boolean value) {
		setEnabled(GL11.GL_DEPTH_TEST, value);
	}

	public static void setDepthWrite(boolean value) {
		GL11.glDepthMask(value);
	}

	public static void setBackfaceCull(boolean value) {
		setEnabled(GL11.GL_CULL_FACE, value);
	}

	private static void setEnabled(int capability, boolean value) {
		if (value)
			GL11.glEnable(capability);
		else
			GL11.glDisable(capability);
	}

	// ---------------- Drawing helpers ----------------

	public static void drawQuad(Vec3 origin, Vec3 right, Vec3 down, FloatBuffer VP) {
		drawQuad(origin, right, down, VP, 1, WHITE);
	}

	/** The 2D texture bound on unit 0 on the quad origin, +right, +down, tinted by colour and alpha. */
	public static void drawQuad(Vec3 origin, Vec3 right, Vec3 down, FloatBuffer VP, float alpha, Vec3 colour) {
		drawHelper(planeVertices(origin, right, down, 1, 1, new Vec2(0, 0), new Vec2(1, 1)), GL11.GL_TRIANGLES, VP, alpha, colour);
	}

	/** Lines from position along +X (red), +Y (green) and +Z (blue). */
	public static void drawTrident(Vec3 position, float length, FloatBuffer VP) {
		for (int axis = 0; axis < 3; axis++) {
			float[] line = new float[2 * VERTEX_FLOATS];
			putPosition(line, 0, position);
			putPosition(line, 1, position.add(axisVector(axis).multiply(length)));
			drawHelper(line, GL11.GL_LINES, VP, 1, AXIS_COLOURS[axis]);
		}
	}

	/** Three circles around the centre, each around one axis in that axis' colour. */
	public static void drawAxisWireSphere(Vec3 centre, float radius, FloatBuffer VP) {
		int segments = 32;
		for (int axis = 0; axis < 3; axis++) {
			// The circle around an axis spans the other two: around X it uses Y and Z.
			Vec3 a = axisVector((axis + 1) % 3).multiply(radius), b = axisVector((axis + 2) % 3).multiply(radius);
			// GL_LINE_LOOP joins the last point to the first, so the start is not repeated.
			float[] circle = new float[segments * VERTEX_FLOATS];
			for (int i = 0; i < segments; i++) {
				double angle = 2 * Math.PI * i / segments;
				putPosition(circle, i, centre.add(a.multiply((float) Math.cos(angle))).add(b.multiply((float) Math.sin(angle))));
			}
			drawHelper(circle, GL11.GL_LINE_LOOP, VP, 1, AXIS_COLOURS[axis]);
		}
	}

	private static Vec3 axisVector(int axis) {
		return new Vec3(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0);
	}

	private static void putPosition(float[] vertices, int index, Vec3 p) {
		vertices[index * VERTEX_FLOATS] = p.x;
		vertices[index * VERTEX_FLOATS + 1] = p.y;
		vertices[index * VERTEX_FLOATS + 2] = p.z;
	}

	public static void drawRectangle2D(float x, float y, float w, float h) {
		drawRectangle2D(x, y, w, h, 1, WHITE);
	}

	/** The bound texture on a rectangle in window pixels (origin top-left), uv (0,0) top-left to (1,1). */
	public static void drawRectangle2D(float x, float y, float w, float h, float alpha, Vec3 colour) {
		drawHelper(rectangleVertices(x, y, w, h, new Vec2(0, 0), new Vec2(1, 1)), GL11.GL_TRIANGLES, identityVP, alpha, colour);
	}

	private static float[] rectangleVertices(float x, float y, float w, float h, Vec2 uvFrom, Vec2 uvTo) {
		// Maps pixels to clip space with y flipped: with an 800 x 600 window, x 200 becomes -0.5
		// and y 150 becomes 0.5.
		Vec3 origin = new Vec3(2 * x / getWidth() - 1, 1 - 2 * y / getHeight(), 0);
		return planeVertices(origin, new Vec3(2 * w / getWidth(), 0, 0), new Vec3(0, -2 * h / getHeight(), 0), 1, 1, uvFrom, uvTo);
	}

	/**
	 * Text with its top-left at (x, y) window pixels, glyphs scale times 8x12 pixels, in the colour
	 * 0xRRGGBBAA held in the low 32 bits; drawn on top, leaving depth and blending as they were.
	 */
	public static void sysPrint(int x, int y, int scale, long rgba, String text) {
		// Made on first use, so it needs the GL context from init().
		if (fontTexture == 0)
			fontTexture = createFontTexture();
		int quadFloats = 6 * VERTEX_FLOATS;
		float[] vertices = new float[text.length() * quadFloats];
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Characters outside 32-126, including newline, draw as '?'. Glyph indices run from 0
			// to 94.
			int glyph = (c < 32 || c > 126 ? '?' : c) - 32;
			// 'A' (65) is glyph 33, which is column 1, row 2, so uv starts at (0.0625, 0.333).
			Vec2 uvFrom = new Vec2(glyph % 16 / 16.0f, glyph / 16 / 6.0f);
			Vec2 uvTo = new Vec2(uvFrom.x + 1 / 16.0f, uvFrom.y + 1 / 6.0f);
			// Glyphs advance by 8 * scale pixels along a single line.
			float[] quad = rectangleVertices(x + i * GLYPH_WIDTH * scale, y, GLYPH_WIDTH * scale, GLYPH_HEIGHT * scale, uvFrom, uvTo);
			System.arraycopy(quad, 0, vertices, i * quadFloats, quadFloats);
		}
		boolean depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
		BlendModes blend = blendMode;
		setDepthTest(false);
		setBlendMode(BlendModes.ALPHA_BLEND);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, fontTexture);
		// For example, 0xFF8000FF gives colour (1, about 0.5, 0) with alpha 1.
		Vec3 colour = new Vec3((rgba >> 24 & 0xff) / 255.0f, (rgba >> 16 & 0xff) / 255.0f, (rgba >> 8 & 0xff) / 255.0f);
		drawHelper(vertices, GL11.GL_TRIANGLES, identityVP, (rgba & 0xff) / 255.0f, colour);
		setBlendMode(blend);
		setDepthTest(depthTest);
	}

	/** White glyphs of characters 32 to 127 on a transparent 16 x 6 grid of 8x12 cells. */
	private static int createFontTexture() {
		// A 128 x 72 atlas.
		BufferedImage image = new BufferedImage(16 * GLYPH_WIDTH, 6 * GLYPH_HEIGHT, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, GLYPH_HEIGHT - 1));
		g.setColor(Color.WHITE);
		for (int c = 32; c < 128; c++) {
			int x = (c - 32) % 16 * GLYPH_WIDTH, y = (c - 32) / 16 * GLYPH_HEIGHT;
			// Each glyph kept to its cell, its baseline 3 pixels above the cell's bottom for descenders
			g.setClip(x, y, GLYPH_WIDTH, GLYPH_HEIGHT);
			g.drawString(String.valueOf((char) c), x, y + GLYPH_HEIGHT - 3);
		}
		g.dispose();
		// Nearest filtering without mipmaps keeps the small glyphs sharp.
		return createTexture(toImage(image), false, false, false);
	}

	/** Draws vertices of 8 floats (position, uv, unused normal) with RGL's own program. */
	private static void drawHelper(float[] vertices, int mode, FloatBuffer VP, float alpha, Vec3 colour) {
		GL20.glUseProgram(helperShader);
		// VP supplies 16 column-major floats from its position.
		GL20.glUniformMatrix4(helperVP, false, VP);
		GL20.glUniform4f(helperColor, colour.x, colour.y, colour.z, alpha);
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, helperVBO);
		// The buffer only grows; it is never shrunk.
		if (helperData.capacity() < vertices.length)
			helperData = BufferUtils.createFloatBuffer(vertices.length);
		// clear() resets the position so put() starts at 0, and flip() limits the upload to this
		// draw's floats.
		helperData.clear();
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, helperData.put(vertices).flip(), GL15.GL_STREAM_DRAW);
		// Attribute 0 is in_Position, bound in loadShader; the normal is skipped with -1.
		drawBuffer(helperVBO, vertices.length / VERTEX_FLOATS, mode, 0, helperUV, -1);
	}

	// ---------------- Math and random ----------------

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	public static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	public static Vec3 lerp(Vec3 a, Vec3 b, float t) {
		return a.add(b.subtract(a).multiply(t));
	}

	public static float distance(Vec3 a, Vec3 b) {
		return a.subtract(b).getLength();
	}

	/** True when the ray from origin along unitDirection (t >= 0) passes within radius of centre. */
	public static boolean rayHitsSphere(Vec3 origin, Vec3 unitDirection, Vec3 centre, float radius) {
		Vec3 toCentre = centre.subtract(origin);
		float t = Math.max(0, toCentre.dot(unitDirection));
		// Squared distance from the centre to the ray is |toCentre|^2 - t^2. With t clamped to 0,
		// a centre behind the origin is measured from the origin itself. unitDirection must have
		// length 1.
		return toCentre.getLengthSquared() - t * t <= radius * radius;
	}

	/** Uniform in [min, max). */
	public static float randRangeF(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	/** Uniform in [min, max), with a random sign. */
	public static float randRangeFS(float min, float max) {
		// Lies in (-max, -min] or [min, max).
		return random.nextBoolean() ? randRangeF(min, max) : -randRangeF(min, max);
	}

	/** Uniform in [min, max], both ends included. */
	public static int randRangeI(int min, int max) {
		// Needs max >= min, because nextInt throws on a bound that is not positive.
		return min + random.nextInt(max - min + 1);
	}

	/** A uniform random point inside the ball of the radius around the origin. */
	public static Vec3 ballRand(float radius) {
		Vec3 p;
		// Rejection sampling: about 52% of the cube lies inside the ball, so it takes about 2
		// tries on average.
		do
			p = new Vec3(randRangeF(-1, 1), randRangeF(-1, 1), randRangeF(-1, 1));
		while (p.getLengthSquared() > 1);
		return p.multiply(radius);
	}
}
