/*
 * Wraps another prefix-variation creator and extends its output with accented spellings.
 * getVariations first takes the inner creator's variations; if the accenter reports that no
 * accents exist, these are returned untouched through a non-local return. Otherwise each variation
 * is expanded by getAccentVariants. Prefixes of up to two characters are expanded by the accenter
 * directly, longer ones through the accents prefix index, and every expansion keeps the source
 * variation's similarity.
 */
package ginger.wordPrediction.spelling;

import ginger.b.x;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndexPrefixFinder;

import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.immutable.Set$;
import scala.collection.SetLike;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.NonLocalReturnControl;

public class AccentAwareVariationCreator implements IPrefixVariationsCreator {
    /**
     * Supplies the base variations that this class expands.
     */
    public final IPrefixVariationsCreator ginger$wordPrediction$spelling$AccentAwareVariationCreator$$inner;
    public final IWordAccenter ginger$wordPrediction$spelling$AccentAwareVariationCreator$$accenter;
    /**
     * Index consulted only for prefixes longer than two characters.
     */
    private final IVocabularyIndexPrefixFinder accentsFinder;

    public AccentAwareVariationCreator(
            IPrefixVariationsCreator inner,
            IWordAccenter accenter,
            IVocabularyIndexPrefixFinder accentsFinder) {
        this.ginger$wordPrediction$spelling$AccentAwareVariationCreator$$inner = inner;
        this.ginger$wordPrediction$spelling$AccentAwareVariationCreator$$accenter = accenter;
        this.accentsFinder = accentsFinder;
        IPrefixVariationsCreator$class.$init$(this);
    }

    // Short prefixes are accented directly; longer ones are looked up in the accents index
    public Iterable getAccentVariants(final PrefixVariation prefixVariation) {
        // For example, prefix "ca" (length 2) goes to the accenter, while "cafe" goes to the
        // index, whose results are then joined by the original variation itself. Only this long
        // branch adds the original explicitly.
        return prefixVariation.prefix().length() <= 2 ?
                (Iterable) ginger$wordPrediction$spelling$AccentAwareVariationCreator$$accenter.getAccentVariants(prefixVariation.prefix())
        .map(new AbstractFunction1() {
            @Override public final Object apply(Object v1) {
                return apply((String) v1);
            }

            public final PrefixVariation apply(String accentVariant) {
                return new PrefixVariation(accentVariant, prefixVariation.similarity());
            }
        }, Set$.MODULE$.canBuildFrom()) :
                ((SetLike) accentsFinder.getPrefixes(prefixVariation.prefix()).map(new AbstractFunction1() {
                    @Override public final Object apply(Object v1) {
                        return apply((String) v1);
                    }

                    public final PrefixVariation apply(String accentVariant) {
                        return new PrefixVariation(accentVariant, prefixVariation.similarity());
                    }
                }, Set$.MODULE$.canBuildFrom())).$plus(prefixVariation);
    }

    @Override
    public Iterable getVariations(final Token prefix, final boolean isFirstInSentence) {
        // A fresh key for each call, so the catch below picks up only the early return thrown by
        // this call's closure.
        final Object nonLocalReturnKey = new Object();
        try {
            return (Iterable) x.a.a("AccentAwareVariationCreator", new AbstractFunction0() {
                @Override public final Iterable apply() {
                    Iterable withoutAccentedVariations = ginger$wordPrediction$spelling$AccentAwareVariationCreator$$inner.getVariations(prefix, isFirstInSentence);

                    // Without accents the plain variations are returned as they are
                    if (!ginger$wordPrediction$spelling$AccentAwareVariationCreator$$accenter.accentsExist()) {
                        throw new NonLocalReturnControl(nonLocalReturnKey, withoutAccentedVariations);
                    }

                    // Each base variation is replaced by its accented set, and the sets are
                    // concatenated into one Iterable.
                    return ((Iterable) withoutAccentedVariations.flatMap(new AbstractFunction1() {
                        @Override public final Object apply(Object v1) {
                            return apply((PrefixVariation) v1);
                        }

                        public final Iterable apply(PrefixVariation prefixVariation) {
                            return getAccentVariants(prefixVariation);
                        }
                    }, Iterable$.MODULE$.canBuildFrom()));
                }
            });
        }
        catch (NonLocalReturnControl nlr) {
            // A NonLocalReturnControl with another key belongs to a different call and is rethrown
            // unchanged.
            if (nlr.key() == nonLocalReturnKey) {
                return (Iterable) nlr.value();
            }
            else {
                throw nlr;
            }
        }
    }
}
