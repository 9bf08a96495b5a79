/*
 * Collects the distinct leading parts, as long as the given prefix, of the words that the
 * vocabulary index iterator yields for that prefix. The computation runs through
 * TimedCache.getOrCompute, and the set it builds is returned.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.TimedCache;

import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.immutable.Set;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;

public class VocabularyIndexPrefixFinder implements IVocabularyIndexPrefixFinder {
    final IVocabularyIndexIterator vocabularyIndexIterator;

    public VocabularyIndexPrefixFinder(final IVocabularyIndexIterator vocabularyIndexIterator) {
        this.vocabularyIndexIterator = vocabularyIndexIterator;
    }

    @Override
    public Set getPrefixes(final String prefix) {
        return (Set) TimedCache.instance.getOrCompute("VocabularyIndexPrefixFinder", new AbstractFunction0() {
            @Override
            public final Set apply() {
                final Iterable predictions = vocabularyIndexIterator.iterateIndexedWordsByPrefix(prefix);
                return ((TraversableOnce) predictions.map(new AbstractFunction1() {
                    @Override
                    public final Object apply(final Object v1) {
                        return apply((CharSequence) v1);
                    }

                    public final String apply(final CharSequence word) {
                        // Each word is cut to the length of the given prefix, and toSet drops
                        // duplicates: with a prefix of length 2, the words dogs, done and cat give
                        // do and ca. A word shorter than the prefix throws
                        // StringIndexOutOfBoundsException.
                        return word.toString().substring(0, prefix.length());
                    }
                }, Iterable$.MODULE$.canBuildFrom())).toSet();
            }
        });
    }
}
