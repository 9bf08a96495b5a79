/*
 * Tests entries against a newly found anchor index and is true for those whose index lies strictly
 * above it. Used with takeWhile on the newest-first chain, it keeps only the entries recorded
 * after that anchor.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1 extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.apply((SwipePathAnchorFinder$DirectionAndIndex) v1));
    }

    public final boolean apply(SwipePathAnchorFinder$DirectionAndIndex d) {
        // Calling get relies on the caller having checked that the option is non-empty; an empty
        // option would throw here.
        return d.index() > BoxesRunTime.unboxToInt(anchorIndex$1.get());
    }

    public SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1(SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1 swipePathAnchorFinder$$anonfun$getDirectionChangePoints$1, Option anchorIndex) {
        this.anchorIndex$1 = anchorIndex;
    }

    private final Option anchorIndex$1;
}
