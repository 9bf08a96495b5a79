package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.collection.c.bz;
import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Given a count n supplied by the parallel executor, splits the first/last pairs into generation
 * jobs via the job divider.
 */
public final class SwipeWordsRecognizer$$anonfun$1 extends g implements dd {
    private final SwipeWordsRecognizer $outer;
    private final bz firstLastPairs$1;

    public SwipeWordsRecognizer$$anonfun$1(SwipeWordsRecognizer $outer, bz firstLastPairs$1) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.firstLastPairs$1 = firstLastPairs$1;
    }

    @Override
    public final Object apply(Object v1) {
        return apply(u.e(v1));
    }

    public final ap apply(int n) {
        return $outer.jobDivider.divide(firstLastPairs$1, n);
    }
}
