/*
 * Allocates ByteBuffers of a requested capacity and takes them back through freeBuffer.
 */
package ginger.wordPrediction.interfaces;

import java.nio.ByteBuffer;

public interface IBufferAllocator {
    ByteBuffer allocateBuffer(int capacity);

    void freeBuffer(ByteBuffer buffer);
}
