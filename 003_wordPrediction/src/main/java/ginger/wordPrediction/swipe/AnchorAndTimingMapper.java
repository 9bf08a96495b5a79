/*
 * Converts a (timing, index) tuple into an AnchorAndTiming that belongs to the owning
 * TimingAnchorFinder. TimingAnchorFinder.find uses it after MedianThresholdFilter has kept only
 * the long-enough timings. The tuple carries the timing first, so the mapper swaps the two fields
 * for the index-first constructor.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class AnchorAndTimingMapper extends AbstractFunction1 implements Serializable {
    private final TimingAnchorFinder $outer;

    /**
     * A null finder is rejected at once by throw null, which raises a NullPointerException.
     */
    public AnchorAndTimingMapper(final TimingAnchorFinder $outer) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
        }
    }

    /**
     * A null tuple raises MatchError instead of a NullPointerException later on.
     */
    public final TimingAnchorFinder$AnchorAndTiming apply(final Tuple2 timingAndIndex) {
        if (timingAndIndex == null) {
            throw new MatchError(timingAndIndex);
        } else {
            // The tuple comes from zipWithIndex, which puts the element first and its position
            // second: (timing, index), for example (210.0, 3).
            double  timing = timingAndIndex._1$mcD$sp();
            int  index = timingAndIndex._2$mcI$sp();

            return new TimingAnchorFinder$AnchorAndTiming(this.$outer, index, timing);
        }
    }

    /**
     * Boxed entry point, used when the mapper is passed as a generic function to a collection map.
     */
    @Override
    public final Object apply(final Object timingAndIndex) {
        return apply((Tuple2) timingAndIndex);
    }
}
