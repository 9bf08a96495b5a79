/*
 * Maps one string to the set of its variants at a single fixed character position, and serves as
 * the flatMap function that IndexVariantsUpdater applies to every variant gathered so far.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AccentVariantsAtIndex extends AbstractFunction1 implements Serializable {
    private final /* synthetic */ IndexVariantsUpdater $outer;
    private final int index$2;

    public AccentVariantsAtIndex(IndexVariantsUpdater $outer, int i) {
        super();
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.index$2 = i;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    /**
     * Reaches WordAccenter through IndexVariantsUpdater and then AccentVariantsComputation, so
     * index$2 is always the position the creating updater is processing.
     */
    public final Set apply(String str) {
        return this.$outer.getOuter().getOuter().getVariantsAtIndex(str, this.index$2);
    }
}
