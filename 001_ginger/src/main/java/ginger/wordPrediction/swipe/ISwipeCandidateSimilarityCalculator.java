package ginger.wordPrediction.swipe;

public interface ISwipeCandidateSimilarityCalculator {
  /**
   * Scores how closely a swipe word matches the swipe.
   */
  double getSimilarity(ISwipeInfo paramISwipeInfo, SwipeWord paramSwipeWord, LetterAlternatives paramLetterAlternatives1, LetterAlternatives paramLetterAlternatives2);
}
