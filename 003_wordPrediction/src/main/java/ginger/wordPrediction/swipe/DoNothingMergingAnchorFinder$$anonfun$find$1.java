package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class DoNothingMergingAnchorFinder$$anonfun$find$1 extends g implements df {
    /**
     * Wraps every index as a Path-type merged anchor without merging anything.
     */
    public final MergedAnchor apply(int x) {
        return new MergedAnchor(x, AnchorType$.MODULE$.Path());
    }

    @Override
    public final Object apply(Object v1) {
        return apply(u.e(v1));
    }

    public DoNothingMergingAnchorFinder$$anonfun$find$1(DoNothingMergingAnchorFinder $outer) {
    }
}
