package ginger.support;

import scala.cc;
import scala.collection.ap;

public final class RangeSplitter {
    private RangeSplitter() {
        super();
        instance = this;
    }

    /**
     * chunks of zero throws ArithmeticException.
     */
    public ap splitRange(int length, int chunks) {
        // Example: length 10, chunks 3 gives size 3, remainder 1.
        final int chunkSize = length / chunks;
        final int remainder = length % chunks;

        return (ap)scala.e.ad.a.c(cc.a.a(0),chunks).map(new ChunkRange(chunks,chunkSize,remainder),scala.collection.c.ah.a.d());
    }

    public static RangeSplitter instance = null;

    static {
        new RangeSplitter();
    }
}
