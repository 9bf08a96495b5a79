/*
 * Gives the index of an AnchorAndTiming, which keepMaxInConsecutiveGroups uses as the key when it
 * groups anchors. The boxed form wraps the int so that it can serve as a generic function result.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AnchorIndexKey extends AbstractFunction1 implements Serializable {
    /**
     * A null argument raises NullPointerException, because index() is called on it directly.
     */
    public final int apply(final TimingAnchorFinder$AnchorAndTiming anchorAndTiming) {
        return anchorAndTiming.index();
    }

    @Override
    public final Object apply(final Object anchorAndTiming) {
        return BoxesRunTime.boxToInteger(apply((TimingAnchorFinder$AnchorAndTiming) anchorAndTiming));
    }

    /**
     * The finder argument is accepted but not stored, because the key depends only on the anchor
     * itself.
     */
    public AnchorIndexKey(final TimingAnchorFinder $outer) {
    }
}
