/*
 * Immutable vector arithmetic: each operation builds a new Vec3, so no value already handed out is
 * ever changed. Length is the square root of the dot product with itself, and the unit vector is
 * this vector times the reciprocal of that length. store writes x, y, z into a caller's buffer,
 * and getBuffer does the same into a new direct buffer flipped for reading.
 */
package ixrotec.jglm;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import ixrotec.FloatBufferable;

/** An immutable three component vector; every operation returns a new vector. */
public class Vec3 implements Vec, FloatBufferable {
	public static final float EPSILON = 1e-5f;

	public final float x, y, z;

	public Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3 add(Vec3 b) {
		return new Vec3(x + b.x, y + b.y, z + b.z);
	}

	public Vec3 add(float bx, float by, float bz) {
		return new Vec3(x + bx, y + by, z + bz);
	}

	public Vec3 subtract(Vec3 b) {
		return new Vec3(x - b.x, y - b.y, z - b.z);
	}

	public Vec3 multiply(float s) {
		return new Vec3(x * s, y * s, z * s);
	}

	public float dot(Vec3 b) {
		return x * b.x + y * b.y + z * b.z;
	}

	public Vec3 cross(Vec3 b) {
		// Right-handed: (1,0,0) x (0,1,0) gives (0·0−0·1, 0·0−1·0, 1·1−0·0) = (0,0,1).
		return new Vec3(y * b.z - z * b.y, z * b.x - x * b.z, x * b.y - y * b.x);
	}

	/** Returns this vector scaled to length 1 (a zero vector gives NaN components). */
	public Vec3 getUnitVector() {
		return multiply(1.0f / getLength());
	}

	@Override
	public int getDimensions() {
		return 3;
	}

	@Override
	public float getLength() {
		return (float) Math.sqrt(getLengthSquared());
	}

	@Override
	public float getLengthSquared() {
		return dot(this);
	}

	@Override
	public FloatBuffer getBuffer() {
		// 3 × Float.BYTES = 12 bytes, direct and in native byte order as OpenGL reads them.
		FloatBuffer buff = ByteBuffer.allocateDirect(3 * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		store(buff);
		// After three puts the position is 3; flip sets limit 3 and position 0, else a reader
		// would see nothing remaining.
		buff.flip();
		return buff;
	}

	@Override
	public boolean equalsWithEpsilon(Vec b) {
		return equalsWithEpsilon(b, EPSILON);
	}

	@Override
	public boolean equalsWithEpsilon(Vec b, float epsilon) {
		if (!(b instanceof Vec3))
			return false;
		Vec3 v = (Vec3) b;
		// The bound is absolute and inclusive, so a difference of exactly epsilon still counts as
		// equal.
		return Math.abs(x - v.x) <= epsilon && Math.abs(y - v.y) <= epsilon && Math.abs(z - v.z) <= epsilon;
	}

	@Override
	public FloatBuffer store(FloatBuffer buff) {
		// Advances the position by three and returns the same buffer so stores can chain; the
		// caller flips.
		return buff.put(x).put(y).put(z);
	}

	@Override
	public int getFloatCount() {
		return 3;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
