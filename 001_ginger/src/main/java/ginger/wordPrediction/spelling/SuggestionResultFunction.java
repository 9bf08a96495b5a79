package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;

import scala.collection.ap;
import scala.collection.aq;
import scala.collection.d.f;
import scala.df;
import scala.e.g;

/**
 * Turns each completion of the last split word into a result that replaces that word with the
 * completion.
 */
public final class SuggestionResultFunction extends g implements df {
    private final WordOptionsFunction $outer;
    private final ap newAlreadySplitWords$1;
    private final ap sentenceWordsWithSplit$1;

    public SuggestionResultFunction(WordOptionsFunction wordOptionsFunction, ap newAlreadySplitWords, ap sentenceWordsWithSplit) {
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

    public final f apply(DetailedSuggestion result) {
        // For ngram order 4 and two earlier split words the stored order is 4 - 2 - 1 = 1; extra
        // characters are counted between the completion and the typed last word.
        return this.$outer.splitPosition().results$1.d(new WordSplitterResult((ap)this.newAlreadySplitWords$1.b(result.text(), aq.a.c()), result.frequency(), result.ngramOrder() - this.$outer.splitPosition().alreadySplitWords$1.size() - 1, this.$outer.splitPosition().splitter().numOfAdditionalCharactersCounter.count(result.text(), (String)this.sentenceWordsWithSplit$1.last())));
    }
}
