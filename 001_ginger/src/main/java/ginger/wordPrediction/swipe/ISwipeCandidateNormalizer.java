/*
 * Declares two normalizers: one over a CharSequence with a suffix offset, and one over a personal
 * vocabulary candidate string.
 */
package ginger.wordPrediction.swipe;

public interface ISwipeCandidateNormalizer {
  CharSequence normalize(CharSequence original, int suffixOffset);

  String personalVocabularyNormalize(String candidate);
}
