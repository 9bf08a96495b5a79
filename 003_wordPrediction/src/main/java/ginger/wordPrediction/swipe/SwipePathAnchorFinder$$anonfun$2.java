/*
 * Returns the horizontal part of an entry's direction. getAnchorIndex maps the chain so far
 * through it when looking for the latest horizontal movement.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.Enumeration.Value;

public final class SwipePathAnchorFinder$$anonfun$2 extends AbstractFunction1 implements Serializable {
    public final Value apply(SwipePathAnchorFinder$DirectionAndIndex v) {
        return v.direction().horizontal();
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((SwipePathAnchorFinder$DirectionAndIndex) v1);
    }

    public SwipePathAnchorFinder$$anonfun$2(SwipePathAnchorFinder swipePathAnchorFinder) {
    }
}
