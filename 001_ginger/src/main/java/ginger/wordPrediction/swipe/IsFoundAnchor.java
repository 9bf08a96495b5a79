package ginger.wordPrediction.swipe;

import scala.bw;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Keeps only groups for which a preferred anchor was found.
 */
public final class IsFoundAnchor extends scala.e.g implements Serializable {
    public final Object apply(Object v1)
    {
        return BoxesRunTime.boxToBoolean(this.apply((bw)v1));
    }

    public final boolean apply(bw unmergedAnchor)
    {
        return unmergedAnchor.d();
    }

    public IsFoundAnchor(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }
}
