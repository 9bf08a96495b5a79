/*
 * Predicate used by getPreferredAnchor to find the first timing anchor in a group whose position
 * is legal. It captures the owning finder, the group and the last anchor index, and passes the
 * group's size to MergingAnchorFinder.isLegalTimingAnchor.
 */
package ginger.wordPrediction.swipe;

import scala.Enumeration.Value;
import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IsLegalTimingAnchorFilter extends scala.runtime.AbstractFunction1 implements Serializable {

    private final MergingAnchorFinder outer;
    /**
     * The group being searched; only its size is read, so a lone timing anchor is judged by
     * stricter position rules than one in a larger group.
     */
    private final IndexedSeq anchors$1;
    /**
     * Comes from the last element of the by-path finder's result, handed down through
     * PreferredAnchorForGroup and mergeAnchorGroup.
     */
    private final int lastAnchorIndex$1;

    public final Object apply(Object v1)
    {
        return BoxesRunTime.boxToBoolean(this.apply((ginger.wordPrediction.swipe.MergedAnchor)v1));
    }

    public final boolean apply(ginger.wordPrediction.swipe.MergedAnchor anchor)
    {
        Value timingAnchorType = ginger.wordPrediction.swipe.AnchorType$.MODULE$.Timing();
        Value anchorType = anchor.anchorType();

        // Null-safe comparison against AnchorType.Timing.
        boolean thisIsTimingAnchor = anchorType == null ? timingAnchorType == null : anchorType.equals(timingAnchorType);

        // Non-timing anchors are rejected before the position check runs.
        return thisIsTimingAnchor && this.outer.isLegalTimingAnchor(anchor.index(), this.lastAnchorIndex$1, this.anchors$1.size());
    }


    public
    IsLegalTimingAnchorFilter(MergingAnchorFinder $outer, IndexedSeq anchors$1, int lastAnchorIndex$1) {
        this.outer = $outer;
        this.anchors$1=anchors$1;
        this.lastAnchorIndex$1 = lastAnchorIndex$1;
    }
}
