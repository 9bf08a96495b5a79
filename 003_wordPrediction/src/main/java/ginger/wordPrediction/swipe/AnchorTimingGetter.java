/*
 * Gives the timing of an AnchorAndTiming, which MaxInGroupSelector uses as the maxBy key to choose
 * the longest-held anchor in each group. The boxed form wraps the double for use as a generic
 * function.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AnchorTimingGetter extends AbstractFunction1 implements Serializable {
    /**
     * The value returned is compared with Scala's Double ordering, so a larger timing wins.
     */
    public final double apply(final TimingAnchorFinder$AnchorAndTiming anchorAndTiming) {
        return anchorAndTiming.timing();
    }

    @Override
    public final Object apply(final Object anchorAndTiming) {
        return BoxesRunTime.boxToDouble(apply((TimingAnchorFinder$AnchorAndTiming) anchorAndTiming));
    }

    /**
     * The selector argument is accepted but ignored, so the getter holds no state.
     */
    public AnchorTimingGetter(final MaxInGroupSelector $outer) {
    }
}
