/*
 * Declares two lookups keyed by a first and a last letter. One returns an Iterable of candidate
 * indexes narrowed by an optional filter; the other returns a count of possible candidates.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.collection.Iterable;

public interface ISwipeInitialCandidatesGenerator {
  Iterable iteratePossibleCandidateIndexes(char firstLetter, char lastLetter, Option filter);

  int numOfPossibleCandidates(char firstLetter, char lastLetter);
}
