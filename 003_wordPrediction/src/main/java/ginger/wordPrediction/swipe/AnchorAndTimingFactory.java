package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Builds AnchorAndTiming values from an index and a timing.
 */
public class AnchorAndTimingFactory extends l implements df {
    /**
     * Must be set before apply is called; apply dereferences it to create the inner instance.
     */
    private TimingAnchorFinder outer;
    public final String toString() {
        return "AnchorAndTiming";
    }

    public TimingAnchorFinder$AnchorAndTiming apply(final int index, final double timing) {
        return new TimingAnchorFinder$AnchorAndTiming(outer, index, timing);
    }

    @Override
    public Object apply(final Object index, final Object timing) {
        // Both arguments are unboxed, the first as an int and the second as a double.
        return apply(u.e(index), u.h(timing));
    }
}
