/*
 * Converts a CharSequence to a String through its toString, so callers get a String whatever
 * sequence type they pass; a null argument throws NullPointerException.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class PrefixStringMapper extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object value) {
        return apply((CharSequence) value);
    }

    public final String apply(
        final CharSequence sequence) {
            return sequence.toString();
        }
}
