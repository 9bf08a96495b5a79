package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.c.ax;
import scala.collection.bd;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.df;
import scala.dm;
import scala.e.g;

public final class PrefixTopWordsTruncator extends g implements df {
    private int numOfTopResults;

    @Override
    public final Object apply(Object value) {
        return apply((dm) value);
    }

    /**
     * Turns a prefix with its entries into the prefix and at most numOfTopResults word indexes,
     * most frequent first.
     */
    public final dm apply(final dm quadruple) {
        if (quadruple == null) {
            // A null pair cannot be matched and raises the match error.
            throw new bt(quadruple);
        }
        String prefix = (String)quadruple.a();
        ek cache = (ek)quadruple.b();
        // sort by descending frequency, keep the word indexes and cut to the limit
        return new dm(prefix,
                ((ig)((bd)((hd)cache.a(new NegatedFrequencyOrdering(this), ax.a))
                .map(new FrequencyOfEntry(this), el.a.c())).take(this.numOfTopResults))
                .toArray(scala.d.g.a.d()));
    }

}
