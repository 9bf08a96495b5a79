package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.dm;
import scala.e.g;

public final class PairKey extends g implements df {
    public PairKey() {
    }

    public final  Object apply(Object v1) {
        return this.apply((dm)v1);
    }

    /**
     * Returns the key with no null check.
     */
    public final String apply(dm x) {
        return (String)x.a();
    }
}
