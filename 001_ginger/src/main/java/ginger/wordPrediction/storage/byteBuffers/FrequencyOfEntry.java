package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.ds;
import scala.e.g;
import scala.e.u;

public final class FrequencyOfEntry extends g implements df {
    public FrequencyOfEntry(PrefixTopWordsTruncator outer) {
    }

    /**
     * Despite the name, this returns the entry's second element, the word index.
     */
    public final int apply(final ds entry) {
        return u.e(entry.b());
    }
    @Override
    public final Object apply(Object value) {
        return u.a(this.apply((ds)value));
    }
}
