package ginger.wordPrediction.swipe;

import scala.bw;
import scala.df;
import scala.e.g;
import scala.e.u;

/** Accepts points that lie after the given anchor. */
public final class SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1 extends g
        implements df {
    /**
     * Only ever built with a present anchor, so reading its value is valid.
     */
    private final bw anchorIndex;

    public SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1(SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1 outer,
            bw anchorIndex) {
        this.anchorIndex = anchorIndex;
    }

    @Override
    public final Object apply(Object value) {
        return u.a(apply((SwipePathAnchorFinder$DirectionAndIndex) value));
    }

    /**
     * The points kept are the ones after the anchor; the history runs newest first.
     */
    public final boolean apply(SwipePathAnchorFinder$DirectionAndIndex oldAnchor) {
        // Points at or before the anchor are dropped.
        return oldAnchor.index() > u.e(anchorIndex.c());
    }
}
