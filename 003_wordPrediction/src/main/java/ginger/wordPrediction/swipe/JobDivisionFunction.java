package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.collection.c.bz;
import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Given a job count, asks the recognizer's divider to split the first/last pairs into that many
 * jobs.
 */
public final class JobDivisionFunction extends g implements df {
    private final SwipeWordsRecognizer $outer;

    private final bz firstLastPairs$1;

    public JobDivisionFunction(final SwipeWordsRecognizer $outer, final bz firstLastPairs$1) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.firstLastPairs$1 = firstLastPairs$1;
        }
    }

    @Override
    public final Object apply(final Object numOfJobs) {
        // The boxed job count is unboxed before dividing.
        return apply(u.e(numOfJobs));
    }

    /**
     * The number of jobs is chosen by the caller of this function, not here.
     */
    public final ap apply(final int numOfJobs) {
        return this.$outer.jobDivider.divide(firstLastPairs$1, numOfJobs);
    }
}
