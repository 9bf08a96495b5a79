/*
 * IBufferAllocator whose allocate and free calls run in the native library, which the static block
 * loads.
 */
package ginger.wordPrediction.interfaces;

import java.nio.ByteBuffer;

public class NativeBufferAllocator implements IBufferAllocator {
    static {
        WpNativeLibraryManager.loadLibrary();
    }

    @Override
    public native ByteBuffer allocateBuffer(int capacity);

    @Override
    public native void freeBuffer(ByteBuffer buffer);
}
