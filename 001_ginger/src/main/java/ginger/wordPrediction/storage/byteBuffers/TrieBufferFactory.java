/*
 * Singleton that sizes TrieBuffers and allocates them through a caller-supplied IBufferAllocator,
 * applying the byte order from BufferDefaults. Node records are 12 bytes and leaf records 6,
 * matching the layout TrieBuffer reads and writes.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import java.nio.ByteBuffer;

import scala.Serializable;

public final class TrieBufferFactory implements Serializable {
    public static TrieBufferFactory INSTANCE;
    private final int NodeSizeInNodeBuffer = 12;
    private final int NodeSizeInLeafBuffer = 6;

    public int NodeSizeInLeafBuffer() {
        return NodeSizeInLeafBuffer;
    }

    public int NodeSizeInNodeBuffer() {
        return NodeSizeInNodeBuffer;
    }

    public TrieBuffer allocateByNumOfNodes(boolean allocateLeafBuffer, int numOfNodes, IBufferAllocator bufferFactory) {
        // Example: 100 leaf nodes need 600 bytes and 100 inner nodes need 1200. The product is an
        // int, so it must stay within int range.
        int byteSize = (allocateLeafBuffer ? this.NodeSizeInLeafBuffer() : this.NodeSizeInNodeBuffer()) * numOfNodes;
        return this.allocateByTotalSize(allocateLeafBuffer, byteSize, bufferFactory);
    }

    public TrieBuffer allocateByTotalSize(boolean allocateLeafBuffer, int totalSize, IBufferAllocator bufferFactory ) {
        // The byte order is set before any node is encoded, so multi-byte fields are read back in
        // the same order they were written.
        ByteBuffer allocatedBuffer = bufferFactory.allocateBuffer(totalSize).order(BufferDefaults.INSTANCE.getByteOrder() );
        return new TrieBuffer(allocatedBuffer, allocateLeafBuffer);
    }

    private TrieBufferFactory() {
        INSTANCE = this;
    }

    static {

        new TrieBufferFactory();
    }


}
