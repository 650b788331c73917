package ixrotec.jglm;

import java.nio.FloatBuffer;

import ixrotec.FloatBufferable;

/** A 4x4 float matrix, kept column-major as OpenGL reads it. */
public class Mat4 implements FloatBufferable {
	/** Element (row r, column c) is m[c * 4 + r]. */
	final float[] m;

	/** A matrix with the given value on the diagonal and zeros elsewhere (1 gives the identity). */
	public Mat4(float diagonal) {
		// Java zero-fills the array, so everything off the diagonal is 0.
		m = new float[16];
		m[0] = m[5] = m[10] = m[15] = diagonal;
	}

	Mat4(float[] elements) {
		// The array is kept, not copied, so later writes to it change this matrix.
		m = elements;
	}

	/** Returns this x b. */
	public Mat4 multiply(Mat4 b) {
		float[] r = new float[16];
		for (int c = 0; c < 4; c++)
			for (int row = 0; row < 4; row++)
				for (int k = 0; k < 4; k++)
					r[c * 4 + row] += m[k * 4 + row] * b.m[c * 4 + k];
		return new Mat4(r);
	}

	/** Returns the x, y, z of this x (v, w), divided by the resulting w unless that is 0 (a direction). */
	public Vec3 transform(Vec3 v, float w) {
		float[] r = new float[4];
		for (int row = 0; row < 4; row++)
			r[row] = m[row] * v.x + m[4 + row] * v.y + m[8 + row] * v.z + m[12 + row] * w;
		// With w 0 there is nothing to divide by, so the result stays a direction.
		float d = r[3] == 0 ? 1 : r[3];
		return new Vec3(r[0] / d, r[1] / d, r[2] / d);
	}

	@Override
	public FloatBuffer store(FloatBuffer buff) {
		return buff.put(m);
	}

	@Override
	public int getFloatCount() {
		return 16;
	}
}
