package ginger.wordPrediction.spelling;

import scala.collection.ba;
import scala.df;
import scala.e.g;

public final class AccentVariantsFlatMapper extends g implements df {
    private final VariationsCall $outer;

    @Override
    public final Object apply(Object o) {
        return apply((PrefixVariation) o);
    }

    /**
     * Expands one variation into all its accent variants via the owning creator, so the flat map
     * yields one list of every variant.
     */
    public final ba apply(PrefixVariation vp) {
        return this.$outer.ginger$wordPrediction$spelling$AccentAwareVariationCreator$$anonfun$$$outer().getAccentVariants(vp);
    }

    public AccentVariantsFlatMapper(VariationsCall $outer) {
        super();

        this.$outer = $outer;

    }
}
