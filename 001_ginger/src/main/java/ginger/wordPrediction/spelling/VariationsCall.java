/*
 * Runs the inner creator for one token and either returns its variations unchanged or expands each
 * one with accent variants. When the accenter reports no accents, it throws NonLocalReturnControl
 * tagged with the key that AccentAwareVariationCreator made for this call. The plain list then
 * reaches getVariations without passing back through the cache call's normal return.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public final class VariationsCall extends AbstractFunction0 implements Serializable {
    private final AccentAwareVariationCreator $outer;
    private final Token prefix$1;
    private final boolean isFirstInSentence$1;
    private final Object nonLocalReturnKey1$1;

    @Override
    public final Iterable apply() {
        try {
            Iterable variations = this.$outer.inner.getVariations(this.prefix$1, this.isFirstInSentence$1);
            if (!this.$outer.accenter.accentsExist()) {
                // Returns the plain variations from getVariations directly
                throw new NonLocalReturnControl(this.nonLocalReturnKey1$1, variations);
            } else {
                // Each variation maps to a set of accent variants, and flatMap concatenates them
                // into one collection.
                return (Iterable)variations.flatMap(new AccentVariantsFlatMapper(this), Iterable$.MODULE$.canBuildFrom());
            }
        } catch (Throwable thrown) {
            // Rethrows everything unchanged, including the NonLocalReturnControl, so the early
            // return is not swallowed here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gives AccentVariantsFlatMapper access to the enclosing creator's getAccentVariants.
     */
    public AccentAwareVariationCreator ginger$wordPrediction$spelling$AccentAwareVariationCreator$$anonfun$$$outer() {
        return this.$outer;
    }

    public VariationsCall(AccentAwareVariationCreator $outer, Token prefix$1, boolean isFirstInSentence$1, Object nonLocalReturnKey1$1) {
        super();
        this.$outer = $outer;
        this.prefix$1 = prefix$1;
        this.isFirstInSentence$1 = isFirstInSentence$1;
        this.nonLocalReturnKey1$1 = nonLocalReturnKey1$1;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
