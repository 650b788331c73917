/*
 * Checks RGL's geometry and image helpers with no window: packing vectors into float buffers,
 * turning OBJ text into interleaved vertices, loading PNG files, ray–sphere tests and plane
 * generation. The parsed and generated vertices share one layout of eight floats: position in
 * 0..2, uv in 3..4 and normal in 5..7. The offsets used in the slices below follow from that
 * stride.
 */
package ixrotec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import ixrotec.jglm.Vec2;
import ixrotec.jglm.Vec3;

class RGLTest {
    /**
     * Reads from position to limit and moves the position to the limit, so each buffer can be read
     * only once this way.
     */
    private static float[] contents(FloatBuffer buff) {
        float[] values = new float[buff.remaining()];
        buff.get(values);
        return values;
    }

    @Test
    void bufferFromArrayHoldsEachElementInOrder() {
        FloatBuffer buff = RGL.bufferFromArray(new FloatBufferable[] { new Vec3(1, 2, 3), new Vec2(4, 5), new Vec3(6, 7, 8) });
        assertEquals(0, buff.position());
        // Capacity 8 = 3 + 2 + 3 floats, so the buffer is sized to exactly what the elements hold.
        assertEquals(8, buff.capacity());
        assertArrayEquals(new float[] { 1, 2, 3, 4, 5, 6, 7, 8 }, contents(buff));
        assertArrayEquals(new float[] { 9, 8 }, contents(RGL.bufferFromArray(new float[] { 9, 8 })));
    }

    private static float[] parse(String obj, Vec3 offset) throws Exception {
        return RGL.parseOBJ(new BufferedReader(new StringReader(obj)), offset);
    }

    @Test
    void objReadsEachFaceFormWithOffsetAndFlippedV() throws Exception {
        String obj = "v 1 2 3\nv 4 5 6\nv 7 8 9\nvt 0.25 0.75\nvn 0 0 1\n"
                + "f 1 2 3\nf 1/1 2/1 3/1\nf 1//1 2//1 3//1\nf 3/1/1 2/1/1 1/1/1\n";
        // Face i starts at float i × 24; for example float 32 is the second vertex of the second
        // face, vertex 2 = (4,5,6) plus the offset.
        float[] v = parse(obj, new Vec3(10, 20, 30));
        // 4 faces × 3 vertices × 8 floats = 96.
        assertEquals(4 * 3 * 8, v.length);
        // Plain v: position only, with the offset added
        assertArrayEquals(new float[] { 11, 22, 33, 0, 0, 0, 0, 0 }, Arrays.copyOfRange(v, 0, 8));
        // v/vt: uv v becomes 1 - v
        assertArrayEquals(new float[] { 14, 25, 36, 0.25f, 0.25f, 0, 0, 0 }, Arrays.copyOfRange(v, 32, 40));
        // v//vn: normal, no uv
        assertArrayEquals(new float[] { 17, 28, 39, 0, 0, 0, 0, 1 }, Arrays.copyOfRange(v, 64, 72));
        // v/vt/vn
        assertArrayEquals(new float[] { 17, 28, 39, 0.25f, 0.25f, 0, 0, 1 }, Arrays.copyOfRange(v, 72, 80));
    }

    @Test
    void objSplitsAPolygonIntoAFan() throws Exception {
        // A five-sided face becomes three triangles, so nine vertices; the loop keeps each
        // vertex's x at stride 8.
        float[] v = parse("v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv -1 1 0\nf 1 2 3 4 5\n", new Vec3(0, 0, 0));
        float[] xs = new float[v.length / 8];
        for (int i = 0; i < xs.length; i++)
            xs[i] = v[i * 8];
        // (1 2 3) (1 3 4) (1 4 5)
        assertArrayEquals(new float[] { 0, 1, 1, 0, 1, 0, 0, 0, -1 }, xs);
    }

