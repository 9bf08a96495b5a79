/*
 * Declares one operation that maps a string of path letters to an IndexedSeq.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface IPathDirectionCalculator {
  IndexedSeq calculate(String pathLetters);
}
