/*
 * Decorates an inner ISuggestionGenerator: getDetailedSuggestions returns the inner results, or
 * the trie's top unigrams as suggestions when those are empty outside Completion mode. Swipe
 * suggestions and vocabulary updates pass straight through.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;

public class AddDefaultSuggestionGenerator implements ISuggestionGenerator {
  private final ISuggestionGenerator inner;
  private final ITrie trie;

  private IndexedSeq addDefaultResultsIfRequired(
      IndexedSeq results, TokenizedSentence tokenizedContext) {
    IndexedSeq res = results;
    // Calling equals on the constant means a null predictionMode counts as not Completion, so
    // defaults are added then too; in Completion mode an empty list stays empty.
    if (results.size() <= 0 && !PredictionMode.Completion.equals(tokenizedContext.predictionMode())) {
      res = (IndexedSeq)
          this.trie.topUnigrams().map(
              new AddDefaultSuggestionGenerator$$anonfun$addDefaultResultsIfRequired$1(this),
              IndexedSeq$.MODULE$.canBuildFrom());
    }

    return res;
  }

  public IndexedSeq getDetailedSuggestions(TokenizedSentence tokenizedContext) {
    return addDefaultResultsIfRequired(
        this.inner.getDetailedSuggestions(tokenizedContext), tokenizedContext);
  }

  public IndexedSeq getSwipeDetailedSuggestions(
      TokenizedSentence tokenizedContext, ISwipeInfo swipeInfo) {
    return inner.getSwipeDetailedSuggestions(tokenizedContext, swipeInfo);
  }

  public void updatePersonalVocab(TokenizedSentence currentTokenizedSentence) {
    inner.updatePersonalVocab(currentTokenizedSentence);
  }

  public AddDefaultSuggestionGenerator(ISuggestionGenerator inner, ITrie trie) {
    this.inner = inner;
    this.trie = trie;
  }
}
