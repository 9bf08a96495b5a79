/*
 * Builds the per-order trie buffers. Applied to each (order, node count) pair, it stores in
 * buffers[order] a TrieBuffer sized for that many nodes, taken from the shared allocator. A null
 * pair raises MatchError.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.wordPrediction.interfaces.StandardBufferAllocator;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class BufferAllocationAction extends AbstractFunction1 implements Serializable {
   private int highestNgramOrder;
   private StandardBufferAllocator bufferAllocator;
   private TrieBuffer[] buffers;

   public final Object apply(final Object v1) {
      this.apply((Tuple2)v1);
      return BoxedUnit.UNIT;
   }

   public final void apply(final Tuple2 entry) {
      if (entry != null) {
         int order = entry._1$mcI$sp();
         int nodeCount = entry._2$mcI$sp();
         // The first argument is true only for the highest n-gram order, so the last level is
         // flagged apart from the inner ones.
         this.buffers[order] = TrieBuffer$.MODULE$.allocateByNumOfNodes(order == this.highestNgramOrder, nodeCount, this.bufferAllocator);
         BoxedUnit unit = BoxedUnit.UNIT;
      } else {
         throw new MatchError(entry);
      }
   }
}
