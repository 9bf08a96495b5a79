package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Key used to group anchor entries; groups are formed by equal index.
 */
public final class AnchorIndexKey extends g implements df {
    public final int apply(final TimingAnchorFinder$AnchorAndTiming anchorAndTiming) {
        return anchorAndTiming.index();
    }

    @Override
    public final Object apply(final Object anchorAndTiming) {
        // The index is boxed because the untyped entry point must return an object.
        return u.a(apply((TimingAnchorFinder$AnchorAndTiming) anchorAndTiming));
    }

    public AnchorIndexKey(final TimingAnchorFinder $outer) {
    }
}
