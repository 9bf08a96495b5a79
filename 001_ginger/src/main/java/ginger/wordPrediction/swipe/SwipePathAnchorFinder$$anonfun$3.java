/*
 * Skips points with no horizontal movement, so the search in getAnchorIndex stops at the latest
 * real horizontal direction.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

/** Accepts horizontal directions other than None. */
public final class SwipePathAnchorFinder$$anonfun$3 extends AbstractFunction1 implements Serializable {
    public SwipePathAnchorFinder$$anonfun$3(SwipePathAnchorFinder finder) {}

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(apply((Value) value));
    }

    public final boolean apply(Value horizontal) {
        Value none = HorizontalDirection$.MODULE$.None();
        // Null-safe inequality: a null direction counts as differing from None whenever None
        // itself is not null.
        return horizontal == null ? none != null : !horizontal.equals(none);
    }
}
