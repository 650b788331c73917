package ixrotec.jglm;

/** Builders for the usual transformation matrices, with OpenGL's conventions (right-handed, the eye looks down -Z). */
public class Matrices {

	/** A perspective projection: vertical field of view in degrees, clip z from -1 (near) to 1 (far). */
	public static Mat4 perspective(float fovyDegrees, float aspect, float near, float far) {
		// f is the cotangent of half the field of view: 90 degrees gives 1.
		float f = 1.0f / (float) Math.tan(Math.toRadians(fovyDegrees) / 2.0);
		float[] m = new float[16];
		m[0] = f / aspect;
		m[5] = f;
		// Maps eye-space z = -near to -1 and z = -far to 1.
		m[10] = (far + near) / (near - far);
		// Puts -z into w for the perspective divide.
		m[11] = -1;
		m[14] = 2 * far * near / (near - far);
		return new Mat4(m);
	}

	/** A view matrix for an eye at eye looking at centre, with up pointing up on the screen. */
	public static Mat4 lookAt(Vec3 eye, Vec3 centre, Vec3 up) {
		Vec3 f = centre.subtract(eye).getUnitVector();
		// up must not be parallel to the view direction, or s has zero length.
		Vec3 s = f.cross(up).getUnitVector();
		Vec3 u = s.cross(f);
		return new Mat4(new float[] {
			s.x, u.x, -f.x, 0,
			s.y, u.y, -f.y, 0,
			s.z, u.z, -f.z, 0,
			-s.dot(eye), -u.dot(eye), f.dot(eye), 1 });
	}

	/** A rotation by angle radians around axis, counter-clockwise looking down the axis. */
	public static Mat4 rotate(float angle, Vec3 axis) {
		Vec3 a = axis.getUnitVector();
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle), t = 1 - c;
		return new Mat4(new float[] {
			t * a.x * a.x + c, t * a.x * a.y + s * a.z, t * a.x * a.z - s * a.y, 0,
			t * a.x * a.y - s * a.z, t * a.y * a.y + c, t * a.y * a.z + s * a.x, 0,
			t * a.x * a.z + s * a.y, t * a.y * a.z - s * a.x, t * a.z * a.z + c, 0,
			0, 0, 0, 1 });
	}

	public static Mat4 translate(Vec3 v) {
		Mat4 r = new Mat4(1);
		// Elements 12-14 are column 3, the translation.
		r.m[12] = v.x;
		r.m[13] = v.y;
		r.m[14] = v.z;
		return r;
	}

	public static Mat4 scale(Vec3 v) {
		Mat4 r = new Mat4(1);
		r.m[0] = v.x;
		r.m[5] = v.y;
		r.m[10] = v.z;
		return r;
	}
}
