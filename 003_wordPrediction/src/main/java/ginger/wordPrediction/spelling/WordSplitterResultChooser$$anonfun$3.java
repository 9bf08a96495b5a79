/*
 * Predicate that choose applies to the zero-frequency results, keeping only those with strictly
 * fewer words than the maxSplitParts limit captured at construction.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResultChooser$$anonfun$3 extends AbstractFunction1 implements Serializable {
    private final int maxSplitParts$1;

    public WordSplitterResultChooser$$anonfun$3(WordSplitterResultChooser $outer, int maxSplitParts$1) {
        this.maxSplitParts$1 = maxSplitParts$1;
    }

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(apply((WordSplitterResult) value));
    }

    public final boolean apply(WordSplitterResult wordSplitterResult) {
        // With maxSplitParts 3, a two-word result passes and a three-word result is rejected.
        return wordSplitterResult.words().size() < maxSplitParts$1;
    }
}
