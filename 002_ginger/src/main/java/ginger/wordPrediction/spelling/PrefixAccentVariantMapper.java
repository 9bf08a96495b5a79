/*
 * Wraps each prefix that accentsFinder returns for a longer prefix in a PrefixVariation carrying
 * the source variation's similarity, so looked-up accented forms score the same as the prefix they
 * came from.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class PrefixAccentVariantMapper extends AbstractFunction1 implements Serializable {
    private final PrefixVariation prefixVariation;

    public final PrefixVariation apply(String prefix) {
        return new PrefixVariation(prefix, prefixVariation.similarity());
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public PrefixAccentVariantMapper(AccentAwareVariationCreator outer, PrefixVariation prefixVariation) {
        this.prefixVariation = prefixVariation;
    }
}
