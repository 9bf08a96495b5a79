package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.dm;
import scala.e.g;

public final class PrefixOfPair extends g implements df {
    @Override
    public final Object apply(Object value) {
        return apply((dm) value);
    }

    /**
     * Returns the prefix element; no null check here.
     */
    public final String apply(final dm pair) {

        return ((String)pair.a());
    }

}
