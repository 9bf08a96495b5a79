package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;

public final class PrefixOfPairChecked extends g implements df {
    @Override
    public final Object apply(Object value) {
        return apply((dm) value);
    }

    /**
     * Same as PrefixOfPair but rejects a null pair with the match error.
     */
    public final String apply(final dm pair) {
        {
            if (pair == null)
                throw new bt(pair);

            else
            {
                return ((String)pair.a());
            }
        }
    }
}
