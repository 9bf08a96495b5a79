/*
 * Declares one scoring method that returns a double from swipe info, a SwipeWord and the first and
 * last letter alternatives.
 */
package ginger.wordPrediction.swipe;

public interface ISwipeCandidateSimilarityCalculator {
  double getSimilarity(ISwipeInfo swipeInfo, SwipeWord swipeWord, LetterAlternatives firstLetterAlts, LetterAlternatives lastLetterAlts);
}
