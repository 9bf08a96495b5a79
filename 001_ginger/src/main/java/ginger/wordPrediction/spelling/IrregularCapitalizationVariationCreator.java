/*
 * Expands a typed prefix into every prefix the vocabulary index finder returns for its lowercased
 * text. Each found prefix is tagged with the ChangeCase similarity. The mapping runs over a lazy
 * view, so PrefixVariation objects are built only when the caller traverses the result. The
 * useCorrections flag is not read.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndexPrefixFinder;

import scala.collection.Iterable;
import scala.collection.IterableView$;
import scala.runtime.AbstractFunction1;

public class IrregularCapitalizationVariationCreator implements IPrefixVariationsCreator {
    private final IVocabularyIndexPrefixFinder prefixFinder;

    @Override
    public Iterable getVariations(final Token prefix, final boolean useCorrections)
    {
        // Lowercasing first means "HELLO" and "hello" query the finder with the same key.
        final String lowerCasePrefix = prefix.text().toLowerCase();
        return (Iterable) prefixFinder.getPrefixes(lowerCasePrefix).
                view().
                map(new AbstractFunction1() {
                    @Override
                    public final Object apply(Object p) {
                        // Every found prefix gets the same fixed ChangeCase similarity rather than
                        // a computed distance.
                        return new PrefixVariation((String) p, Similarity$.MODULE$.ChangeCase());
                    }
                }, IterableView$.MODULE$.canBuildFrom());
    }

    public IrregularCapitalizationVariationCreator(IVocabularyIndexPrefixFinder prefixFinder) {
        this.prefixFinder = prefixFinder;
        IPrefixVariationsCreator$class.$init$(this);
    }

}
