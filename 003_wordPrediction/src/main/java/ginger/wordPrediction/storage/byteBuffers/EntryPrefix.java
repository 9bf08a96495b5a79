package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.ds;
import scala.e.g;

public final class EntryPrefix extends g implements df {
    public EntryPrefix() {
    }

    public final  Object apply(Object v1) {
        return this.apply((ds)v1);
    }

    /**
     * Returns the first element, the prefix string.
     */
    public final String apply(ds x0) {
        return (String)x0.a();
    }
}
