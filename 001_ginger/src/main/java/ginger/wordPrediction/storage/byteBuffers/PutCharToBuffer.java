package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class PutCharToBuffer extends g implements df {
    private ByteBuffer byteBuffer;

    /**
     * Writes at the buffer position and advances it by two bytes; indexes above 65535 are
     * truncated by the char cast.
     */
    public final ByteBuffer apply(final int charToAdd) {

        return this.byteBuffer.putChar((char)charToAdd);
    }

    @Override
    public final Object apply(Object charToAdd) {
        return this.apply(u.e(charToAdd));
    }
}
