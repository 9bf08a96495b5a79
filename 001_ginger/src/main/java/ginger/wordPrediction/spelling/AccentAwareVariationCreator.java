/*
 * Expands a token's spelling variations with accented spellings. The inner creator's variations
 * are produced inside a VariationsCall run through TimedCache, and getAccentVariants widens each
 * one. Prefixes of up to two characters go to the word accenter, and longer ones go to the
 * vocabulary prefix finder. When the accenter reports that no accents exist, VariationsCall leaves
 * early by throwing a NonLocalReturnControl tagged with a key made for this call, and
 * getVariations catches and unwraps it.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndexPrefixFinder;

import scala.collection.Iterable;
import scala.collection.immutable.Set$;
import scala.collection.SetLike;
import scala.runtime.NonLocalReturnControl;

public class AccentAwareVariationCreator implements IPrefixVariationsCreator {
    public final IPrefixVariationsCreator inner;
    public final IWordAccenter accenter;
    private final IVocabularyIndexPrefixFinder accentsFinder;

    public AccentAwareVariationCreator(IPrefixVariationsCreator inner,
                                       IWordAccenter accenter,
                                       IVocabularyIndexPrefixFinder accentsFinder) {
        this.inner = inner;
        this.accenter = accenter;
        this.accentsFinder = accentsFinder;
        IPrefixVariationsCreator$class.$init$(this);
    }

    public Iterable getAccentVariants(PrefixVariation v) {
        // Prefixes of length 0, 1 or 2 ask the accenter, and the result set holds only what it
        // returns, each mapped to a variation that keeps v's similarity.
        if (v.prefix().length() <= 2) {
            return (Iterable) accenter.getAccentVariants(v.prefix()).map(new AccentVariantMapper(this, v), Set$.MODULE$.canBuildFrom());
        } else {
            // Longer prefixes look up accented prefixes in the finder and always add v itself, so
            // a variation with no accented match is kept unchanged.
            return ((SetLike) accentsFinder.getPrefixes(v.prefix()).map(new FinderVariantMapper(this, v), Set$.MODULE$.canBuildFrom())).$plus(v);
        }
    }

    @Override
    public Iterable getVariations(Token token, boolean isFirstInSentence) {
        try {
            // Marks the early return thrown by VariationsCall when no accents exist
            Object nonLocalReturnKey = new Object();
            Iterable result;
            try {
                // Declares the non-local return so that it may be caught below
                if (false) {
                    throw (NonLocalReturnControl) null;
                }
                result = (Iterable) TimedCache.instance.getOrCompute("AccentAwareVariationCreator", new VariationsCall(this, token, isFirstInSentence, nonLocalReturnKey));
            } catch (NonLocalReturnControl nonLocalReturn) {
                // Only a return tagged with this call's own key is unwrapped; any other is
                // rethrown so that it reaches the call it belongs to.
                if (nonLocalReturn.key() != nonLocalReturnKey) {
                    throw nonLocalReturn;
                }

                result = (Iterable) nonLocalReturn.value();
            }

            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchanged without declaring it, relying on the erasure of T.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
