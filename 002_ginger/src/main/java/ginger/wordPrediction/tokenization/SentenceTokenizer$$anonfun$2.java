/*
 * Maps a (string, int) pair to a new pair whose string has every space replaced by "~", keeping
 * the integer; SentenceTokenizer$$anonfun$5 turns "~" back into spaces.
 */
package ginger.wordPrediction.tokenization;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SentenceTokenizer$$anonfun$2 extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return apply((Tuple2) v1);
    }

    public final Tuple2 apply(Tuple2 p) {
        return new Tuple2(((String) p._1()).replace(" ", "~"), BoxesRunTime.boxToInteger(p._2$mcI$sp()));
    }
}
