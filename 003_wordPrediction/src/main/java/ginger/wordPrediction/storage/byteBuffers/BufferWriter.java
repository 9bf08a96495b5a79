package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.channels.FileChannel;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Writes one trie buffer as its number, its capacity and then its bytes, the same layout that
 * readTrieNodes reads back.
 */
public final class BufferWriter extends g implements df {

    private FileChannel channel;
    private DataOutputStream data;


    public final int apply(dm x) {
        try {
            if (x != null) {
                TrieBuffer buffer = (TrieBuffer) x.a();
                int bufferNumber = x.j();
                ((Buffer) buffer.buffer()).flip();
                data.writeInt(bufferNumber);
                data.writeInt(buffer.capacity());
                return channel.write(buffer.buffer());
            } else {
                // A null element throws instead of writing a partial record.
                throw new bt(x);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object apply(Object v1) {
        return u.a(apply((dm)v1));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
