/*
 * Pairs each result with the larger trie frequency of its inner n-grams, as computed by the
 * chooser it holds, so choose can rank zero-frequency results in its fallback branch.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResultChooser$$anonfun$4 extends AbstractFunction1 implements Serializable {
    private final WordSplitterResultChooser $outer;

    public WordSplitterResultChooser$$anonfun$4(WordSplitterResultChooser $outer) {
        // A null chooser is rejected at construction, since apply always dereferences it.
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
    }

    @Override
    public final Object apply(Object value) {
        return apply((WordSplitterResult) value);
    }

    public final Tuple2 apply(WordSplitterResult wordSplitterResult) {
        return new Tuple2(wordSplitterResult, BoxesRunTime.boxToInteger($outer.getMaxFrequencyOfInnerNgram(wordSplitterResult)));
    }
}
