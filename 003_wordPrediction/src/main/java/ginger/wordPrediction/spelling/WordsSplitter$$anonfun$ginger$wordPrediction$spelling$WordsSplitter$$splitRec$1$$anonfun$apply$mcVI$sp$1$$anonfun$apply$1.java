/*
 * Turns each completion suggestion for a split into a result appended to the shared results buffer
 * of the enclosing splitRec call. The words are the already-split words plus the left word,
 * followed by the suggestion text in place of the right word. Frequency is copied from the
 * suggestion, and the additional-character count compares the suggestion text with the right word.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable {
    private final WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1 $outer;
    private final IndexedSeq newAlreadySplitWords$1;
    private final IndexedSeq sentenceWordsWithSplit$1;

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1$$anonfun$apply$1(WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1 $outer, IndexedSeq newAlreadySplitWords, IndexedSeq sentenceWordsWithSplit) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.newAlreadySplitWords$1 = newAlreadySplitWords;
        this.sentenceWordsWithSplit$1 = sentenceWordsWithSplit;
    }

    @Override
    public final Object apply(Object value) {
        return apply((DetailedSuggestion) value);
    }

    public final ArrayBuffer apply(DetailedSuggestion detailedSuggestion) {
        WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 splitRec = $outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$anonfun$$$outer();
        // The last element of sentenceWordsWithSplit is always the right word of the current
        // split, appended just before this function was created.
        int length = splitRec.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().numOfAdditionalCharactersCounter.count(detailedSuggestion.text(), (String) sentenceWordsWithSplit$1.last());
        // The n-gram order is reduced by the number of words split before this level plus one; a
        // suggestion of order 3 with no earlier split words yields 3 - 0 - 1 = 2.
        return splitRec.results$1.$plus$eq(new WordSplitterResult((IndexedSeq) newAlreadySplitWords$1.$colon$plus(detailedSuggestion.text(), IndexedSeq$.MODULE$.canBuildFrom()), detailedSuggestion.frequency(), (detailedSuggestion.ngramOrder() - splitRec.alreadySplitWords$1.size()) - 1, length));
    }
}
