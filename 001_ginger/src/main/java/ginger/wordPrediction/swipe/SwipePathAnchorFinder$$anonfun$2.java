package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.o;

/** Takes the horizontal direction of a point. */
public final class SwipePathAnchorFinder$$anonfun$2 extends g implements df {
    public SwipePathAnchorFinder$$anonfun$2(SwipePathAnchorFinder finder) {}

    @Override
    public final Object apply(Object value) {
        return apply((SwipePathAnchorFinder$DirectionAndIndex) value);
    }

    public final o apply(SwipePathAnchorFinder$DirectionAndIndex directionAndIndex) {
        // May be None; later steps filter None out.
        return directionAndIndex.direction().horizontal();
    }
}
