/*
 * Returns the first element of a pair, cast to String; unlike PrefixOfPairChecked it does not test
 * for null, so a null pair throws NullPointerException.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class PrefixOfPair extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }

    public final String apply(final Tuple2 pair) {

        return ((String)pair._1());
    }

}
