/*
 * Lists the words an index maps to from every key that starts with a given prefix. It finds the
 * range of matching key ids in the keys vocabulary and chains together the mapped words of each id
 * in that range.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;

import scala.collection.Iterable;
import scala.collection.immutable.Range;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class VocabularyIndexIterator implements IVocabularyIndexIterator {
    private final IVocabularyIndex vocabularyIndex;

    public VocabularyIndexIterator(final IVocabularyIndex vocabularyIndex, final IGeneralVocabulary vocabulary) {
        this.vocabularyIndex = vocabularyIndex;
    }

    @Override
    public Iterable iterateIndexedWordsByPrefix(final String prefix) {
        final Range prefixes = vocabularyIndex.keysVocabulary().getPrefixRange(prefix);
        if (prefixes != null) {
            // The view makes the flatMap lazy, so mapped words are produced only as the caller
            // iterates over them.
            return (SeqView) prefixes.view().flatMap(new AbstractFunction1() {
                @Override
                public final Object apply(final Object v1) {
                    return apply(BoxesRunTime.unboxToInt(v1));
                }

                public final Iterable apply(final int n) {
                    return vocabularyIndex.iterateMappedWords(n, vocabularyIndex.iterateMappedWords$default$2());
                }
            }, SeqView$.MODULE$.canBuildFrom());
        } else {
            // A null range means no key starts with this prefix, so an empty result is returned.
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }
    }
}
