/*
 * Reads the integer second element of a (string, int) pair, and the Object overload boxes it for
 * callers that expect a generic function.
 */
package ginger.wordPrediction.tokenization;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SentenceTokenizer$$anonfun$3 extends AbstractFunction1 implements Serializable {
    public final int apply(Tuple2 p) {
        return p._2$mcI$sp();
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(apply((Tuple2) v1));
    }
}
