package ginger.wordPrediction.storage.byteBuffers;

import ginger.wordPrediction.interfaces.StandardBufferAllocator;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

public final class BufferAllocationMapper extends g implements dd {
    private StandardBufferAllocator bufferAllocator;
    private int highestNgramOrder;

    /**
     * Maps an (order, node count) pair to (order, buffer) sized for that many nodes. Only the
     * highest order is marked as last, since nodes there have no children.
     */
    public final dk apply(final dk entry) {
        dk result;
        if (entry == null) {
            throw new bt(entry);
        } else {
            int ngramOrder = entry.f();
            int amountOfNodes = entry.j();
            // The flag is true only when ngramOrder equals highestNgramOrder.
            result = new dk(u.a(ngramOrder), TrieBuffer$.MODULE$.allocateByNumOfNodes(ngramOrder == this.highestNgramOrder,
                    amountOfNodes,
                    this.bufferAllocator));
        }

        return result;
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((dk) v1);
    }

}
