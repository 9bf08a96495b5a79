/*
 * Predicate true for a non-empty Option; find uses it to drop groups for which mergeAnchorGroup
 * found no preferred anchor.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IsFoundAnchor extends scala.runtime.AbstractFunction1 implements Serializable {
    public final Object apply(Object v1)
    {
        return BoxesRunTime.boxToBoolean(this.apply((Option)v1));
    }

    public final boolean apply(Option unmergedAnchor)
    {
        return unmergedAnchor.nonEmpty();
    }

    public IsFoundAnchor(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }
}
