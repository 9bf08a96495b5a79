/*
 * Writes one trie node buffer, paired with its slot index, to an output file. The index and the
 * buffer capacity go out as two ints on the data stream, then the buffer bytes go through the
 * channel, in the index, size, bytes order that readTrieNodes in TrieSerializer reads back.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;
import java.nio.Buffer;
import java.nio.channels.FileChannel;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TrieSerializer$$anonfun$writeBuffers$1 extends AbstractFunction1 implements Serializable {
    private FileChannel channel;

    private DataOutputStream data;

    public TrieSerializer$$anonfun$writeBuffers$1(final FileChannel channel, final DataOutputStream data) {
        this.channel = channel;
        this.data = data;
    }

    public final int apply(final Tuple2 tuple) {
        try {
            // A null pair has nothing to match, so it throws MatchError instead of writing.
            if (tuple != null) {
                final TrieBuffer buffer = (TrieBuffer) tuple._1();
                // The flip below makes the channel write from position zero up to where filling
                // stopped; the returned value is the number of bytes written.
                final int index = tuple._2$mcI$sp();
                ((Buffer) buffer.buffer()).flip();
                data.writeInt(index);
                data.writeInt(buffer.capacity());
                return channel.write(buffer.buffer());
            } else {
                throw new MatchError(tuple);
            }
        } catch (final Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    @Override
    public final Object apply(final Object v1) {
        return BoxesRunTime.boxToInteger(apply((Tuple2) v1));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
