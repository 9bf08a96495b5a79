/*
 * Takes a (character, timing) pair and returns its timing as a double, boxed when called through
 * the generic apply. The normalizer maps the filtered pairs through it to get the timings it
 * keeps.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SwipeInfoNormalizer$$anonfun$2 extends AbstractFunction1 implements Serializable {
    public SwipeInfoNormalizer$$anonfun$2(SwipeInfoNormalizer swipeInfoNormalizer) {
    }

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToDouble(apply((Tuple2) value));
    }

    public final double apply(Tuple2 pair) {
        // A null pair throws MatchError, as the pair filter does.
        if (pair == null) {
            throw new MatchError(pair);
        }
        return pair._2$mcD$sp();
    }
}
