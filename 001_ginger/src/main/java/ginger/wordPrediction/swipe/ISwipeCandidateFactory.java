package ginger.wordPrediction.swipe;

import scala.collection.immutable.List;

public interface ISwipeCandidateFactory {
  /**
   * Builds a candidate from a swipe word and its first and last letter alternatives.
   */
  SwipeCandidate getCandidate(ISwipeInfo paramISwipeInfo, List paramao, SwipeWord paramSwipeWord, LetterAlternatives paramLetterAlternatives1, LetterAlternatives paramLetterAlternatives2);
}
