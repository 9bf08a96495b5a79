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
import scala.ds;
import scala.e.g;
import scala.e.u;

public final class TopResultsSelector extends g implements df {
    private int numOfTopResults;

    public TopResultsSelector() {
    }

    public final  Object apply(Object v1) {
        return this.apply((dm)v1);
    }

    /**
     * For one prefix, keeps at most numOfTopResults word indexes. A null input raises this
     * exception.
     */
    public final dm apply(dm x0) {
        if(x0 != null) {
            String word = (String)x0.a();
            ek entries = (ek)x0.b();
            // highest frequency first, keeping only the word indexes
            return new dm(word, ((ig)((bd)((hd)entries.a(new g() {
                @Override
                public final Object apply(Object v1) {
                    return u.a(this.apply((ds)v1));
                }

                public final int apply(ds x) {
                    // Negating the frequency makes the ascending sort put the most frequent word
                    // first.
                    return -u.e(x.c());
                }
            }, ax.a)).map(new g() {
                @Override
                public final Object apply(Object v1) {
                    return u.a(this.apply((ds)v1));
                }

                public final int apply(ds x) {
                    return u.e(x.b());
                }
            }, el.a.c())).take(numOfTopResults)).toArray(scala.d.g.a.d()));
        } else {
            throw new bt(x0);
        }
    }
}
