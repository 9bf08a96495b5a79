/*
 * Turns an (n-gram order, node count) pair into an (order, TrieBuffer) pair, allocating a buffer
 * sized for that many nodes from the given allocator.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.wordPrediction.interfaces.StandardBufferAllocator;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BufferAllocationMapper extends AbstractFunction1 implements Serializable {
    private StandardBufferAllocator bufferAllocator;
    private int highestNgramOrder;

    public BufferAllocationMapper(final StandardBufferAllocator bufferAllocator, final int highestNgramOrder) {
        this.bufferAllocator = bufferAllocator;
        this.highestNgramOrder = highestNgramOrder;
    }

    public final Tuple2 apply(final Tuple2 entry) {
        Tuple2 result;
        if (entry == null) {
            // A null pair has nothing to match and throws MatchError.
            throw new MatchError(entry);
        } else {
            int ngramOrder = entry._1$mcI$sp();
            int amountOfNodes = entry._2$mcI$sp();
            // Only the top level gets the first flag set; e.g. with highestNgramOrder 3, the pair
            // (3, 500) passes true and (2, 500) passes false.
            result = new Tuple2(BoxesRunTime.boxToInteger(ngramOrder), TrieBuffer$.MODULE$.allocateByNumOfNodes(ngramOrder == this.highestNgramOrder,
                    amountOfNodes,
                    this.bufferAllocator));
        }

        return result;
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((Tuple2) v1);
    }

}
