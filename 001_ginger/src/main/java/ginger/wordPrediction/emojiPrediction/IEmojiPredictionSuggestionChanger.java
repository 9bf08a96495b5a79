/*
 * Contract for adding an emoji suggestion to a suggestion list within a maximum count.
 */
package ginger.wordPrediction.emojiPrediction;

import ginger.wordPrediction.TokenizedSentence;

import scala.collection.IndexedSeq;

public interface IEmojiPredictionSuggestionChanger {
  IndexedSeq insertEmojiSuggestionIfAvailable(TokenizedSentence sentence, IndexedSeq suggestions, int maxSuggestions);
}
