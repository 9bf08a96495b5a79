package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class PutWordIndex extends g implements df {
    private ByteBuffer buffer;

    public PutWordIndex() {
    }

    public final  Object apply(Object v1) {
        return this.apply(u.e(v1));
    }

    /**
     * A relative put, so each call moves the buffer position 2 bytes. Indexes must fit in an
     * unsigned 16-bit char.
     */
    public final ByteBuffer apply(int x) {
        return this.buffer.putChar((char)x);
    }
}
