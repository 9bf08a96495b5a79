package ginger.wordPrediction.emojiPrediction;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.DetailedSuggestion$;
import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.interfaces.PredictionMode;

import scala.collection.ap;
import scala.collection.d.f;

/**
 * Adds one emoji suggestion to a suggestion list when a mapping exists for the chosen word.
 */
public class EmojiPredictionSuggestionChanger implements IEmojiPredictionSuggestionChanger {
  public EmojiPredictionSuggestionChanger(IWordToEmojiMapper wordToEmojiMapper) {
    this.wordToEmojiMapper = wordToEmojiMapper;
  }

  @Override
  public ap insertEmojiSuggestionIfAvailable(TokenizedSentence sentence, ap suggestions, int maxSuggestions) {
    // Returning early keeps the first suggestion, read below, always present.
    if (suggestions.isEmpty()) {
      return suggestions;
    }

    final String EmojiSuggestionText = getEmojiSuggestionText(sentence, suggestions);
    // No mapped emoji leaves the input list unchanged.
    if (EmojiSuggestionText == null)
      return suggestions;

    // The emoji takes its replacement type from the first suggestion, so it replaces text the same
    // way.
    final DetailedSuggestion EmojiSuggestion = new DetailedSuggestion(EmojiSuggestionText, 0, DetailedSuggestion$.MODULE$.$lessinit$greater$default$3(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(),
      DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(), ((DetailedSuggestion) suggestions.f(0)).replacementType(),
      DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(), true);

    f result = new f(maxSuggestions);
    result.c(suggestions);

    // With room left the emoji is appended; otherwise it overwrites the last slot, so the size
    // never grows past maxSuggestions. Example: max 3 and three suggestions gives two originals
    // plus the emoji.
    if (suggestions.size() < maxSuggestions) {
      result.d(EmojiSuggestion);
    } else {
      result.a_(suggestions.size() - 1, EmojiSuggestion);
    }
    return result;
  }

  private String getEmojiSuggestionText(TokenizedSentence sentence, ap suggestions) {
    PredictionMode predictionMode = sentence.predictionMode();
    PredictionMode prediction = PredictionMode.Prediction;

    // The sentence must have words, or indexing the last word would fail.
    if ((predictionMode == null ? prediction == null : predictionMode.equals(prediction)) && sentence.sentenceWords().length > 0) {
      // prediction mode: the emoji is based on the last word of the sentence
      return wordToEmojiMapper.getEmojiForWord(sentence.sentenceWords()[sentence.sentenceWords().length - 1]);
    } else {
      // otherwise the emoji is based on the first suggestion
      return wordToEmojiMapper.getEmojiForWord(((DetailedSuggestion) suggestions.f(0)).stringText());
    }
  }

  private final IWordToEmojiMapper wordToEmojiMapper;

}
