package ginger.wordPrediction.spelling;

import scala.collection.ba;
import scala.dd;
import scala.e.g;

/**
 * Expands one inner variation into all of its accent variants, for use in flatMap.
 */
public final class AccentExpansionMapper extends g implements dd {
    private final VariationsSupplier outer;

    public final ba apply(PrefixVariation v) {
        return outer.getOuter().getAccentVariants(v);
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((PrefixVariation) v1);
    }

    public AccentExpansionMapper(VariationsSupplier outer) {
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
        }
    }
}
