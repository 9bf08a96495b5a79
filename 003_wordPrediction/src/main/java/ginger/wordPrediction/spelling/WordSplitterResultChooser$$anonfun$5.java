package ginger.wordPrediction.spelling;

import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class WordSplitterResultChooser$$anonfun$5 extends g implements df {
    public WordSplitterResultChooser$$anonfun$5(WordSplitterResultChooser $outer) {}

    /**
     * Negated so an ascending sort puts the highest inner frequency first.
     */
    public final int apply(dm resultWithFrequency) {
        return -resultWithFrequency.j();
    }

    @Override
    public final Object apply(Object value) {
        return u.a(apply((dm) value));
    }
}
