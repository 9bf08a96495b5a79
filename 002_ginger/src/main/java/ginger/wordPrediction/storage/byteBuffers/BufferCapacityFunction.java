package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

public final class BufferCapacityFunction extends g implements dd {

    /**
     * Takes a pair holding a TrieBuffer as its second element and reports that buffer's capacity.
     */
    public final int apply(final dk entry) {
        int capacity;
        // A null pair is rejected with an exception instead of yielding a capacity.
        if (entry == null) {
            throw new bt(entry);
        } else {
            TrieBuffer buffer = (TrieBuffer) entry.b();
            capacity = buffer.capacity();
        }

        return capacity;
    }

    @Override
    public final Object apply(final Object v1) {
        return u.a(this.apply((dk) v1));
    }

}
