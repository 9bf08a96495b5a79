/*
 * Maps each kept (character, timing) pair to its unboxed timing, so the normalizer's timing vector
 * holds doubles only.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/** Takes the timing out of a pair. */
public final class SwipeInfoNormalizer$$anonfun$2 extends AbstractFunction1 implements Serializable {
    public SwipeInfoNormalizer$$anonfun$2(SwipeInfoNormalizer normalizer) {}

    public final double apply(Tuple2 pair) {
        if (pair == null) {
            // A null pair raises MatchError instead of yielding a timing.
            throw new MatchError(pair);
        }
        return pair._2$mcD$sp();
    }

    @Override
    public final Object apply(Object value) {
        // Boxes the double for generic callers.
        return BoxesRunTime.boxToDouble(apply((Tuple2) value));
    }
}
