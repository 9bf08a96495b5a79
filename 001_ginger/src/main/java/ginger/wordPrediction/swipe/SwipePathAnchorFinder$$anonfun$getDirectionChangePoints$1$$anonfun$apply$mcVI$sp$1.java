/*
 * Runs with takeWhile on the newest-first path, keeping the leading run of points recorded after
 * the new anchor and dropping the anchor point and everything older.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/** Accepts points that lie after the given anchor. */
public final class SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1 extends AbstractFunction1
        implements Serializable {
    /**
     * Always a Some here, because the caller builds this function only after checking nonEmpty.
     */
    private final Option anchorIndex;

    public SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1(SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1 outer,
            Option anchorIndex) {
        this.anchorIndex = anchorIndex;
    }

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(apply((SwipePathAnchorFinder$DirectionAndIndex) value));
    }

    public final boolean apply(SwipePathAnchorFinder$DirectionAndIndex oldAnchor) {
        // Strict comparison, so the point sitting exactly on the anchor index is dropped as well.
        return oldAnchor.index() > BoxesRunTime.unboxToInt(anchorIndex.get());
    }
}
