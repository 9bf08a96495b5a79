/*
 * IBufferAllocator that hands out direct ByteBuffers from the JVM.
 */
package ginger.wordPrediction.interfaces;

import java.nio.ByteBuffer;

public class StandardBufferAllocator implements IBufferAllocator {
    public ByteBuffer allocateBuffer(int capacity){
        return ByteBuffer.allocateDirect(capacity);
    }

    /**
     * Does nothing; the JVM reclaims the memory once the buffer is unreachable.
     */
    public void freeBuffer(ByteBuffer buffer){}
}
