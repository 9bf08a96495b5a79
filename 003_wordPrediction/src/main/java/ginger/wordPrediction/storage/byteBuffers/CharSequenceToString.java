/*
 * Scala one-argument function that turns any CharSequence into its String form, so it can be
 * passed wherever a collection operation expects a function object.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CharSequenceToString extends AbstractFunction1 implements Serializable {
    public CharSequenceToString() {
    }

    public final String apply(final CharSequence word) {
        return word.toString();
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((CharSequence) v1);
    }
}
