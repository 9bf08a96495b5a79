/*
 * Handles one (left word, right word) option for a split point. It builds the sentence so far with
 * both words and records a zero-scored result when the right word is in the vocabulary. It then
 * asks the completions generator for suggestions on that sentence, records each one through the
 * nested function, and may recurse on the right word. All results go into the one buffer owned by
 * the enclosing splitRec call, which is shared down the recursion.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1 extends AbstractFunction1 implements Serializable {
    private final WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 $outer;

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1(WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 $outer) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
    }

    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }

    public final Object apply(Tuple2 wordOption) {
        if (wordOption != null) {
            String leftWord = (String) wordOption._1();
            String rightWord = (String) wordOption._2();
            // The left word becomes fixed for deeper levels, while the right word is only appended
            // to form the sentence used for lookups.
            IndexedSeq newAlreadySplitWords = (IndexedSeq) $outer.alreadySplitWords$1.$colon$plus(leftWord, IndexedSeq$.MODULE$.canBuildFrom());
            IndexedSeq sentenceWordsWithSplit = (IndexedSeq) newAlreadySplitWords.$colon$plus(rightWord, IndexedSeq$.MODULE$.canBuildFrom());
            if ($outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().ginger$wordPrediction$spelling$WordsSplitter$$vocabulary.isInVocabulary(rightWord)) {
                // Vocabulary-only results carry frequency, n-gram order and character count of 0,
                // so the chooser places them in its zero-frequency group.
                $outer.results$1.$plus$eq(new WordSplitterResult(sentenceWordsWithSplit, 0, 0, 0));
            } else {
                BoxedUnit unit = BoxedUnit.UNIT;
            }
            // Requests suggestions with the captured context and an argument of 3, before any
            // recursion, so the results of this level are added ahead of deeper ones.
            $outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().ginger$wordPrediction$spelling$WordsSplitter$$completionsGenerator.generate(sentenceWordsWithSplit, $outer.context$1, 3, $outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().ginger$wordPrediction$spelling$WordsSplitter$$completionsGenerator.generate$default$4()).foreach(new WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1$$anonfun$apply$1(this, newAlreadySplitWords, sentenceWordsWithSplit));
            // Keep splitting the remainder while the sentence has fewer than three words
            if (sentenceWordsWithSplit.size() < 3) {
                // The right word becomes the new text to split, with the left word added to the
                // fixed words; for no earlier words and the option (in, thecat), the sentence here
                // is [in, thecat] of size 2, so "thecat" is split next with [in] fixed.
                return $outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().ginger$wordPrediction$spelling$WordsSplitter$$splitRec(rightWord, newAlreadySplitWords, $outer.context$1, $outer.results$1);
            }
            return BoxedUnit.UNIT;
        }
        throw new MatchError(wordOption);
    }

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$anonfun$$$outer() {
        return $outer;
    }
}
