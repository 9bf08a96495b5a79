/*
 * Predicate that choose uses to partition the surviving results: it is true only for a strictly
 * positive frequency, so results with frequency 0, such as the vocabulary-only ones from the
 * splitter, go to the second group.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResultChooser$$anonfun$2 extends AbstractFunction1 implements Serializable {
    public WordSplitterResultChooser$$anonfun$2(WordSplitterResultChooser $outer) {}

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(apply((WordSplitterResult) value));
    }

    public final boolean apply(WordSplitterResult wordSplitterResult) {
        return wordSplitterResult.frequency() > 0;
    }
}
