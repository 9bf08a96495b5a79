package ginger.wordPrediction.swipe;

import scala.collection.c.ao;
import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Companion that builds an InputCursor tied to the same divider.
 */
public class SwipeGenerationJobDivider$InputCursor$ extends l implements df {
    private SwipeGenerationJobDivider outer;

    public SwipeGenerationJobDivider$InputCursor$(SwipeGenerationJobDivider $outer) {
        this.outer = $outer;
    }

    public SwipeGenerationJobDivider$InputCursor apply(ao currentPairList, int countInPair) {
        return new SwipeGenerationJobDivider$InputCursor(outer, currentPairList, countInPair);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return apply((ao) v1, u.e(v2));
    }

    public final String toString() {
        return "InputCursor";
    }
}
