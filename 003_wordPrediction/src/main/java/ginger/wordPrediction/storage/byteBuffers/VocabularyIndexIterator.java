package ginger.wordPrediction.storage.byteBuffers;

import ginger.b.ai;

import scala.collection.ba;
import scala.collection.c.bt;
import scala.collection.ev;
import scala.collection.ew;
import scala.e.g;
import scala.e.u;

/**
 * Contains logic for iterating over contents of vocabulary index.
 */
public class VocabularyIndexIterator implements IVocabularyIndexIterator {

    private final IVocabularyIndex vocabularyIndex;

    public VocabularyIndexIterator(IVocabularyIndex vocabularyIndex, IGeneralVocabulary valuesVocabulary){
        this.vocabularyIndex = vocabularyIndex;
    }

    /**
     * Get word-values mapped to indexed keys sharing common prefix.
     */
    @Override
    public ba iterateIndexedWordsByPrefix(String keyPrefix){
        // prefix in indexed form
        bt prefixVocabularyIndexes = vocabularyIndex.keysVocabulary().getPrefixRange(keyPrefix);
        // A null range means no key starts with the prefix, so an empty result is returned.
        if (prefixVocabularyIndexes == null){
            return ai.a.a();
        }
        else{
            // Every key index in the range is expanded into all the value words mapped to it, and
            // the results are concatenated.
            return (ev) prefixVocabularyIndexes.j_().flatMap(
                    new g() {
                        @Override
                        public final Object apply(Object v1) {
                            return apply(u.e(v1));
                        }

                        public final ba apply(int v1) {
                            return vocabularyIndex.iterateMappedWords(v1, vocabularyIndex.iterateMappedWords$default$2());
                        }
                    }, ew.a.a()
            );
        }
    }


}
