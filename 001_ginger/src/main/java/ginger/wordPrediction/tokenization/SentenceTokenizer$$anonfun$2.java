/*
 * Maps a (String, int) pair to one whose string has every space replaced by '~', keeping the int.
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

    public final Tuple2 apply(Tuple2 tuple) {
        // (string.replace(" ", "~"), index)
        return new Tuple2(((String) tuple._1()).replace(" ", "~"), BoxesRunTime.boxToInteger(tuple._2$mcI$sp()));
    }
}
