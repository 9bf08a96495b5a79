package ginger.wordPrediction.spelling;

import scala.bt;
import scala.collection.ap;
import scala.collection.aq;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.t;

public final class WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1 extends g implements df {
    private final WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 $outer;

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1(WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 $outer) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
    }

    @Override
    public final Object apply(Object value) {
        return apply((dm) value);
    }

    /**
     * Appends the left word and then the right word to the words split so far, giving the full
     * sentence for this option.
     */
    public final Object apply(dm wordOption) {
        if (wordOption != null) {
            String leftWord = (String) wordOption.a();
            String rightWord = (String) wordOption.b();
            ap newAlreadySplitWords = (ap) $outer.alreadySplitWords$1.b(leftWord, aq.a.c());
            ap sentenceWordsWithSplit = (ap) newAlreadySplitWords.b(rightWord, aq.a.c());
            // A right word found in the vocabulary is recorded as is, with frequency, order and
            // added characters all 0, so the chooser treats it only as a fallback.
            if ($outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().ginger$wordPrediction$spelling$WordsSplitter$$vocabulary.isInVocabulary(rightWord)) {
                $outer.results$1.d(new WordSplitterResult(sentenceWordsWithSplit, 0, 0, 0));
            } else {
                t unit = t.a;
            }
            // Completions of the sentence with the split are tried whatever the vocabulary check
            // gave; the 3 is passed through unchanged.
            $outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().ginger$wordPrediction$spelling$WordsSplitter$$completionsGenerator.generate(sentenceWordsWithSplit, $outer.context$1, 3, $outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().ginger$wordPrediction$spelling$WordsSplitter$$completionsGenerator.generate$default$4()).foreach(new WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1$$anonfun$apply$1(this, newAlreadySplitWords, sentenceWordsWithSplit));
            // Keep splitting the remainder while the sentence has fewer than three words
            if (sentenceWordsWithSplit.size() < 3) {
                return $outer.ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer().ginger$wordPrediction$spelling$WordsSplitter$$splitRec(rightWord, newAlreadySplitWords, $outer.context$1, $outer.results$1);
            }
            return t.a;
        }
        // Only reached if the creator yields a null pair.
        throw new bt(wordOption);
    }

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$anonfun$$$outer() {
        return $outer;
    }
}
