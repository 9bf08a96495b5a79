/*
 * Maps a MergedAnchor to its anchorType Value; mergeAnchorGroup maps a group through it and counts
 * distinct types to decide whether the chosen anchor becomes Merged.
 */
package ginger.wordPrediction.swipe;

import scala.Enumeration.Value;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AnchorTypeOf extends scala.runtime.AbstractFunction1 implements Serializable {
    public final Object apply(Object v1)
    {
        return this.apply((ginger.wordPrediction.swipe.MergedAnchor)v1);
    }

    public final Value apply(ginger.wordPrediction.swipe.MergedAnchor a)
    {
        return a.anchorType();
    }

    public AnchorTypeOf(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }
}
