/*
 * Function mapped over each run of middle anchors in MergingAnchorFinder.find; it hands the run to
 * mergeAnchorGroup and returns the resulting Option. The captured by-path result supplies the
 * lastAnchorIndex.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PreferredAnchorForGroup extends scala.runtime.AbstractFunction1 implements Serializable {
    private final ginger.wordPrediction.swipe.MergingAnchorFinder outer;

    private final IndexedSeq byPathAnchors$1;

    public final Object apply(Object v1)
    {
        return this.apply((IndexedSeq)v1);
    }

    public final Option apply(IndexedSeq anchorGroup)
    {
        // The last by-path index is read and unboxed on every call, so byPathAnchors$1 must be
        // non-empty whenever a group is processed.
        return outer.mergeAnchorGroup(anchorGroup,BoxesRunTime.unboxToInt(this.byPathAnchors$1.last()));
    }


    public PreferredAnchorForGroup(ginger.wordPrediction.swipe.MergingAnchorFinder $outer, IndexedSeq byPathAnchors$1) {
        this.outer = $outer;
        this.byPathAnchors$1 = byPathAnchors$1;
    }
}
