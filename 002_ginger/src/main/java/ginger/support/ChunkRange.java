package ginger.support;

import scala.cc;
import scala.collection.c.bt;
import scala.dd;

public final class ChunkRange extends scala.e.g implements dd {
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
    public final bt rangeOf(int chunkNum) {
        // For 10 over 3: ranges 0-3, 3-6 and 6-10.
        return scala.e.ad.a.c(cc.a.a(this.chunkSize * chunkNum),this.chunkSize * chunkNum + this.chunkSize + (chunkNum==this.chunks - 1?this.remainder:0));
    }

    @Override
    public final Object apply(Object v1) {
        return rangeOf(scala.e.u.e(v1));
    }
}
