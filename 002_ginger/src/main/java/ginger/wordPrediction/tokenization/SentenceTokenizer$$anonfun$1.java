/*
 * Predicate over a pair that is true when the pair's string first element starts with "{{"; a null
 * pair throws MatchError instead of yielding false.
 */
package ginger.wordPrediction.tokenization;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SentenceTokenizer$$anonfun$1 extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((Tuple2) v1));
    }

    public final boolean apply(Tuple2 pair) {
        if (pair != null) {
            return ((String) pair._1()).startsWith("{{");
        } else {
            throw new MatchError(pair);
        }
    }
}
