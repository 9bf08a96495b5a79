/*
 * Writes each int as a two-byte char at the buffer's current position, moving the position forward
 * by two; only the low 16 bits are kept, so values must lie in 0 to 65535.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PutCharToBuffer extends AbstractFunction1 implements Serializable {
    private ByteBuffer byteBuffer;

    public PutCharToBuffer(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    public final ByteBuffer apply(final int charToAdd) {

        return this.byteBuffer.putChar((char)charToAdd);
    }

    @Override
    public final Object apply(Object charToAdd) {
        return this.apply(BoxesRunTime.unboxToInt(charToAdd));
    }
}
