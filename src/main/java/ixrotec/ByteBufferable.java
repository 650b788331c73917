package ixrotec;

import java.nio.ByteBuffer;

/**
 * The ByteBufferable provides a common interface for storing structured information in
 * byte buffer for convenient upload to the GPU.
 * 
 */
public interface ByteBufferable {

	/** Stores some data into the byte buffer.
	 * 
	 * @param buff is the buffer to store the data into
	 * @return the buffer passed to the store() function
	 */
	public ByteBuffer store(ByteBuffer buff);

	/** Returns the number of bytes this Bufferable stores.
	 * 
	 * @return byte count
	 */
	public int getByteCount();

}
