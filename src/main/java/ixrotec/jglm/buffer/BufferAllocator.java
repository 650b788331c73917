package ixrotec.jglm.buffer;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/** Allocates buffers for various uses. Currently supporting byte and float buffers.
 *
 */
public interface BufferAllocator {

	/** Allocates a byte buffer of given size.
	 * 
	 * @param size is the byte count of the buffer
	 * @return a freshly allocated buffer
	 */
	public ByteBuffer allocateByteBuffer(int size);

	/** Allocates a float buffer of given size.
	 * 
	 * @param size is the size of the buffer
	 * @return a freshly allocated buffer
	 */
	public FloatBuffer allocateFloatBuffer(int size);

}
