package ginger.wordPrediction.spelling;

import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Pairs each result with the larger trie frequency of its two inner n-grams, boxed, for the
 * fallback ranking.
 */
public final class WordSplitterResultChooser$$anonfun$4 extends g implements df {
    private final WordSplitterResultChooser $outer;

    public WordSplitterResultChooser$$anonfun$4(WordSplitterResultChooser $outer) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
    }

    @Override
    public final Object apply(Object value) {
        return apply((WordSplitterResult) value);
    }

    public final dm apply(WordSplitterResult wordSplitterResult) {
        return new dm(wordSplitterResult, u.a($outer.getMaxFrequencyOfInnerNgram(wordSplitterResult)));
    }
}
