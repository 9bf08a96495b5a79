package ginger.wordPrediction.emojiPrediction;

import ginger.wordPrediction.TokenizedSentence;

import scala.collection.ap;

/**
 * Returns the list unchanged or with one emoji, never longer than maxSuggestions.
 */
public interface IEmojiPredictionSuggestionChanger {
  ap insertEmojiSuggestionIfAvailable(TokenizedSentence sentence, ap suggestions, int maxSuggestions);
}
