package ginger.wordPrediction.spelling;

import ginger.b.x;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndexPrefixFinder;

import scala.collection.ba;
import scala.collection.bb;
import scala.collection.c.ca;
import scala.collection.gt;
import scala.e.a_2;
import scala.e.g;
import scala.e.w;

/**
 * Wraps another variation creator and widens each of its prefix variations with accented
 * spellings.
 */
public class AccentAwareVariationCreator implements IPrefixVariationsCreator {
    public final IPrefixVariationsCreator ginger$wordPrediction$spelling$AccentAwareVariationCreator$$inner;
    public final IWordAccenter ginger$wordPrediction$spelling$AccentAwareVariationCreator$$accenter;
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
    public ba getAccentVariants(final PrefixVariation prefixVariation) {
        // Each accented form keeps the similarity of the prefix it came from.
        return prefixVariation.prefix().length() <= 2 ?
                (ba) ginger$wordPrediction$spelling$AccentAwareVariationCreator$$accenter.getAccentVariants(prefixVariation.prefix())
        .map(new g() {
            @Override public final Object apply(Object v1) {
                return apply((String) v1);
            }

            public final PrefixVariation apply(String accentVariant) {
                return new PrefixVariation(accentVariant, prefixVariation.similarity());
            }
        }, ca.a.f()) :
                ((gt) accentsFinder.getPrefixes(prefixVariation.prefix()).map(new g() {
                    @Override public final Object apply(Object v1) {
                        return apply((String) v1);
                    }

                    public final PrefixVariation apply(String accentVariant) {
                        return new PrefixVariation(accentVariant, prefixVariation.similarity());
                    }
                }, ca.a.f())).d(prefixVariation);
    }

    @Override
    public ba getVariations(final Token prefix, final boolean isFirstInSentence) {
        final Object nonLocalReturnKey = new Object();
        try {
            // The work runs inside a named wrapper block, so the early exit below leaves through
            // an exception.
            return (ba) x.a.a("AccentAwareVariationCreator", new a_2() {
                @Override public final ba apply() {
                    ba withoutAccentedVariations = ginger$wordPrediction$spelling$AccentAwareVariationCreator$$inner.getVariations(prefix, isFirstInSentence);

                    // Without accents the plain variations are returned as they are
                    if (!ginger$wordPrediction$spelling$AccentAwareVariationCreator$$accenter.accentsExist()) {
                        // Throwing the key-tagged exception returns from getVariations itself, not
                        // just from the block.
                        throw new w(nonLocalReturnKey, withoutAccentedVariations);
                    }

                    return ((ba) withoutAccentedVariations.flatMap(new g() {
                        @Override public final Object apply(Object v1) {
                            return apply((PrefixVariation) v1);
                        }

                        public final ba apply(PrefixVariation prefixVariation) {
                            return getAccentVariants(prefixVariation);
                        }
                    }, bb.a.c()));
                }
            });
        }
        catch (w nlr) {
            // Only the exception made by this call is caught as the result; any other one is
            // rethrown unchanged.
            if (nlr.b() == nonLocalReturnKey) {
                return (ba) nlr.c();
            }
            else {
                throw nlr;
            }
        }
    }
}
