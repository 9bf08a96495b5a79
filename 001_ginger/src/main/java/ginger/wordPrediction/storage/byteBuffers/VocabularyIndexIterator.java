package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.BufferDefaults;

import scala.collection.ba;
import scala.collection.c.bt;
import scala.collection.ev;
import scala.collection.ew;
import scala.e.g;
import scala.e.u;

/**
 * Lists the indexed words whose keys fall in the key vocabulary's range for a given prefix.
 */
public class VocabularyIndexIterator implements IVocabularyIndexIterator {
    private final IVocabularyIndex vocabularyIndex;

    /**
     * The vocabulary argument is accepted but not stored.
     */
    public VocabularyIndexIterator(final IVocabularyIndex vocabularyIndex, final IGeneralVocabulary vocabulary) {
        this.vocabularyIndex = vocabularyIndex;
    }

    @Override
    public ba iterateIndexedWordsByPrefix(final String prefix) {
        final bt prefixes = vocabularyIndex.keysVocabulary().getPrefixRange(prefix);
        // A null range means no key matches the prefix, so an empty result is returned instead.
        if (prefixes != null) {
            return (ev) prefixes.j_().flatMap(new g() {
                @Override
                public final Object apply(final Object v1) {
                    return apply(u.e(v1));
                }

                public final ba apply(final int n) {
                    // Each matching key id is expanded into its mapped words, and the results are
                    // flattened into one sequence.
                    return vocabularyIndex.iterateMappedWords(n, vocabularyIndex.iterateMappedWords$default$2());
                }
            }, ew.a.a());
        } else {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }
    }
}
