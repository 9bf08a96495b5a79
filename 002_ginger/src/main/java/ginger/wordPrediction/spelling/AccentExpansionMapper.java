/*
 * Expands one PrefixVariation into its accented variants by calling getAccentVariants on the
 * creator behind its VariationsSupplier; that supplier flatMaps the inner variations through it.
 */
package ginger.wordPrediction.spelling;

import scala.collection.Iterable;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AccentExpansionMapper extends AbstractFunction1 implements Serializable {
    private final VariationsSupplier outer;

    public final Iterable apply(PrefixVariation v) {
        return outer.getOuter().getAccentVariants(v);
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((PrefixVariation) v1);
    }

    public AccentExpansionMapper(VariationsSupplier outer) {
        // A null supplier raises NullPointerException at construction.
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
        }
    }
}
