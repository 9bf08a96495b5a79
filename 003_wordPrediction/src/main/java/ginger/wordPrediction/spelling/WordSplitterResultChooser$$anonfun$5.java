/*
 * Sort key for the (result, inner frequency) pairs in choose's fallback: it negates the frequency,
 * so an ascending sort puts the highest inner frequency first. For frequencies 5 and 9 the keys
 * are -5 and -9, and the pair with 9 leads.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResultChooser$$anonfun$5 extends AbstractFunction1 implements Serializable {
    public WordSplitterResultChooser$$anonfun$5(WordSplitterResultChooser $outer) {}

    public final int apply(Tuple2 resultWithFrequency) {
        return -resultWithFrequency._2$mcI$sp();
    }

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToInteger(apply((Tuple2) value));
    }
}
