package ginger.wordPrediction.swipe;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Keeps a timing only if it passes both the relative median threshold and the absolute minimum.
 */
public final class MedianThresholdFilter extends g implements df {
    private final TimingAnchorFinder $outer;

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
        return u.a(apply((dm) timingAndIndex));
    }

    public final boolean apply(final dm timingAndIndex) {
        // A null pair throws the match error rather than being filtered out.
        if (timingAndIndex == null) {
            throw new bt(timingAndIndex);
        } else {
            double timing = timingAndIndex.e();
            // With median 40 and factor 1.5 a timing must exceed 60 and also be at least the
            // minimal time.
            boolean result = timing > this.$outer.greaterThanMedianFactor * this.median$1 && timing >= this.$outer.minimalTimeForAnchor;
            return result;
        }
    }
}
