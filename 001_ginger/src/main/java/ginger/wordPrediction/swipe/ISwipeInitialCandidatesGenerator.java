package ginger.wordPrediction.swipe;

import scala.bw;
import scala.collection.ba;

public interface ISwipeInitialCandidatesGenerator {
  /**
   * Iterates word indexes for the given first and last letters.
   */
  ba iteratePossibleCandidateIndexes(char paramChar1, char paramChar2, bw parambw);

  int numOfPossibleCandidates(char paramChar1, char paramChar2);
}
