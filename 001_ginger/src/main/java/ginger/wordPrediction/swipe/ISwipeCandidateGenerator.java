/*
 * Declares one generate operation from a context sequence and swipe info to an IndexedSeq.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface ISwipeCandidateGenerator {
  IndexedSeq generate(IndexedSeq context, ISwipeInfo swipeInfo);
}
