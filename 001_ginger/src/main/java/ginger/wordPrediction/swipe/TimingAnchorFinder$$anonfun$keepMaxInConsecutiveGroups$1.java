package ginger.wordPrediction.swipe;

import scala.c.al;
import scala.collection.ba;
import scala.dd;
import scala.e.g;

/**
 * From each group of consecutive qualifying letters, keeps the single entry with the greatest
 * value as that group's anchor.
 */
public final class TimingAnchorFinder$$anonfun$keepMaxInConsecutiveGroups$1 extends g implements dd {
    public TimingAnchorFinder$$anonfun$keepMaxInConsecutiveGroups$1(TimingAnchorFinder $outer) {}

    public final TimingAnchorFinder$AnchorAndTiming apply(ba group) {
        return (TimingAnchorFinder$AnchorAndTiming) group.maxBy(new TimingAnchorFinder$$anonfun$keepMaxInConsecutiveGroups$1$$anonfun$apply$1(this),
                al.a);
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ba) v1);
    }
}
