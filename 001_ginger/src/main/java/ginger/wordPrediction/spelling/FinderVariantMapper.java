/*
 * Turns each accented prefix returned by the vocabulary prefix finder into a PrefixVariation with
 * the similarity of the variation being expanded; it is used for prefixes longer than two
 * characters.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class FinderVariantMapper extends AbstractFunction1 implements Serializable {
    private final PrefixVariation v$2;

    public final PrefixVariation apply(String p) {
        return new PrefixVariation(p, v$2.similarity());
    }

    @Override
    public final Object apply(Object o) {
        return apply((String) o);
    }

    public FinderVariantMapper(AccentAwareVariationCreator creator, PrefixVariation variation) {
        super();
        this.v$2 = variation;
    }
}
