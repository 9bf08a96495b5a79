package ginger.wordPrediction.swipe;

import scala.bw;
import scala.collection.ap;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Reduces one index group to at most one anchor, using the last path anchor index as the end of
 * the path.
 */
public final class PreferredAnchorForGroup extends scala.e.g implements Serializable {
    private final ginger.wordPrediction.swipe.MergingAnchorFinder outer;

    private final ap byPathAnchors$1;

    public final Object apply(Object v1)
    {
        return this.apply((ap)v1);
    }

    public final bw apply(ap anchorGroup)
    {
        // Calls last on the path anchors, so an empty path result fails here when the middle is
        // not empty.
        return outer.mergeAnchorGroup(anchorGroup,BoxesRunTime.unboxToInt(this.byPathAnchors$1.last()));
    }


    public PreferredAnchorForGroup(ginger.wordPrediction.swipe.MergingAnchorFinder $outer, ap byPathAnchors$1) {
        this.outer = $outer;
        this.byPathAnchors$1 = byPathAnchors$1;
    }
}
