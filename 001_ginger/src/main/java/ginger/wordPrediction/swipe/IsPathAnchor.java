/*
 * Predicate true when a MergedAnchor's type equals AnchorType.Path; getPreferredAnchor searches a
 * group with it only when no legal timing anchor was found.
 */
package ginger.wordPrediction.swipe;

import scala.Enumeration.Value;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IsPathAnchor extends scala.runtime.AbstractFunction1 implements Serializable {
    public IsPathAnchor(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }

    public final Object apply(Object v1)
    {
        return BoxesRunTime.boxToBoolean(this.apply((ginger.wordPrediction.swipe.MergedAnchor)v1));
    }

    public final boolean apply(ginger.wordPrediction.swipe.MergedAnchor a)
    {
        Value pathAnchorType = ginger.wordPrediction.swipe.AnchorType$.MODULE$.Path();
        Value anchorType = a.anchorType();

        // A null type matches only when Path itself is null; otherwise equals decides.
        return anchorType== null ? pathAnchorType == null : anchorType.equals(pathAnchorType);
    }
}
