package ginger.wordPrediction.swipe;

import scala.c.at;
import scala.collection.ba;
import scala.df;
import scala.e.g;

/**
 * Picks the entry with the longest timing from a group of anchor entries.
 */
public final class MaxInGroupSelector extends g implements df {
    public final TimingAnchorFinder$AnchorAndTiming apply(final ba group) {
        // maxBy throws if a group is empty.
        return (TimingAnchorFinder$AnchorAndTiming)group.maxBy(new AnchorTimingGetter(this), at.a);
    }

    @Override
    public final Object apply(final Object group) {
        return apply((ba) group);
    }

    public MaxInGroupSelector(final TimingAnchorFinder $outer) {
    }
}
