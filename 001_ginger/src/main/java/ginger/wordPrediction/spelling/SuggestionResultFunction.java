/*
 * Turns one completion suggestion for the last, still-open word of a split into a result and
 * appends it to the shared results buffer. It reaches that buffer, the words split before this
 * level and the splitter's character counter through its enclosing WordOptionsFunction and
 * SplitPositionFunction.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SuggestionResultFunction extends AbstractFunction1 implements Serializable {
    private final WordOptionsFunction $outer;
    private final IndexedSeq newAlreadySplitWords$1;
    private final IndexedSeq sentenceWordsWithSplit$1;

    public SuggestionResultFunction(WordOptionsFunction wordOptionsFunction, IndexedSeq newAlreadySplitWords, IndexedSeq sentenceWordsWithSplit) {
        super();
        if(wordOptionsFunction == null) {
            throw null;
        } else {
            this.$outer = wordOptionsFunction;
            this.newAlreadySplitWords$1 = newAlreadySplitWords;
            this.sentenceWordsWithSplit$1 = sentenceWordsWithSplit;
        }
    }

    @Override
    public final Object apply(Object value) {
        return apply((DetailedSuggestion) value);
    }

    public final ArrayBuffer apply(DetailedSuggestion result) {
        // The result's words are the new split words plus the suggested text. Its third field is
        // the ngram order minus the number of words split before this level, minus one: order 3
        // with one prior word gives 1. The last field counts extra characters of the suggestion
        // against the sentence's last word.
        return this.$outer.splitPosition().results$1.$plus$eq(new WordSplitterResult((IndexedSeq)this.newAlreadySplitWords$1.$colon$plus(result.text(), IndexedSeq$.MODULE$.canBuildFrom()), result.frequency(), result.ngramOrder() - this.$outer.splitPosition().alreadySplitWords$1.size() - 1, this.$outer.splitPosition().splitter().numOfAdditionalCharactersCounter.count(result.text(), (String)this.sentenceWordsWithSplit$1.last())));
    }
}
