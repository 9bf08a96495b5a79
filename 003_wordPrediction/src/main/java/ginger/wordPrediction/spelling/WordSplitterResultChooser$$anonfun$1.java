/*
 * Predicate used by WordSplitterResultChooser.choose as its first filter: it keeps a result only
 * when isRepeatingWords is false, so such results never reach the frequency partition.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResultChooser$$anonfun$1 extends AbstractFunction1 implements Serializable {
    public WordSplitterResultChooser$$anonfun$1(WordSplitterResultChooser $outer) {}

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(apply((WordSplitterResult) value));
    }

    public final boolean apply(WordSplitterResult wordSplitterResult) {
        return !wordSplitterResult.isRepeatingWords();
    }
}
