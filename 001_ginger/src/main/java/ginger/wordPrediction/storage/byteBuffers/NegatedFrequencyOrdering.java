package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.ds;
import scala.e.g;
import scala.e.u;

public final class NegatedFrequencyOrdering extends g implements df {
    public NegatedFrequencyOrdering(PrefixTopWordsTruncator outer) {
    }

    /**
     * Negating the frequency makes an ascending sort put the highest frequency first.
     */
    public final int apply(ds entry) {
        return -u.e(entry.c());
    }

    @Override
    public final Object apply(Object entry) {
        return u.a(this.apply((ds)entry));
    }
}
