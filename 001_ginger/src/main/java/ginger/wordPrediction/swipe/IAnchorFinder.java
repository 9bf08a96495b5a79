/*
 * Declares one find operation from a path sequence and an ISwipeInfo to an IndexedSeq.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface IAnchorFinder {
  IndexedSeq find(IndexedSeq path, ISwipeInfo swipeInfo);
}
