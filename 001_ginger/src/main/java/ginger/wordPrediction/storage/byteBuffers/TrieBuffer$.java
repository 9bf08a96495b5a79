/*
 * Creates one shared instance that builds TrieBuffer objects, sizing each buffer as a fixed byte
 * width per node (12 for inner nodes, 6 for leaves) times the node count.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import java.nio.ByteBuffer;

import scala.Serializable;

public final class TrieBuffer$ implements Serializable {
  public static TrieBuffer$ MODULE$;

  static {
    // The constructor assigns itself to MODULE$, so creating it here is enough to publish the
    // singleton.
    new TrieBuffer$();
  }

  private final int NodeSizeInNodeBuffer;
  private final int NodeSizeInLeafBuffer;

  private TrieBuffer$() {
    MODULE$ = this;
    NodeSizeInNodeBuffer = 12;
    NodeSizeInLeafBuffer = 6;
  }

  public int NodeSizeInLeafBuffer() { return NodeSizeInLeafBuffer; }

  public int NodeSizeInNodeBuffer() { return NodeSizeInNodeBuffer; }

  public TrieBuffer allocateByNumOfNodes(final boolean isLeaf,
      final int amountOfNodes, final IBufferAllocator bufferAllocator) {
    // For example, 100 leaf nodes give 6 * 100 = 600 bytes.
    return allocateByTotalSize(isLeaf,
        (isLeaf ? NodeSizeInLeafBuffer() : NodeSizeInNodeBuffer())
            * amountOfNodes,
        bufferAllocator);
  }

  public TrieBuffer allocateByTotalSize(final boolean isLeaf,
      final int size, final IBufferAllocator bufferAllocator) {
    // The byte order from BufferDefaults is applied before wrapping, so TrieBuffer reads use that
    // order.
    final ByteBuffer buffer = bufferAllocator.allocateBuffer(size)
        .order(BufferDefaults.INSTANCE.getByteOrder());
    return new TrieBuffer(buffer, isLeaf);
  }
}
