/*
 * Selects, from one group of AnchorAndTiming values, the element whose Double key (computed by a
 * nested function) is largest under Scala's Double ordering; the generic apply casts its argument
 * to Iterable and delegates.
 */
package ginger.wordPrediction.swipe;

import scala.math.Ordering.Double$;
import scala.collection.Iterable;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class TimingAnchorFinder$$anonfun$keepMaxInConsecutiveGroups$1 extends AbstractFunction1 implements Serializable {
    public TimingAnchorFinder$$anonfun$keepMaxInConsecutiveGroups$1(TimingAnchorFinder $outer) {}

    public final TimingAnchorFinder$AnchorAndTiming apply(Iterable group) {
        // maxBy throws on an empty group, so callers must pass non-empty groups.
        return (TimingAnchorFinder$AnchorAndTiming) group.maxBy(new TimingAnchorFinder$$anonfun$keepMaxInConsecutiveGroups$1$$anonfun$apply$1(this),
                Double$.MODULE$);
    }

    @Override
    public final Object apply(Object v1) {
        return apply((Iterable) v1);
    }
}
