/*
 * Maps a (key, TrieBuffer) entry to that buffer's capacity, usable as a Scala function over such
 * entries.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BufferCapacityFunction extends AbstractFunction1 implements Serializable {

    public final int apply(final Tuple2 entry) {
        int capacity;
        if (entry == null) {
            throw new MatchError(entry);
        } else {
            // The second element must be a TrieBuffer, or the cast fails.
            TrieBuffer buffer = (TrieBuffer) entry._2();
            capacity = buffer.capacity();
        }

        return capacity;
    }

    @Override
    public final Object apply(final Object v1) {
        // Boxes the int result for the generic Function1 signature.
        return BoxesRunTime.boxToInteger(this.apply((Tuple2) v1));
    }

}
