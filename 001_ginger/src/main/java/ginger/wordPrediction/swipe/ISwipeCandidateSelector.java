/*
 * Declares one selection of top candidates from a sequence, given a maximum size argument.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface ISwipeCandidateSelector {
  IndexedSeq getTopCandidates(IndexedSeq candidates, int maxSize);
}
