package ixrotec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.FloatBuffer;

import org.junit.jupiter.api.Test;

import ixrotec.jglm.Vec2;
import ixrotec.jglm.Vec3;

class RGLTest {
    private static float[] contents(FloatBuffer buff) {
        float[] values = new float[buff.remaining()];
        buff.get(values);
        return values;
    }

    @Test
    void bufferFromArrayHoldsEachElementInOrder() {
        FloatBuffer buff = RGL.bufferFromArray(new FloatBufferable[] { new Vec3(1, 2, 3), new Vec2(4, 5), new Vec3(6, 7, 8) });
        assertEquals(0, buff.position());
        assertEquals(8, buff.capacity());
        assertArrayEquals(new float[] { 1, 2, 3, 4, 5, 6, 7, 8 }, contents(buff));
        assertArrayEquals(new float[] { 9, 8 }, contents(RGL.bufferFromArray(new float[] { 9, 8 })));
    }
}
