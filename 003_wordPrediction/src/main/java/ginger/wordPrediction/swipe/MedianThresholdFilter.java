/*
 * Predicate that keeps a (timing, index) pair only when its timing clearly exceeds the swipe's
 * median and also reaches an absolute floor. Both limits are read from the owning
 * TimingAnchorFinder, and the median is fixed for each call to find.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class MedianThresholdFilter extends AbstractFunction1 implements Serializable {
    private final TimingAnchorFinder $outer;

    /**
     * The median of timingPerLetter, computed in find before this filter is built.
     */
    private final double median$1;

    public MedianThresholdFilter(final TimingAnchorFinder $outer, final double median$1) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.median$1 = median$1;
        }
    }

    @Override
    public final Object apply(final Object timingAndIndex) {
        return BoxesRunTime.boxToBoolean(apply((Tuple2) timingAndIndex));
    }

    /**
     * A null tuple raises MatchError. Only the first tuple element, the timing, is inspected.
     */
    public final boolean apply(final Tuple2 timingAndIndex) {
        if (timingAndIndex == null) {
            throw new MatchError(timingAndIndex);
        } else {
            double timing = timingAndIndex._1$mcD$sp();
            // Both tests must hold. For example, with a factor of 1.5, a median of 100 and a
            // minimum of 80, a timing of 160 passes, while a timing of exactly 150 fails because
            // the median test is strict.
            boolean result = timing > this.$outer.greaterThanMedianFactor * this.median$1 && timing >= this.$outer.minimalTimeForAnchor;
            return result;
        }
    }
}
