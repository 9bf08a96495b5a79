package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;
import java.nio.Buffer;
import java.nio.channels.FileChannel;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Writes one (buffer, index) pair as the index, the capacity, then the buffer bytes, matching what
 * readTrieNodes expects.
 */
public final class TrieSerializer$$anonfun$writeBuffers$1 extends g implements df {
    private FileChannel channel;

    private DataOutputStream data;

    public final int apply(final dm tuple) {
        try {
            if (tuple != null) {
                final TrieBuffer buffer = (TrieBuffer) tuple.a();
                final int index = tuple.j();
                ((Buffer) buffer.buffer()).flip();
                data.writeInt(index);
                // The size written is the capacity, while the bytes written run only up to the
                // limit. The two agree only when the buffer is full.
                data.writeInt(buffer.capacity());
                return channel.write(buffer.buffer());
            } else {
                throw new bt(tuple);
            }
        } catch (final Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    @Override
    public final Object apply(final Object v1) {
        return u.a(apply((dm) v1));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
