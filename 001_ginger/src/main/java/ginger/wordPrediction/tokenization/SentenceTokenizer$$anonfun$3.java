/*
 * Extracts the int second element of a pair; the generic apply boxes it for callers that work with
 * Object.
 */
package ginger.wordPrediction.tokenization;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SentenceTokenizer$$anonfun$3 extends AbstractFunction1 implements Serializable {

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(this.apply((Tuple2) v1));
    }

    public final int apply(Tuple2 tuple) {
        return tuple._2$mcI$sp();
    }
}
