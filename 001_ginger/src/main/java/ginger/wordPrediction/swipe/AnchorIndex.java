/*
 * Maps a MergedAnchor to its int index, boxed for Scala collections; MergingAnchorFinder.find uses
 * it as the sort key when ordering the combined path and timing anchors.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AnchorIndex extends scala.runtime.AbstractFunction1 implements Serializable {
    public final Object apply(Object v1)
    {
        return BoxesRunTime.boxToInteger(this.apply((ginger.wordPrediction.swipe.MergedAnchor)v1));
    }

    public final int apply(ginger.wordPrediction.swipe.MergedAnchor a)
    {
        return a.index();
    }

    /**
     * The $outer finder is accepted but not stored, since the mapping needs no finder state.
     */
    public AnchorIndex(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }
}
