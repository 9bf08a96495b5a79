/*
 * Writes one numbered trie buffer to a file and can be passed as a Scala function over (buffer,
 * number) pairs. Two int header fields, the number and then the capacity, go through the data
 * stream, and the buffer's bytes then go through the channel. readTrieNodes reads this header back
 * before each section's bytes.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.channels.FileChannel;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BufferWriter extends AbstractFunction1 implements Serializable {

    private FileChannel channel;
    private DataOutputStream data;

    public BufferWriter(FileChannel channel, DataOutputStream data) {
        this.channel = channel;
        this.data = data;
    }

    public final int apply(Tuple2 x) {
        try {
            if (x != null) {
                TrieBuffer buffer = (TrieBuffer) x._1();
                int bufferNumber = x._2$mcI$sp();
                ((Buffer) buffer.buffer()).flip();
                data.writeInt(bufferNumber);
                data.writeInt(buffer.capacity());
                // Returns the number of bytes the channel wrote, which the generic apply below
                // boxes.
                return channel.write(buffer.buffer());
            } else {
                // A null pair matches no case, so it raises MatchError instead of being written.
                throw new MatchError(x);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(apply((Tuple2)v1));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
