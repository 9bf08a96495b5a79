/*
 * Read-only view of one swipe: its first and last InLetterCoordinate points, path strings with and
 * without their ends, and a timing sequence.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface ISwipeInfo {
  InLetterCoordinate firstPoint();

  InLetterCoordinate lastPoint();

  String path();

  String pathWithoutFirstAndLast();

  IndexedSeq timingPerLetter();
}
