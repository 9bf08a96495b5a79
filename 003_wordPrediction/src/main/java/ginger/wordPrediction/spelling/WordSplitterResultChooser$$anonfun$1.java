package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Filter keeping only results that do not repeat words.
 */
public final class WordSplitterResultChooser$$anonfun$1 extends g implements df {
    public WordSplitterResultChooser$$anonfun$1(WordSplitterResultChooser $outer) {}

    @Override
    public final Object apply(Object value) {
        return u.a(apply((WordSplitterResult) value));
    }

    public final boolean apply(WordSplitterResult wordSplitterResult) {
        return !wordSplitterResult.isRepeatingWords();
    }
}
