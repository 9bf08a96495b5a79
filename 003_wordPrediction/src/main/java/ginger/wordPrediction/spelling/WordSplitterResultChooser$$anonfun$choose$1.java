/*
 * Sort key for the positive-frequency results in choose: a triple of negated word count, negated
 * n-gram order and negated frequency, so an ascending order ranks more words first, then higher
 * order, then higher frequency. A two-word result of order 3 gives (-2, -3, -frequency).
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.Tuple3;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResultChooser$$anonfun$choose$1 extends AbstractFunction1 implements Serializable {
    public WordSplitterResultChooser$$anonfun$choose$1(WordSplitterResultChooser $outer) {}

    @Override
    public final Object apply(Object value) {
        return apply((WordSplitterResult) value);
    }

    public final Tuple3 apply(WordSplitterResult wordSplitterResult) {
        return new Tuple3(BoxesRunTime.boxToInteger(-wordSplitterResult.words().size()), BoxesRunTime.boxToInteger(-wordSplitterResult.ngramOrder()), BoxesRunTime.boxToInteger(-wordSplitterResult.frequency()));
    }
}
