/*
 * Wraps an accented form produced by the accenter in a new PrefixVariation. It copies the
 * similarity of the variation it came from, so accent expansion of short prefixes leaves scores as
 * they were.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AccentVariantMapper extends AbstractFunction1 implements Serializable {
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
