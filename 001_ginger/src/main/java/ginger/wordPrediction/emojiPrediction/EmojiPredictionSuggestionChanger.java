/*
 * Adds one emoji suggestion to a list of word suggestions when the injected mapper has an emoji
 * for the context. In prediction mode with at least one sentence word, the lookup uses the last
 * word; otherwise it uses the first suggestion's text. The new entry copies the first suggestion's
 * replacement type. It is appended when there is room and otherwise replaces the last entry.
 */
package ginger.wordPrediction.emojiPrediction;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.DetailedSuggestion$;
import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.interfaces.PredictionMode;

import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer;

public class EmojiPredictionSuggestionChanger implements IEmojiPredictionSuggestionChanger {
  public EmojiPredictionSuggestionChanger(IWordToEmojiMapper wordToEmojiMapper) {
    this.wordToEmojiMapper = wordToEmojiMapper;
  }

  @Override
  public IndexedSeq insertEmojiSuggestionIfAvailable(TokenizedSentence sentence, IndexedSeq suggestions, int maxSuggestions) {
    // An empty list has no first suggestion to read the text or replacement type from, so it is
    // returned unchanged.
    if (suggestions.isEmpty()) {
      return suggestions;
    }

    final String EmojiSuggestionText = getEmojiSuggestionText(sentence, suggestions);
    // A null result means there is no emoji for the word; the shown mapper returns null for
    // unmapped words, and the list is then returned unchanged.
    if (EmojiSuggestionText == null)
      return suggestions;

    final DetailedSuggestion EmojiSuggestion = new DetailedSuggestion(EmojiSuggestionText, 0, DetailedSuggestion$.MODULE$.$lessinit$greater$default$3(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(),
      DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(), ((DetailedSuggestion) suggestions.apply(0)).replacementType(),
      DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(), true);

    ArrayBuffer result = new ArrayBuffer(maxSuggestions);
    result.$plus$plus$eq(suggestions);

    // Example: with maxSuggestions 3 and two suggestions, the emoji becomes the third entry; with
    // three suggestions, it overwrites index 2 and the size stays 3.
    if (suggestions.size() < maxSuggestions) {
      result.$plus$eq(EmojiSuggestion);
    } else {
      result.update(suggestions.size() - 1, EmojiSuggestion);
    }
    return result;
  }

  private String getEmojiSuggestionText(TokenizedSentence sentence, IndexedSeq suggestions) {
    PredictionMode predictionMode = sentence.predictionMode();
    PredictionMode prediction = PredictionMode.Prediction;

    // The null-aware comparison keeps a null mode from throwing, and the length check keeps the
    // last-word index from becoming -1 on an empty sentence.
    if ((predictionMode == null ? prediction == null : predictionMode.equals(prediction)) && sentence.sentenceWords().length > 0) {
      // prediction mode: the emoji is based on the last word of the sentence
      return wordToEmojiMapper.getEmojiForWord(sentence.sentenceWords()[sentence.sentenceWords().length - 1]);
    } else {
      // otherwise the emoji is based on the first suggestion
      return wordToEmojiMapper.getEmojiForWord(((DetailedSuggestion) suggestions.apply(0)).stringText());
    }
  }

  private final IWordToEmojiMapper wordToEmojiMapper;

}
