package ginger.wordPrediction.swipe;

import scala.bw;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

/**
 * Unwraps the found anchor; it is used only after IsFoundAnchor has filtered out empty results.
 */
public final class ExtractAnchor extends scala.e.g implements Serializable {
    public final ginger.wordPrediction.swipe.MergedAnchor apply(bw unmergedAnchor)
    {
        return (ginger.wordPrediction.swipe.MergedAnchor) unmergedAnchor.c();
    }

    public final Object apply(Object v1)
    {
        return this.apply((bw)v1);
    }

    public ExtractAnchor(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }
}
