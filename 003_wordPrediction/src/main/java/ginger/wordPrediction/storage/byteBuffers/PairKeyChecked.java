package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;

public final class PairKeyChecked extends g implements df {
    public PairKeyChecked() {
    }

    public final  Object apply(Object v1) {
        return this.apply((dm)v1);
    }

    /**
     * Returns the key. A null input raises this exception instead of a NullPointerException.
     */
    public final String apply(dm x0) {
        if(x0 != null) {
            return (String)x0.a();
        }
        throw new bt(x0);
    }
}
