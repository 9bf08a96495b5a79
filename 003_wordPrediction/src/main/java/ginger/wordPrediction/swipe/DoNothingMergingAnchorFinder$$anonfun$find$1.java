/*
 * Maps an integer index to a MergedAnchor with that index and AnchorType Path.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class DoNothingMergingAnchorFinder$$anonfun$find$1 extends AbstractFunction1 implements Serializable {
    public final MergedAnchor apply(int x) {
        return new MergedAnchor(x, AnchorType$.MODULE$.Path());
    }

    @Override
    public final Object apply(Object v1) {
        // Unboxes to int first, so a non-Integer argument throws ClassCastException.
        return apply(BoxesRunTime.unboxToInt(v1));
    }

    public DoNothingMergingAnchorFinder$$anonfun$find$1(DoNothingMergingAnchorFinder $outer) {
    }
}
