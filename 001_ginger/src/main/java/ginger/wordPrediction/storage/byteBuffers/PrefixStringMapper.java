package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.g;

/**
 * Converts any CharSequence to a String.
 */
public final class PrefixStringMapper extends g implements df {
    @Override
    public final Object apply(Object value) {
        return apply((CharSequence) value);
    }

    public final String apply(
        final CharSequence sequence) {
            return sequence.toString();
        }
}
