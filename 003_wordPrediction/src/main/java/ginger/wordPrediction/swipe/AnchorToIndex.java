/*
 * Reduces each surviving AnchorAndTiming to its index, which is the final output of
 * TimingAnchorFinder.find. Its logic is the same as AnchorIndexKey's, but it is used in the last
 * map step and not as a grouping key.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AnchorToIndex extends AbstractFunction1 implements Serializable {
    /**
     * The timing is dropped here, so callers of find receive only positions within
     * timingPerLetter.
     */
    public final int apply(final TimingAnchorFinder$AnchorAndTiming anchorAndTiming) {
        return anchorAndTiming.index();
    }

    @Override
    public final Object apply(final Object anchorAndTiming) {
        return BoxesRunTime.boxToInteger(apply((TimingAnchorFinder$AnchorAndTiming) anchorAndTiming));
    }

    /**
     * The finder is not kept, so instances can be built freely for each call to find.
     */
    public AnchorToIndex(final TimingAnchorFinder $outer) {
    }
}
