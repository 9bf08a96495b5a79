/*
 * Wraps another prefix variation creator and widens its output with accented spellings, timing the
 * work under one PerfTimer label. getVariations runs a VariationsSupplier, which asks the inner
 * creator first and then sends each variation through getAccentVariants. When the accenter reports
 * no accents, the supplier ends early through a keyed NonLocalReturnControl, which getVariations
 * catches and unwraps.
 */
package ginger.wordPrediction.spelling;

import ginger.support.PerfTimer;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndexPrefixFinder;

import scala.collection.Iterable;
import scala.collection.immutable.Stream;
import scala.collection.SetLike;
import scala.runtime.NonLocalReturnControl;

public class AccentAwareVariationCreator implements IPrefixVariationsCreator {
    public final IPrefixVariationsCreator inner;

    public final IWordAccenter accenter;

    private final IVocabularyIndexPrefixFinder accentsFinder;

    public AccentAwareVariationCreator(IPrefixVariationsCreator inner, IWordAccenter accenter, IVocabularyIndexPrefixFinder accentsFinder) {
        this.inner = inner;
        this.accenter = accenter;
        this.accentsFinder = accentsFinder;
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public Iterable getVariations(final Token prefix, final boolean isFirstInSentence) {
        // Any throwable leaves unchanged, including a NonLocalReturnControl that belongs to
        // another caller; sneakyThrow lets checked ones through without a throws clause.
        try {
            // VariationsSupplier returns early by throwing w carrying this key
            Object nonLocalReturnKey = new Object();
            Iterable variations;
            try {
                // lets the compiler accept the catch of w below
                if (false) {
                    throw (NonLocalReturnControl) null;
                }
                variations = (Iterable) PerfTimer.instance.timed("AccentAwareVariationCreator", new VariationsSupplier(this, prefix, isFirstInSentence, nonLocalReturnKey));
            } catch (NonLocalReturnControl nonLocalReturn) {
                // Keys are compared by identity, so only the signal raised with this call's own
                // key is unwrapped here, and any other is passed on.
                if (nonLocalReturn.key() != nonLocalReturnKey) {
                    throw nonLocalReturn;
                }
                variations = (Iterable) nonLocalReturn.value();
            }
            return variations;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Iterable getAccentVariants(PrefixVariation prefixVariation) {
        Iterable result;
        // Prefixes of at most two characters are expanded by the accenter. Longer ones are looked
        // up with accentsFinder, and the input variation is added to that set so it stays among
        // the results. Every variant keeps the input's similarity.
        if(prefixVariation.prefix().length() <= 2) {
            result = (Iterable)(accenter.getAccentVariants(prefixVariation.prefix()).map(new AccentVariantMapper(this, prefixVariation), Stream.a.f()));
        } else {
            Iterable prefixes = accentsFinder.getPrefixes(prefixVariation.prefix());
            result = (Iterable)((SetLike)(prefixes.map(new PrefixAccentVariantMapper(this, prefixVariation), Stream.a.f()))).$plus(prefixVariation);
        }
        return result;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
