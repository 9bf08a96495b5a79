/*
 * Singleton factory for WordWithFrequency that can also be passed around as a two-argument
 * function.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class WordWithFrequency$ extends AbstractFunction2 implements Serializable {
    public static WordWithFrequency$ MODULE$;

    public final WordWithFrequency apply(final CharSequence word, final int frequency) {
        return new WordWithFrequency(word, frequency);
    }

    @Override
    public final Object apply(final Object v1, final Object v2) {
        return apply((CharSequence) v1, BoxesRunTime.unboxToInt(v2));
    }

    @Override
    public final String toString() {
        return "WordWithFrequency";
    }

    /**
     * The constructor stores itself in MODULE$, and the static block runs it once when the class
     * loads, so MODULE$ is set before any use.
     */
    private WordWithFrequency$() {
        MODULE$ = this;
    }

    static {
        new WordWithFrequency$();
    }
}
