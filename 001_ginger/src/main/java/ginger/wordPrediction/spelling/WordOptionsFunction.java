/*
 * Processes one candidate (head, tail) word pair for a cut. It records an exact result when the
 * tail is a known word, records a result for each completion suggestion, and recurses into the
 * tail while the sentence is still short.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class WordOptionsFunction extends AbstractFunction1 implements Serializable {
    private final SplitPositionFunction $outer;

    public WordOptionsFunction(SplitPositionFunction splitPositionFunction) {
        super();
        if(splitPositionFunction== null) {
            throw null;
        } else {
            this.$outer = splitPositionFunction;
        }
    }

    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }

    public final Object apply(Tuple2 pair) {
        if(pair != null) {
            String word1 = (String)pair._1();
            String word2 = (String)pair._2();
            // newAlreadySplitWords holds the settled words. sentenceWordsWithSplit also adds the
            // tail as its last, open word, which is the word that completions and the character
            // counter look at.
            IndexedSeq newAlreadySplitWords = (IndexedSeq)this.$outer.alreadySplitWords$1.$colon$plus(word1, IndexedSeq$.MODULE$.canBuildFrom());
            IndexedSeq sentenceWordsWithSplit = (IndexedSeq)newAlreadySplitWords.$colon$plus(word2, IndexedSeq$.MODULE$.canBuildFrom());
                // A tail found in the vocabulary yields a result whose frequency, order and
                // extra-character count are all zero.
                if(this.$outer.splitter().vocabulary.isInVocabulary(word2)) {
                    this.$outer.results$1.$plus$eq(new WordSplitterResult(sentenceWordsWithSplit, 0, 0, 0));
                } else {
                    BoxedUnit unit = BoxedUnit.UNIT;
                }

                // Completions are asked for with 3 as the third argument and the generator's own
                // default as the fourth. Each suggestion becomes a result through
                // SuggestionResultFunction.
                this.$outer.splitter().completionsGenerator.generate(sentenceWordsWithSplit, this.$outer.context$1, 3, this.$outer.splitter().completionsGenerator.generate$default$4()).foreach(new SuggestionResultFunction(this, newAlreadySplitWords, sentenceWordsWithSplit));
                // The tail is split further only while the sentence has fewer than 3 words.
                // Starting from split, with no prior words, a sentence of 2 recurses once, and the
                // next level's sentence of 3 stops, so at most three words come out.
                return sentenceWordsWithSplit.size() < 3?this.$outer.splitter().splitRec(word2, newAlreadySplitWords, this.$outer.context$1, this.$outer.results$1):BoxedUnit.UNIT;
        } else {
            // A null pair matches no case and raises MatchError.
            throw new MatchError(pair);
        }
    }

    public SplitPositionFunction splitPosition() {
        return $outer;
    }
}
