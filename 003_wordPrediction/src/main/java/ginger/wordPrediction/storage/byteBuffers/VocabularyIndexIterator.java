/*
 * Lists the value words for every key in an index that starts with a given prefix. The keys
 * vocabulary turns the prefix into a range of key positions, and the index expands each position
 * into its mapped words. The result is a Scala view, so each position is expanded only when the
 * view is traversed.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.b.ai;

import scala.collection.Iterable;
import scala.collection.immutable.Range;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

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
    public Iterable iterateIndexedWordsByPrefix(String keyPrefix){
        // prefix in indexed form
        Range prefixVocabularyIndexes = vocabularyIndex.keysVocabulary().getPrefixRange(keyPrefix);
        // A null range is handled here, before any view is built, because calling view() on it
        // would throw.
        if (prefixVocabularyIndexes == null){
            return ai.a.a();
        }
        else{
            return (SeqView) prefixVocabularyIndexes.view().flatMap(
                    new AbstractFunction1() {
                        @Override
                        public final Object apply(Object v1) {
                            return apply(BoxesRunTime.unboxToInt(v1));
                        }

                        public final Iterable apply(int v1) {
                            // Each key position yields its own iterable of words, and flatMap
                            // joins them in key order. The index's default is used for the second
                            // argument.
                            return vocabularyIndex.iterateMappedWords(v1, vocabularyIndex.iterateMappedWords$default$2());
                        }
                    }, SeqView$.MODULE$.canBuildFrom()
            );
        }
    }


}
