/*
 * Returns the first element of a pair, cast to String, and rejects a null pair with
 * scala.MatchError rather than a NullPointerException.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class PrefixOfPairChecked extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }

    public final String apply(final Tuple2 pair) {
        {
            if (pair == null)
                throw new MatchError(pair);

            else
            {
                return ((String)pair._1());
            }
        }
    }
}
