package ginger.wordPrediction.swipe;

import scala.bw;
import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Keeps chain entries that come after a newly found anchor.
 */
public final class SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1 extends g implements df {
    @Override
    public final Object apply(Object v1) {
        return u.a(this.apply((SwipePathAnchorFinder$DirectionAndIndex) v1));
    }

    public final boolean apply(SwipePathAnchorFinder$DirectionAndIndex d) {
        // Strictly greater, so the entry at the anchor index itself is removed with those before
        // it.
        return d.index() > u.e(anchorIndex$1.c());
    }

    public SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1(SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1 swipePathAnchorFinder$$anonfun$getDirectionChangePoints$1, bw anchorIndex) {
        this.anchorIndex$1 = anchorIndex;
    }

    private final bw anchorIndex$1;
}
