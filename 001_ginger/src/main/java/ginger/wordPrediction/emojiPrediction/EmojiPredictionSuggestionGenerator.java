/*
 * Wraps another suggestion generator. Regular suggestions come from the inner generator and go to
 * the changer only while the client settings report emoji prediction on. The setting is read on
 * every call, so a change applies to the next request. Personal vocabulary updates and swipe
 * suggestions go to the inner generator with no emoji step.
 */
package ginger.wordPrediction.emojiPrediction;

import ginger.wordPrediction.IClientSettingsProvider;
import ginger.wordPrediction.ISuggestionGenerator;
import ginger.wordPrediction.ISuggestionGenerator$class;
import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.IndexedSeq;

public class EmojiPredictionSuggestionGenerator implements ISuggestionGenerator {
  private final ISuggestionGenerator inner;
  private final IEmojiPredictionSuggestionChanger suggestionChanger;
  private final IClientSettingsProvider clientSettingsProvider;

  public EmojiPredictionSuggestionGenerator(ISuggestionGenerator inner, IEmojiPredictionSuggestionChanger suggestionChanger, IClientSettingsProvider clientSettingsProvider) {
    this.inner = inner;
    this.suggestionChanger = suggestionChanger;
    this.clientSettingsProvider = clientSettingsProvider;
    ISuggestionGenerator$class.$init$(this);
  }

  @Override
  public IndexedSeq getDetailedSuggestions(TokenizedSentence sentence, int maxSuggestions, PredictionContext predictionContext) {
    // The inner generator runs before the setting is checked, so it is called whether or not emoji
    // prediction is on.
    IndexedSeq suggestions = this.inner.getDetailedSuggestions(sentence, maxSuggestions, predictionContext);

    if (this.clientSettingsProvider.isEmojiPredictionOn()) {
      return this.suggestionChanger.insertEmojiSuggestionIfAvailable(sentence, suggestions, maxSuggestions);
    }

    return suggestions;
  }

  @Override
  public void updatePersonalVocab(TokenizedSentence sentence) {
    this.inner.updatePersonalVocab(sentence);
  }

  @Override
  public IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence sentence, ISwipeInfo swipeInfo, int maxSuggestions, PredictionContext predictionContext) {
    return this.inner.getSwipeDetailedSuggestions(sentence, swipeInfo, maxSuggestions, predictionContext);
  }

  /**
   * Supplies PredictionContext.Default as the default value for the swipe method's prediction
   * context argument.
   */
  @Override
  public PredictionContext getSwipeDetailedSuggestions$default$4() {
    return PredictionContext.Default;
  }
}
