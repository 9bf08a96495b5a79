package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.ds;
import scala.e.g;

public final class PrefixOfEntry extends g implements df {
    @Override
    public final Object apply(Object value) {
        return apply((ds) value);
    }

    /**
     * Returns the prefix element of an entry.
     */
    public final String apply(final ds entry) {

        return ((String)entry.a());
    }
}
