/*
 * Declares one factory method that builds a SwipeCandidate from swipe info, the context as a list,
 * a SwipeWord and the first and last LetterAlternatives.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.List;

public interface ISwipeCandidateFactory {
  SwipeCandidate getCandidate(ISwipeInfo swipeInfo, List contextAsList, SwipeWord swipeWord, LetterAlternatives firstLetterAlternatives, LetterAlternatives lastLetterAlternatives);
}
