package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class WordSplitterResultChooser$$anonfun$choose$2 extends g implements df {
    public WordSplitterResultChooser$$anonfun$choose$2(WordSplitterResultChooser $outer) {}

    /**
     * Key for minBy, so the split with the fewest words is chosen.
     */
    public final int apply(WordSplitterResult wordSplitterResult) {
        return wordSplitterResult.words().size();
    }

    @Override
    public final Object apply(Object value) {
        return u.a(apply((WordSplitterResult) value));
    }
}
