package ginger.wordPrediction.spelling;

import scala.df;
import scala.ds;
import scala.e.g;
import scala.e.u;

public final class WordSplitterResultChooser$$anonfun$choose$1 extends g implements df {
    public WordSplitterResultChooser$$anonfun$choose$1(WordSplitterResultChooser $outer) {}

    @Override
    public final Object apply(Object value) {
        return apply((WordSplitterResult) value);
    }

    /**
     * Every element is negated so that an ascending tuple sort orders each field from largest to
     * smallest.
     */
    public final ds apply(WordSplitterResult wordSplitterResult) {
        return new ds(u.a(-wordSplitterResult.words().size()), u.a(-wordSplitterResult.ngramOrder()), u.a(-wordSplitterResult.frequency()));
    }
}
