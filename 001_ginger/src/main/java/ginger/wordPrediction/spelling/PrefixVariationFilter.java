/*
 * Loop body for LegalPrefixVariationsCreator: adds a variation to the shared result set only when
 * the set lacks it and the creator reports its prefix as known. Checking contains first skips the
 * vocabulary lookups for duplicates. The boxed value returned is ignored by foreach.
 */
package ginger.wordPrediction.spelling;

import java.util.HashSet;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class PrefixVariationFilter extends AbstractFunction1
    implements Serializable {
    private final LegalPrefixVariationsCreator creator;
    private final HashSet result;

    public PrefixVariationFilter(LegalPrefixVariationsCreator creator, HashSet result) {
        super();
        this.creator = creator;
        this.result = result;
    }

    public final Object apply(PrefixVariation variation) {
        if (!result.contains(variation) && this.creator.prefixExists(variation.prefix())) {
            boolean ret = this.result.add(variation);
            return BoxesRunTime.boxToBoolean(ret);
        } else {
            return BoxedUnit.UNIT;
        }
    }

    @Override
    public final Object apply(Object variation) {
        return apply((PrefixVariation) variation);
    }
}
