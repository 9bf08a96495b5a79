package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Extracts the letter index that find returns for each kept anchor.
 */
public final class AnchorToIndex extends g implements df {
    public final int apply(final TimingAnchorFinder$AnchorAndTiming anchorAndTiming) {
        return anchorAndTiming.index();
    }

    @Override
    public final Object apply(final Object anchorAndTiming) {
        // The index is boxed for the untyped entry point.
        return u.a(apply((TimingAnchorFinder$AnchorAndTiming) anchorAndTiming));
    }

    public AnchorToIndex(final TimingAnchorFinder $outer) {
    }
}
