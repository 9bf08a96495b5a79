/*
 * Wraps one accented prefix from the word accenter into a PrefixVariation that keeps the
 * similarity of the variation it came from, so accenting never changes a candidate's score.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AccentVariantMapper extends AbstractFunction1 implements Serializable {
    private final PrefixVariation v$1;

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