    @Test
    void loadImageKeepsRowsTopFirstWithOrWithoutAlpha() throws Exception {
        // Test class path root, where the PNGs are written and then loaded by file name alone.
        File folder = new File(RGLTest.class.getResource("/").toURI());
        BufferedImage rgba = new BufferedImage(1, 2, BufferedImage.TYPE_INT_ARGB), rgb = new BufferedImage(1, 2, BufferedImage.TYPE_INT_RGB);
        // An ARGB int holds alpha in its top byte, and the loaded data comes out in R, G, B, A
        // byte order.
        rgba.setRGB(0, 0, 0x40102030);
        rgb.setRGB(0, 1, 0x00a0b0c0);
        ImageIO.write(rgba, "png", new File(folder, "test-rgba.png"));
        ImageIO.write(rgb, "png", new File(folder, "test-rgb.png"));

        RGL.Image image = RGL.loadImage("test-rgba.png");
        assertEquals(4, image.components);
        // 1 × 2 pixels × 4 components = 8 bytes.
        assertEquals(8, image.data.remaining());
        assertArrayEquals(new byte[] { 0x10, 0x20, 0x30, 0x40 }, new byte[] { image.data.get(0), image.data.get(1), image.data.get(2), image.data.get(3) });

        image = RGL.loadImage("test-rgb.png");
        assertEquals(3, image.components);
        assertEquals(1, image.width);
        assertEquals(2, image.height);
        // Only the bottom row was set, so the first three bytes being zero shows the untouched top
        // row comes first.
        assertArrayEquals(new byte[] { 0, 0, 0, (byte) 0xa0, (byte) 0xb0, (byte) 0xc0 }, new byte[] { image.data.get(0), image.data.get(1), image.data.get(2), image.data.get(3), image.data.get(4), image.data.get(5) });
    }

    @Test
    void rayHitsSphereOnlyAheadOfItsOrigin() {
        Vec3 origin = new Vec3(0, 0, 0), direction = new Vec3(0, 0, -1);
        // Centre 0.9 off the ray's line with radius 1 is a hit; at 1.1 it is a miss.
        assertTrue(RGL.rayHitsSphere(origin, direction, new Vec3(0.9f, 0, -5), 1));
        assertFalse(RGL.rayHitsSphere(origin, direction, new Vec3(1.1f, 0, -5), 1));
        // This sphere lies on the line but behind the origin, so it must not count.
        assertFalse(RGL.rayHitsSphere(origin, direction, new Vec3(0, 0, 5), 1));
    }

    @Test
    void planeFacesItsNormalWithUvAtTheCorners() {
        // 2 x 1 cells over x 0..4 (right) and z 0..2 (down): the normal is unit(down x right) = +Y
        float[] v = RGL.planeVertices(new Vec3(0, 0, 0), new Vec3(4, 0, 0), new Vec3(0, 0, 2), 2, 1, new Vec2(1, 1), new Vec2(3, 5));
        assertEquals(2 * 6 * 8, v.length);
        for (int i = 0; i < v.length / 8; i++) {
            assertArrayEquals(new float[] { 0, 1, 0 }, Arrays.copyOfRange(v, i * 8 + 5, i * 8 + 8));
            // uv follows the position: u from x, v from z
            assertEquals(1 + v[i * 8] / 2, v[i * 8 + 3], 1e-6f);
            assertEquals(1 + v[i * 8 + 2] * 2, v[i * 8 + 4], 1e-6f);
        }
        for (int t = 0; t < 4; t++) {
            // Triangle t takes floats t × 24 to t × 24 + 23, three vertices of eight floats each.
            Vec3 a = new Vec3(v[t * 24], v[t * 24 + 1], v[t * 24 + 2]);
            Vec3 b = new Vec3(v[t * 24 + 8], v[t * 24 + 9], v[t * 24 + 10]);
            Vec3 c = new Vec3(v[t * 24 + 16], v[t * 24 + 17], v[t * 24 + 18]);
            // Counter-clockwise seen from +Y
            assertTrue(b.subtract(a).cross(c.subtract(a)).y > 0, "triangle " + t);
        }
        // The far corner gets uvTo
        assertArrayEquals(new float[] { 4, 0, 2, 3, 5 }, Arrays.copyOfRange(v, 88, 93));
    }
}
