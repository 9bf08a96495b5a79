/*
 * VariationsCall applies this to each variation from the inner creator, and it returns that
 * variation's accent variants through the enclosing AccentAwareVariationCreator. flatMap then
 * joins all these collections into one result.
 */
package ginger.wordPrediction.spelling;

import scala.collection.Iterable;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AccentVariantsFlatMapper extends AbstractFunction1 implements Serializable {
    private final VariationsCall $outer;

    @Override
    public final Object apply(Object o) {
        return apply((PrefixVariation) o);
    }

    public final Iterable apply(PrefixVariation vp) {
        return this.$outer.ginger$wordPrediction$spelling$AccentAwareVariationCreator$$anonfun$$$outer().getAccentVariants(vp);
    }

    public AccentVariantsFlatMapper(VariationsCall $outer) {
        super();

        this.$outer = $outer;

    }
}
