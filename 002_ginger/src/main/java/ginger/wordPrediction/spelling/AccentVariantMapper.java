package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;

/**
 * Builds an accent variant that carries the similarity of the source variation.
 */
public final class AccentVariantMapper extends g implements dd {
    private final PrefixVariation prefixVariation;

    public final PrefixVariation apply(String v1) {
        return new PrefixVariation(v1, prefixVariation.similarity());
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String)v1);
    }

    public AccentVariantMapper(AccentAwareVariationCreator outer, PrefixVariation prefixVariation) {
        this.prefixVariation = prefixVariation;
    }
}
