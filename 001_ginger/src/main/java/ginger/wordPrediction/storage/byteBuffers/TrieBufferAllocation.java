/*
 * Turns a pair of n-gram order and node count into a pair of that same order and a TrieBuffer
 * sized for that many nodes, taken from the captured allocator. Only the order equal to
 * highestNgramOrder is flagged as the last level when the buffer is allocated.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.wordPrediction.interfaces.StandardBufferAllocator;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TrieBufferAllocation extends AbstractFunction1 implements Serializable {
    private final StandardBufferAllocator bufferAllocator;
    private final int highestNgramOrder;

    public TrieBufferAllocation(StandardBufferAllocator bufferAllocator, int highestNgramOrder) {
        this.bufferAllocator = bufferAllocator;
        this.highestNgramOrder = highestNgramOrder;
    }

    @Override
    public final Object apply(Object v1) {
        // The generic entry point casts to a pair, so a value of any other type fails with
        // ClassCastException.
        return apply((Tuple2) v1);
    }

    // maps (order, number of nodes) to (order, allocated buffer)
    public final Tuple2 apply(Tuple2 tuple) {
        // A null pair fails with MatchError instead of being allocated.
        if (tuple == null) {
            throw new MatchError(tuple);
        }
        int order = tuple._1$mcI$sp();
        int numberOfNodes = tuple._2$mcI$sp();
        // With highestNgramOrder 3, the pair (3, 1000) allocates with the flag true and (2, 500)
        // with false, and each order stays in its result pair.
        return new Tuple2(BoxesRunTime.boxToInteger(order), TrieBuffer$.MODULE$.allocateByNumOfNodes(order == highestNgramOrder, numberOfNodes, bufferAllocator));
    }
}
