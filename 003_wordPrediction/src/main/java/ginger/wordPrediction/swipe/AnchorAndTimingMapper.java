package ginger.wordPrediction.swipe;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;

/**
 * Turns a timing/index pair into an AnchorAndTiming bound to the owning finder.
 */
public final class AnchorAndTimingMapper extends g implements df {
    private final TimingAnchorFinder $outer;

    public AnchorAndTimingMapper(final TimingAnchorFinder $outer) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
        }
    }

    public final TimingAnchorFinder$AnchorAndTiming apply(final dm timingAndIndex) {
        if (timingAndIndex == null) {
            // A null pair throws the match error.
            throw new bt(timingAndIndex);
        } else {
            double  timing = timingAndIndex.e();
            // The pair holds the timing first and the index second, and this swaps them into
            // index-first order.
            int  index = timingAndIndex.j();

            return new TimingAnchorFinder$AnchorAndTiming(this.$outer, index, timing);
        }
    }

    @Override
    public final Object apply(final Object timingAndIndex) {
        return apply((dm) timingAndIndex);
    }
}
