/*
 * Holds an immutable pair of floats that can measure its length, compare itself with a tolerance
 * and write itself, x then y, into float buffers. getBuffer fills a fresh buffer through store, so
 * both give the same order.
 */
package ixrotec.jglm;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import ixrotec.FloatBufferable;

/** An immutable two component vector. */
public class Vec2 implements Vec, FloatBufferable {
	public final float x, y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int getDimensions() {
		return 2;
	}

	@Override
	public float getLength() {
		return (float) Math.sqrt(getLengthSquared());
	}

	@Override
	public float getLengthSquared() {
		return x * x + y * y;
	}

	@Override
	public FloatBuffer getBuffer() {
		// Direct and in native byte order, as LWJGL uploads require.
		FloatBuffer buff = ByteBuffer.allocateDirect(2 * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		store(buff);
		buff.flip();
		return buff;
	}

	@Override
	public boolean equalsWithEpsilon(Vec b) {
		return equalsWithEpsilon(b, Vec3.EPSILON);
	}

	@Override
	public boolean equalsWithEpsilon(Vec b, float epsilon) {
		// A vector of any other class is never equal.
		if (!(b instanceof Vec2))
			return false;
		Vec2 v = (Vec2) b;
		// Each component is checked on its own, so (0,0) against (0.5,0.5) with epsilon 0.5 counts
		// as equal.
		return Math.abs(x - v.x) <= epsilon && Math.abs(y - v.y) <= epsilon;
	}

	@Override
	public FloatBuffer store(FloatBuffer buff) {
		return buff.put(x).put(y);
	}

	@Override
	public int getFloatCount() {
		return 2;
	}
}
