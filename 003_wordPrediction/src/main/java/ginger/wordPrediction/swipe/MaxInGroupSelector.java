/*
 * Picks, from one group of AnchorAndTiming values, the value with the greatest timing. It uses
 * AnchorTimingGetter as the key and Scala's Double ordering, and keepMaxInConsecutiveGroups
 * applies it to each group.
 */
package ginger.wordPrediction.swipe;

import scala.math.Ordering.Double$;
import scala.collection.Iterable;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class MaxInGroupSelector extends AbstractFunction1 implements Serializable {
    /**
     * If several values share the maximum timing, maxBy keeps the first one. An empty group makes
     * maxBy throw.
     */
    public final TimingAnchorFinder$AnchorAndTiming apply(final Iterable group) {
        return (TimingAnchorFinder$AnchorAndTiming)group.maxBy(new AnchorTimingGetter(this), Double$.MODULE$);
    }

    @Override
    public final Object apply(final Object group) {
        return apply((Iterable) group);
    }

    public MaxInGroupSelector(final TimingAnchorFinder $outer) {
    }
}
