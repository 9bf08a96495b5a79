package ginger.wordPrediction.storage.byteBuffers;

import ginger.b.ai;
import ginger.wordPrediction.interfaces.IBufferAllocator;

import java.nio.ByteBuffer;

import scala.Serializable;

/**
 * Singleton holding the record sizes and the factories that build TrieBuffers.
 */
public final class TrieBuffer$
    implements Serializable {

  /**
   * the size of a single node saved in trie buffer (in bytes) which are entry-nodes
   */
  private final int NodeSizeInNodeBuffer;

  /**
   * the size of a single node saved in trie buffer (in bytes) which are leaves
   */
  private final int NodeSizeInLeafBuffer = 6;

  // allocate:
  public TrieBuffer allocateByNumOfNodes(boolean isLeafBuffer, int size, IBufferAllocator bufferAllocator) {
	// Converts a node count into bytes, for example 100 leaves take 600 bytes and 100 nodes take
	// 1200. The product is int, so very large counts overflow.
	int num = size * (isLeafBuffer ? NodeSizeInLeafBuffer()
	    : NodeSizeInNodeBuffer());
	return allocateByTotalSize(isLeafBuffer, num, bufferAllocator);
  }

  public TrieBuffer allocateByTotalSize(boolean isLeafBuffer, int size,
      IBufferAllocator bufferAllocator) {
        // The byte order is set from ai.a.b(), so reader and writer must use the same order.
        ByteBuffer byteBuffer = bufferAllocator.allocateBuffer(size).order(ai.a.b());
	return new TrieBuffer(byteBuffer, isLeafBuffer);
  }

  /**
   * @return the size of a single node saved in trie buffer (in bytes) which are leaves
   */
  public int NodeSizeInLeafBuffer() {
	return this.NodeSizeInLeafBuffer;
  }

  /**
   * @return the size of a single node saved in trie buffer (in bytes) which are entry-nodes
   */
  public int NodeSizeInNodeBuffer() {
	return this.NodeSizeInNodeBuffer;
  }

  public static TrieBuffer$ MODULE$ = null;

  static {
      new TrieBuffer$();
  }

  private TrieBuffer$() {
        MODULE$ = this;
        // 12 bytes per node: 2 for wordIndex plus 4 for frequency, then 4 for contextFrom and 2
        // for contextAmount.
        this.NodeSizeInNodeBuffer = 6 + 4 + 2;
  }
}
