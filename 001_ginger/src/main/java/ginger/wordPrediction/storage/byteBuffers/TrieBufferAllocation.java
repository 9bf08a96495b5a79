package ginger.wordPrediction.storage.byteBuffers;

import ginger.wordPrediction.interfaces.StandardBufferAllocator;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

/**
 * Turns each (order, node count) pair into a buffer sized for that many nodes.
 */
public final class TrieBufferAllocation extends g implements dd {
    private final StandardBufferAllocator bufferAllocator;
    private final int highestNgramOrder;

    public TrieBufferAllocation(StandardBufferAllocator bufferAllocator, int highestNgramOrder) {
        this.bufferAllocator = bufferAllocator;
        this.highestNgramOrder = highestNgramOrder;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((dk) v1);
    }

    // maps (order, number of nodes) to (order, allocated buffer)
    public final dk apply(dk tuple) {
        if (tuple == null) {
            throw new bt(tuple);
        }
        int order = tuple.f();
        int numberOfNodes = tuple.j();
        // Only the highest order is allocated as a leaf buffer, since its nodes never have
        // children.
        return new dk(u.a(order), TrieBuffer$.MODULE$.allocateByNumOfNodes(order == highestNgramOrder, numberOfNodes, bufferAllocator));
    }
}
