package ginger.wordPrediction.swipe;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Projects each kept (character, timing) pair to its timing value, giving the normalized timing
 * vector.
 */
public final class SwipeInfoNormalizer$$anonfun$2 extends g implements df {
    public SwipeInfoNormalizer$$anonfun$2(SwipeInfoNormalizer swipeInfoNormalizer) {
    }

    @Override
    public final Object apply(Object value) {
        return u.a(apply((dm) value));
    }

    public final double apply(dm pair) {
        // A null pair is rejected with the pattern-match failure.
        if (pair == null) {
            throw new bt(pair);
        }
        return pair.i();
    }
}
