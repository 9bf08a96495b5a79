/*
 * Keeps entries whose vertical part is not VerticalDirection None. getVerticalDirectionChangeIndex
 * filters the newest-first chain with it and takes the first two survivors as its vertical
 * history.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public final class SwipePathAnchorFinder$$anonfun$5 extends AbstractFunction1 implements Serializable {
    public final boolean apply(SwipePathAnchorFinder$DirectionAndIndex v) {
        Value vertical = v.direction().vertical();
        Value none = VerticalDirection$.MODULE$.None();
        // Null is handled as in the horizontal predicate: it counts as movement unless None is
        // null.
        return vertical == null ? none != null : !vertical.equals(none);
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.apply((SwipePathAnchorFinder$DirectionAndIndex) v1));
    }

    public SwipePathAnchorFinder$$anonfun$5(SwipePathAnchorFinder swipePathAnchorFinder) {
    }
}
