/*
 * Maps each point of the newest-first path to its horizontal direction, the first step in finding
 * the latest horizontal movement.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.Enumeration.Value;

/** Takes the horizontal direction of a point. */
public final class SwipePathAnchorFinder$$anonfun$2 extends AbstractFunction1 implements Serializable {
    public SwipePathAnchorFinder$$anonfun$2(SwipePathAnchorFinder finder) {}

    @Override
    public final Object apply(Object value) {
        // Casts to a point, so any other argument type throws ClassCastException.
        return apply((SwipePathAnchorFinder$DirectionAndIndex) value);
    }

    public final Value apply(SwipePathAnchorFinder$DirectionAndIndex directionAndIndex) {
        return directionAndIndex.direction().horizontal();
    }
}
