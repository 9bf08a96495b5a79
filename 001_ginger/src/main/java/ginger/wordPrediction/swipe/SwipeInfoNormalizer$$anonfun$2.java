package ginger.wordPrediction.swipe;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/** Takes the timing out of a pair. */
public final class SwipeInfoNormalizer$$anonfun$2 extends g implements df {
    public SwipeInfoNormalizer$$anonfun$2(SwipeInfoNormalizer normalizer) {}

    public final double apply(dm pair) {
        // A null pair is thrown as a match error.
        if (pair == null) {
            throw new bt(pair);
        }
        // The second element of the pair is the timing, as a double.
        return pair.i();
    }

    @Override
    public final Object apply(Object value) {
        return u.a(apply((dm) value));
    }
}
