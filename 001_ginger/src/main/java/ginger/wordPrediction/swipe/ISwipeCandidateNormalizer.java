package ginger.wordPrediction.swipe;

public interface ISwipeCandidateNormalizer {
  /**
   * Normalizes a candidate; personal vocabulary words use the second method.
   */
  CharSequence normalize(CharSequence paramCharSequence, int paramInt);

  String personalVocabularyNormalize(String paramString);
}
