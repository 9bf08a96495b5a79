package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.ap;
import scala.collection.aq;

public class AddDefaultSuggestionGenerator implements ISuggestionGenerator {
  private final ISuggestionGenerator inner;
  private final ITrie trie;

  private ap addDefaultResultsIfRequired(
      ap results, TokenizedSentence tokenizedContext) {
    ap res = results;
    if (results.size() <= 0 && !PredictionMode.Completion.equals(tokenizedContext.predictionMode())) {
      res = (ap)
          this.trie.topUnigrams().map(
              new AddDefaultSuggestionGenerator$$anonfun$addDefaultResultsIfRequired$1(this),
              aq.a.c());
    }

    return res;
  }

  public ap getDetailedSuggestions(TokenizedSentence tokenizedContext) {
    return addDefaultResultsIfRequired(
        this.inner.getDetailedSuggestions(tokenizedContext), tokenizedContext);
  }

  public ap getSwipeDetailedSuggestions(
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
