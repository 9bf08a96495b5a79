/*
 * Singleton companion that builds WordWithFrequency values from a word and an int frequency. It
 * can also be used as a two-argument Scala function whose generic apply unboxes the frequency. The
 * static block sets MODULE$ through the private constructor when the class is first initialized.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class WordWithFrequency$ extends AbstractFunction2 implements Serializable {
    public static WordWithFrequency$ MODULE$;

    static {
        new WordWithFrequency$();
    }

    private WordWithFrequency$() {
        MODULE$ = this;
    }

    public final String toString() {
        return "WordWithFrequency";
    }

    public WordWithFrequency apply(CharSequence word, int frequency) {
        return new WordWithFrequency(word, frequency);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return this.apply((CharSequence)v1, BoxesRunTime.unboxToInt(v2));
    }
}
