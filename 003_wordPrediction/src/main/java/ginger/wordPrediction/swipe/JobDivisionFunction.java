/*
 * Turns a job count into the list of generation jobs by dividing the first/last letter pairs of
 * one swipe. It reads the divider through SwipeWordsRecognizer's public jobDivider field, and it
 * receives the pairs at construction, so each guessWords call builds its own instance.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class JobDivisionFunction extends AbstractFunction1 implements Serializable {
    private final SwipeWordsRecognizer $outer;

    /**
     * The first/last pairs computed once in guessWords, shared by every division this function
     * performs.
     */
    private final Set firstLastPairs$1;

    /**
     * A null recognizer raises a NullPointerException at once through throw null. The pairs are
     * not checked.
     */
    public JobDivisionFunction(final SwipeWordsRecognizer $outer, final Set firstLastPairs$1) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.firstLastPairs$1 = firstLastPairs$1;
        }
    }

    @Override
    public final Object apply(final Object numOfJobs) {
        return apply(BoxesRunTime.unboxToInt(numOfJobs));
    }

    /**
     * The job count comes from whoever calls this function. The shown code does not choose it.
     */
    public final IndexedSeq apply(final int numOfJobs) {
        return this.$outer.jobDivider.divide(firstLastPairs$1, numOfJobs);
    }
}
