/*
 * True for any horizontal value other than HorizontalDirection None. getAnchorIndex uses it to
 * find the newest real horizontal movement in the chain.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public final class SwipePathAnchorFinder$$anonfun$3 extends AbstractFunction1 implements Serializable {
    public final boolean apply(Value v) {
        Value none = HorizontalDirection$.MODULE$.None();
        // A null value counts as movement unless None itself is null.
        return v == null ? none != null : !v.equals(none);
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.apply((Value) v1));
    }

    public SwipePathAnchorFinder$$anonfun$3(SwipePathAnchorFinder swipePathAnchorFinder) {
    }
}
