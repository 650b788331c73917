package ixrotec;

import java.nio.FloatBuffer;

/** This interface provides a common way to handle types that need to store 
 * their data into a float buffer.
 * 
 */
public interface FloatBufferable {

	/** Stores some data into the float buffer.
	 * 
	 * @param buff is the buffer to store the data into
	 * @return the buffer passed to the store() function
	 */
	public FloatBuffer store(FloatBuffer buff);

	/** Returns the number of floats this floatableBuffer stores.
	 * 
	 * @return float count
	 */
	public int getFloatCount();
}
