package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Partition predicate: true for results with a positive frequency.
 */
public final class WordSplitterResultChooser$$anonfun$2 extends g implements df {
    public WordSplitterResultChooser$$anonfun$2(WordSplitterResultChooser $outer) {}

    @Override
    public final Object apply(Object value) {
        return u.a(apply((WordSplitterResult) value));
    }

    public final boolean apply(WordSplitterResult wordSplitterResult) {
        return wordSplitterResult.frequency() > 0;
    }
}
