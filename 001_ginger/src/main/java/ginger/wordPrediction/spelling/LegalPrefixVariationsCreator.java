package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;

import java.util.HashSet;

import scala.collection.ba;
import scala.collection.d.eu;
import scala.collection.dj;
import scala.e.a_2;

/**
 * Decorates another variations creator, keeping only variations whose prefix is a known prefix in
 * the general or the personal vocabulary.
 */
public class LegalPrefixVariationsCreator implements IPrefixVariationsCreator {
    public final IPrefixVariationsCreator inner;
    private final IGeneralVocabulary vocabulary;
    private final IPersonalVocabulary personalVocabulary;

    public LegalPrefixVariationsCreator(IPrefixVariationsCreator inner, IGeneralVocabulary vocabulary,
                                        IPersonalVocabulary personalVocabulary) {
        this.inner = inner;
        this.vocabulary = vocabulary;
        this.personalVocabulary = personalVocabulary;
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public ba getVariations(final Token prefix, final boolean isFirstInSentence) {
        // The cache key is a fixed string, so caching is keyed only by this name; prefix and
        // sentence position do not take part in the key shown here.
        return (ba) TimedCache.instance.getOrCompute(
            "LegalPrefixVariationsCreator",
            new a_2() {
                @Override
                public eu apply() {
                    ba variations = inner.getVariations(prefix, isFirstInSentence);
                    // A set, so the same variation produced twice by the inner creator is kept
                    // once.
                    HashSet<PrefixVariation> result = new HashSet<PrefixVariation>();
                    // keeps only variations whose prefix is known to one of the vocabularies
                    variations.foreach(new PrefixVariationFilter(LegalPrefixVariationsCreator.this, result));
                    return dj.a.a(result);
                }
            });
    }

    /**
     * A prefix is legal when either vocabulary gives it an index other than -1.
     */
    public boolean prefixExists(String prefix) {
        return vocabulary.getPrefixIndex(prefix) != -1 || personalVocabulary.getPrefixIndex(prefix) != -1;
    }
}
