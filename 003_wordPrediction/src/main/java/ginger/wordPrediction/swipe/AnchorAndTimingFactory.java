/*
 * Builds AnchorAndTiming values from an index and a timing, passing along the TimingAnchorFinder
 * it was created with. The two-argument Object form unboxes its arguments to int and double and
 * calls the typed form, so both forms give the same result.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public class AnchorAndTimingFactory extends AbstractFunction2 implements Serializable {
    /**
     * The owning finder, given to every inner instance that apply creates.
     */
    private TimingAnchorFinder outer;

    /**
     * No null check is made here, so a null finder is stored as it is and handed to every value
     * that apply builds.
     */
    public AnchorAndTimingFactory(final TimingAnchorFinder $outer) {
        this.outer = $outer;
    }

    public final String toString() {
        return "AnchorAndTiming";
    }

    /**
     * Argument order is index first, then timing, which is the reverse of the tuples that
     * AnchorAndTimingMapper reads.
     */
    public TimingAnchorFinder$AnchorAndTiming apply(final int index, final double timing) {
        return new TimingAnchorFinder$AnchorAndTiming(outer, index, timing);
    }

    /**
     * Unboxing a null or a value of the wrong boxed type fails here, before any AnchorAndTiming is
     * built.
     */
    @Override
    public Object apply(final Object index, final Object timing) {
        return apply(BoxesRunTime.unboxToInt(index), BoxesRunTime.unboxToDouble(timing));
    }
}
