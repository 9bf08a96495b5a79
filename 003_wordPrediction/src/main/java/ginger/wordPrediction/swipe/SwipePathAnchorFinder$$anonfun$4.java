/*
 * Supplies HorizontalDirection None when the chain holds no horizontal movement, so the horizontal
 * test then reports no change.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.Enumeration.Value;

public final class SwipePathAnchorFinder$$anonfun$4 extends AbstractFunction0 implements Serializable {
    @Override
    public final Value apply() {
        return HorizontalDirection$.MODULE$.None();
    }

    public SwipePathAnchorFinder$$anonfun$4(SwipePathAnchorFinder swipePathAnchorFinder) {
    }
}
