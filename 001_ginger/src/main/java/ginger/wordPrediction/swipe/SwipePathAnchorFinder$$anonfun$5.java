/*
 * Keeps only the points that moved vertically, for getVerticalDirectionChangeIndex, which then
 * takes the two most recent.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

/** Accepts points whose vertical direction is not None. */
public final class SwipePathAnchorFinder$$anonfun$5 extends AbstractFunction1 implements Serializable {
    public SwipePathAnchorFinder$$anonfun$5(SwipePathAnchorFinder finder) {}

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(apply((SwipePathAnchorFinder$DirectionAndIndex) value));
    }

    public final boolean apply(SwipePathAnchorFinder$DirectionAndIndex directionAndIndex) {
        // Reads the direction's vertical part directly; verticalDirection on the point gives the
        // same value.
        Value vertical = directionAndIndex.direction().vertical();
        Value none = VerticalDirection$.MODULE$.None();
        // Same null-safe test as the horizontal filter, against the vertical None.
        return vertical == null ? none != null : !vertical.equals(none);
    }
}
