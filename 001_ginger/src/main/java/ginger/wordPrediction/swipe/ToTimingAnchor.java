/*
 * Tags an int index from the by-timing finder as a MergedAnchor of type Timing; find maps the
 * by-timing result through it before appending it to the path anchors.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ToTimingAnchor extends scala.runtime.AbstractFunction1 implements Serializable {
    public ToTimingAnchor(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }

    public final Object apply(Object v1)
    {
        return this.apply(BoxesRunTime.unboxToInt(v1));
    }

    public final ginger.wordPrediction.swipe.MergedAnchor apply(int i)
    {
        // The Timing tag is what IsLegalTimingAnchorFilter later tests for.
        return new ginger.wordPrediction.swipe.MergedAnchor(i, AnchorType$.MODULE$.Timing());
    }
}
