/*
 * Tags an int index from the by-path finder as a MergedAnchor of type Path; find maps the by-path
 * result through it before combining it with the timing anchors.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ToPathAnchor extends scala.runtime.AbstractFunction1 implements Serializable {
    public final Object apply(Object v1)
    {
        // Elements arrive boxed from the Scala sequence and are unboxed to int here.
        return this.apply(BoxesRunTime.unboxToInt(v1));
    }

    public final ginger.wordPrediction.swipe.MergedAnchor apply(int i)
    {
        return new ginger.wordPrediction.swipe.MergedAnchor(i, AnchorType$.MODULE$.Path());
    }

    public ToPathAnchor(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }
}
