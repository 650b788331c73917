package ixrotec.jglm;

import java.nio.FloatBuffer;

public interface Vec {
	public int getDimensions();

	/** Returns vector length.
	 * 
	 * @return a non negative float value for vector length.
	 */
	public float getLength();

	/** Returns vector length squared
	 * 
	 * @return a non negative float value for vector length squared.
	 */
	public float getLengthSquared();

	/** Returns a buffer containing all vector elements.
	 * 
	 * @return float buffer.
	 */
	public FloatBuffer getBuffer();
	
	/** Tests if this vector is equal to other vector with default
	 * epsilon.
	 * 
	 * @param b is other vector
	 * @return true if this and vector b are equal withing default epsilon
	 */
	public boolean equalsWithEpsilon(Vec b);

	/** Tests if this vector is equal to other vector with given
	 * epsilon as a tolerance.
	 * 
	 * @param b is other vector
	 * @param epsilon is a non-negative float value that determines the tolerance
	 * @return true if this and vector b are equal withing given epsilon
	 */
	public boolean equalsWithEpsilon(Vec b, float epsilon);
}
