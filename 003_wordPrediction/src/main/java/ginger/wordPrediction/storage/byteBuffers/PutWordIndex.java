/*
 * Writes an int as one char at the current position of the given ByteBuffer and returns that
 * buffer.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PutWordIndex extends AbstractFunction1 implements Serializable {
    private ByteBuffer buffer;

    public PutWordIndex() {
    }

    public PutWordIndex(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public final  Object apply(Object v1) {
        return this.apply(BoxesRunTime.unboxToInt(v1));
    }

    public final ByteBuffer apply(int x) {
        // Relative putChar advances the position by 2 and keeps only the low 16 bits, so 65536 is
        // written as 0.
        return this.buffer.putChar((char)x);
    }
}
