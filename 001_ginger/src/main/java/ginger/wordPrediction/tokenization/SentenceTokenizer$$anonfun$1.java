/*
 * Tests a (String, index) pair: true when the string starts with "{{"; a null pair throws
 * MatchError.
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

    /**
     * The boxed apply above lets this serve as a generic Scala predicate.
     */
    public final boolean apply(Tuple2 tuple) {
        if (tuple == null) {
            throw new MatchError(tuple);
        } else return ((String) tuple._1()).startsWith("{{");
    }
}
