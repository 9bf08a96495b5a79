package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.TimedCache;

import scala.collection.ba;
import scala.collection.bb;
import scala.collection.c.bz;
import scala.collection.ig;
import scala.e.a_2;
import scala.e.g;

/**
 * Returns the distinct prefixes of the indexed words that match, each cut to the length of the
 * query.
 */
public class VocabularyIndexPrefixFinder implements IVocabularyIndexPrefixFinder {
    final IVocabularyIndexIterator vocabularyIndexIterator;

    public VocabularyIndexPrefixFinder(final IVocabularyIndexIterator vocabularyIndexIterator) {
        this.vocabularyIndexIterator = vocabularyIndexIterator;
    }

    @Override
    public bz getPrefixes(final String prefix) {
        // The cache key is the same constant string for every query, not the prefix. What that
        // means for different prefixes depends on TimedCache.
        return (bz) TimedCache.instance.getOrCompute("VocabularyIndexPrefixFinder", new a_2() {
            @Override
            public final bz apply() {
                final ba predictions = vocabularyIndexIterator.iterateIndexedWordsByPrefix(prefix);
                return ((ig) predictions.map(new g() {
                    @Override
                    public final Object apply(final Object v1) {
                        return apply((CharSequence) v1);
                    }

                    public final String apply(final CharSequence word) {
                        // This assumes every returned word is at least as long as the prefix. A
                        // shorter word would throw StringIndexOutOfBoundsException.
                        return word.toString().substring(0, prefix.length());
                    }
                }, bb.a.c())).toSet();
            }
        });
    }
}
