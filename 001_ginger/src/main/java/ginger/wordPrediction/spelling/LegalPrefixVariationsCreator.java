/*
 * Wraps an inner creator and keeps only the variations whose prefix is known to the general or the
 * personal vocabulary. The inner creator's output is walked once with PrefixVariationFilter, which
 * calls back into prefixExists and fills a Java HashSet. That set is returned wrapped as a mutable
 * Scala set, so duplicates collapse.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TimedCache;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;

import java.util.HashSet;

import scala.collection.Iterable;
import scala.collection.mutable.Set;
import scala.collection.JavaConversions$;
import scala.runtime.AbstractFunction0;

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
    public Iterable getVariations(final Token prefix, final boolean isFirstInSentence) {
        // The filtering computation is handed to TimedCache.instance.getOrCompute under a label,
        // and whatever that call returns is cast to Iterable.
        return (Iterable) TimedCache.instance.getOrCompute(
            "LegalPrefixVariationsCreator",
            new AbstractFunction0() {
                @Override
                public Set apply() {
                    Iterable variations = inner.getVariations(prefix, isFirstInSentence);
                    HashSet<PrefixVariation> result = new HashSet<PrefixVariation>();
                    // keeps only variations whose prefix is known to one of the vocabularies
                    variations.foreach(new PrefixVariationFilter(LegalPrefixVariationsCreator.this, result));
                    return JavaConversions$.MODULE$.asScalaSet(result);
                }
            });
    }

    /**
     * A prefix index of -1 means the prefix is absent. The personal vocabulary is consulted only
     * when the general one returns -1, so a prefix found only in the personal vocabulary still
     * passes.
     */
    public boolean prefixExists(String prefix) {
        return vocabulary.getPrefixIndex(prefix) != -1 || personalVocabulary.getPrefixIndex(prefix) != -1;
    }
}
