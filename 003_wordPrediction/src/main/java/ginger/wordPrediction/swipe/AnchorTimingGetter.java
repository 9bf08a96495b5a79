package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Supplies the timing used to compare entries within a group.
 */
public final class AnchorTimingGetter extends g implements df {
    public final double apply(final TimingAnchorFinder$AnchorAndTiming anchorAndTiming) {
        return anchorAndTiming.timing();
    }

    @Override
    public final Object apply(final Object anchorAndTiming) {
        // The timing is boxed for the untyped entry point.
        return u.a(apply((TimingAnchorFinder$AnchorAndTiming) anchorAndTiming));
    }

    public AnchorTimingGetter(final MaxInGroupSelector $outer) {
    }
}
