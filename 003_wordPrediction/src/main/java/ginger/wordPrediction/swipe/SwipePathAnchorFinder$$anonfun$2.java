package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.o;

/**
 * Extracts the horizontal component so the chain can be searched for the latest horizontal
 * movement.
 */
public final class SwipePathAnchorFinder$$anonfun$2 extends g implements df {
    public final o apply(SwipePathAnchorFinder$DirectionAndIndex v) {
        return v.direction().horizontal();
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((SwipePathAnchorFinder$DirectionAndIndex) v1);
    }

    public SwipePathAnchorFinder$$anonfun$2(SwipePathAnchorFinder swipePathAnchorFinder) {
    }
}
