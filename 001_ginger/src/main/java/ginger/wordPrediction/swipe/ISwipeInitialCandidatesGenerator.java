package ginger.wordPrediction.swipe;

import scala.Option;
import scala.collection.Iterable;

public interface ISwipeInitialCandidatesGenerator {
  /**
   * Iterates word indexes for the given first and last letters.
   */
  Iterable iteratePossibleCandidateIndexes(char paramChar1, char paramChar2, Option parambw);

  int numOfPossibleCandidates(char paramChar1, char paramChar2);
}
