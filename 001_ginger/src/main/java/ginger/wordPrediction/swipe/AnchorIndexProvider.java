/*
 * Maps a MergedAnchor to its int index, boxed for generic use; MergingAnchorFinder.find passes it
 * to groupConsecutiveRuns as the key that runs of middle anchors are formed on.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AnchorIndexProvider extends scala.runtime.AbstractFunction1 implements Serializable {
    public final Object apply(Object v1)
    {
        return BoxesRunTime.boxToInteger(this.apply((ginger.wordPrediction.swipe.MergedAnchor)v1));
    }

    public final int apply(ginger.wordPrediction.swipe.MergedAnchor a)
    {
        return a.index();
    }

    /**
     * The $outer finder is accepted but not stored.
     */
    public AnchorIndexProvider(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }
}
