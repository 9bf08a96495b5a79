package ginger.wordPrediction.spelling;

import scala.bt;
import scala.collection.ap;
import scala.collection.aq;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.t;

/**
 * Handles one candidate pair of words: records a result, asks for completions, and may recurse on
 * the second word.
 */
public final class WordOptionsFunction extends g implements df {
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
        return apply((dm) value);
    }

    public final Object apply(dm pair) {
        if(pair != null) {
            String word1 = (String)pair.a();
            String word2 = (String)pair.b();
            // The first word is appended to a new sequence; the earlier split words stay unchanged
            // for sibling pairs.
            ap newAlreadySplitWords = (ap)this.$outer.alreadySplitWords$1.b(word1, aq.a.c());
            ap sentenceWordsWithSplit = (ap)newAlreadySplitWords.b(word2, aq.a.c());
                // A complete second word is recorded with zero frequency, order and extra
                // characters.
                if(this.$outer.splitter().vocabulary.isInVocabulary(word2)) {
                    this.$outer.results$1.d(new WordSplitterResult(sentenceWordsWithSplit, 0, 0, 0));
                } else {
                    t unit = t.a;
                }

                this.$outer.splitter().completionsGenerator.generate(sentenceWordsWithSplit, this.$outer.context$1, 3, this.$outer.splitter().completionsGenerator.generate$default$4()).foreach(new SuggestionResultFunction(this, newAlreadySplitWords, sentenceWordsWithSplit));
                // Recursion stops once the split reaches three words, which bounds depth and
                // result count.
                return sentenceWordsWithSplit.size() < 3?this.$outer.splitter().splitRec(word2, newAlreadySplitWords, this.$outer.context$1, this.$outer.results$1):t.a;
        } else {
            // A null pair is rejected with a match error.
            throw new bt(pair);
        }
    }

    public SplitPositionFunction splitPosition() {
        return $outer;
    }
}
