/*
 * Returns the first element of a three-element entry, cast to String; for entries built by
 * PrefixLengthToEntry, that element is the prefix.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple3;
import scala.runtime.AbstractFunction1;

public final class PrefixOfEntry extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object value) {
        return apply((Tuple3) value);
    }

    public final String apply(final Tuple3 entry) {

        return ((String)entry._1());
    }
}
