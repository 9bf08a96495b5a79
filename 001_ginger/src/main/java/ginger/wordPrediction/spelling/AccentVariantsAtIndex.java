package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.dd;
import scala.e.g;

/**
 * Expands one existing variant into its accented forms at a single fixed index.
 */
public final class AccentVariantsAtIndex extends g implements dd {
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
     * Reaches WordAccenter through the two enclosing closures, so both outer references must be
     * set.
     */
    public final bz apply(String str) {
        return this.$outer.getOuter().getOuter().getVariantsAtIndex(str, this.index$2);
    }
}
