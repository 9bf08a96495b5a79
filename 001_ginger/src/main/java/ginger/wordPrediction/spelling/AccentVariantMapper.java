package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;

public final class AccentVariantMapper extends g implements df {
    private final PrefixVariation v$1;

    /**
     * Each accent variant keeps the similarity of the variation it came from, so accenting never
     * changes the score.
     */
    public final PrefixVariation apply(String variantPrefix) {
        return new PrefixVariation(variantPrefix, this.v$1.similarity());
    }

    @Override
    public final Object apply(Object o) {
        return apply((String) o);
    }

    public AccentVariantMapper(AccentAwareVariationCreator creator, PrefixVariation variation) {
        super();
        this.v$1 = variation;
    }
}
