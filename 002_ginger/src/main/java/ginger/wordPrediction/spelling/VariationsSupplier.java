/*
 * Deferred body of AccentAwareVariationCreator.getVariations, run inside PerfTimer.timed. It
 * fetches the inner creator's variations, then expands each through AccentExpansionMapper into
 * accented variants. The key it is given ties its early exit to the getVariations call that
 * created it.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public final class VariationsSupplier extends AbstractFunction0 implements Serializable {
    private final AccentAwareVariationCreator outer;
    private final Token prefix;
    private final boolean isFirstInSentence;
    private final Object nonLocalReturnKey;

    public AccentAwareVariationCreator getOuter() {
        return this.outer;
    }

    @Override
    public final Iterable apply() {
        try {
            // The inner creator is queried before accents are checked, so its work is done on both
            // paths.
            Iterable inner = outer.inner.getVariations(prefix, isFirstInSentence);
            if (!outer.accenter.accentsExist()) {
                // no accents: return the inner variations straight from getVariations
                throw new NonLocalReturnControl(nonLocalReturnKey, inner);
            }
            return (Iterable) inner.flatMap(new AccentExpansionMapper(this), Iterable$.MODULE$.canBuildFrom());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public VariationsSupplier(AccentAwareVariationCreator outer, Token prefix, boolean isFirstInSentence, Object nonLocalReturnKey) {
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
        this.prefix = prefix;
        this.isFirstInSentence = isFirstInSentence;
        this.nonLocalReturnKey = nonLocalReturnKey;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
