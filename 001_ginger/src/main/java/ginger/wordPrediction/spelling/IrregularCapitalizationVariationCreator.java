package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndexPrefixFinder;

import scala.collection.ba;
import scala.collection.bj;
import scala.e.g;

public class IrregularCapitalizationVariationCreator implements IPrefixVariationsCreator {
    private final IVocabularyIndexPrefixFinder prefixFinder;

    @Override
    public ba getVariations(final Token prefix, final boolean useCorrections)
    {
        // The prefix text is lowercased before the search, so the lookup ignores the user's casing
        // and the finder returns the stored capitalizations.
        final String lowerCasePrefix = prefix.text().toLowerCase();
        // Each found prefix becomes a ChangeCase variation; the mapping runs over a lazy view.
        return (ba) prefixFinder.getPrefixes(lowerCasePrefix).
                view().
                map(new g() {
                    @Override
                    public final Object apply(Object p) {
                        return new PrefixVariation((String) p, Similarity$.MODULE$.ChangeCase());
                    }
                }, bj.a.a());
    }

    public IrregularCapitalizationVariationCreator(IVocabularyIndexPrefixFinder prefixFinder) {
        this.prefixFinder = prefixFinder;
        IPrefixVariationsCreator$class.$init$(this);
    }

}
