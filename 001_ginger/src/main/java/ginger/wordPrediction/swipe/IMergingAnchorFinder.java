/*
 * Declares one find operation shaped like IAnchorFinder's: a path sequence and an ISwipeInfo in,
 * an IndexedSeq out.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface IMergingAnchorFinder {
  IndexedSeq find(IndexedSeq path, ISwipeInfo swipeInfo);
}
