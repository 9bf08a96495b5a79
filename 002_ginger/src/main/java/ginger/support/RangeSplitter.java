/*
 * An eagerly created shared helper that splits 0 until length into a given number of consecutive
 * ChunkRange ranges.
 */
package ginger.support;

import scala.Predef$;
import scala.collection.IndexedSeq;

public final class RangeSplitter {
    private RangeSplitter() {
        super();
        instance = this;
    }

    public IndexedSeq splitRange(int length, int chunks) {
        // Uses integer division: length 2 split into 3 chunks gives two empty ranges and then 0
        // until 2, and a chunk count of 0 throws ArithmeticException.
        final int chunkSize = length / chunks;
        final int remainder = length % chunks;

        return (IndexedSeq)scala.runtime.RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0),chunks).map(new ChunkRange(chunks,chunkSize,remainder),scala.collection.immutable.IndexedSeq$.MODULE$.canBuildFrom());
    }

    public static RangeSplitter instance = null;

    static {
        new RangeSplitter();
    }
}
