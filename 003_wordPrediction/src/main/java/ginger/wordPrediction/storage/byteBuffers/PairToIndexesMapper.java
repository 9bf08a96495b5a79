package ginger.wordPrediction.storage.byteBuffers;

import scala.b_2;
import scala.bt;
import scala.cc;
import scala.collection.d.w;
import scala.df;
import scala.dm;
import scala.dq;
import scala.e.g;
import scala.e.u;

// Expands a key with its indexes into (index, key) pairs.
public final class PairToIndexesMapper extends g implements df {
    /**
     * Each output pair puts the index first and the key second; e.g. (7, [2, 5]) gives (2, 7) and
     * (5, 7).
     */
    public final w apply(final dm pair) {
        if (pair != null) {
            // Reads the key as an int, so the pair must hold an int first element.
            final int key = pair.f();
            final int[] indexes = (int[]) pair.b();
            return cc.a.b((Object[]) cc.a.b(indexes).map(new g() {
                public final dm apply(final int index) {
                    return new dq(index, key);
                }

                @Override
                public final Object apply(final Object v1) {
                    return this.apply(u.e(v1));
                }
            }, b_2.a.a(scala.d.g.a.a(dm.class))));
        }
        // Null input fails with a match error.
        throw new bt(pair);
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((dm) v1);
    }
}
