/*
 * A Scala function that maps a chunk number to the half-open index range that chunk covers when a
 * length is split into equal chunks.
 */
package ginger.support;

import scala.Predef$;
import scala.collection.immutable.Range;
import scala.Serializable;

public final class ChunkRange extends scala.runtime.AbstractFunction1 implements Serializable {
    private final int chunks;
    private final int chunkSize;
    private final int remainder;

    public ChunkRange(int chunks, int chunkSize, int remainder) {
        super();
        this.chunks = chunks;
        this.chunkSize = chunkSize;
        this.remainder = remainder;
    }

    // The last chunk also takes the remainder.
    public final Range rangeOf(int chunkNum) {
        // With chunkSize 3, 3 chunks and remainder 1, chunk 0 is 0 until 3, chunk 1 is 3 until 6,
        // and chunk 2 is 6 until 10.
        return scala.runtime.RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(this.chunkSize * chunkNum),this.chunkSize * chunkNum + this.chunkSize + (chunkNum==this.chunks - 1?this.remainder:0));
    }

    @Override
    public final Object apply(Object v1) {
        return rangeOf(scala.runtime.BoxesRunTime.unboxToInt(v1));
    }
}
