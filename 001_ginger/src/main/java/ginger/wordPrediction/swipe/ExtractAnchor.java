/*
 * Unwraps an Option of MergedAnchor with get; MergingAnchorFinder.find applies it only after
 * IsFoundAnchor has filtered out empty results.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ExtractAnchor extends scala.runtime.AbstractFunction1 implements Serializable {
    public final ginger.wordPrediction.swipe.MergedAnchor apply(Option unmergedAnchor)
    {
        // Option.get throws NoSuchElementException on None, so this must stay after the nonEmpty
        // filter.
        return (ginger.wordPrediction.swipe.MergedAnchor) unmergedAnchor.get();
    }

    public final Object apply(Object v1)
    {
        return this.apply((Option)v1);
    }

    public ExtractAnchor(ginger.wordPrediction.swipe.MergingAnchorFinder $outer)
    {
    }
}
