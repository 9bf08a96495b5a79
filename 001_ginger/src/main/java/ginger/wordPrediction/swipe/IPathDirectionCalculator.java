package ginger.wordPrediction.swipe;

import scala.collection.ap;

public interface IPathDirectionCalculator {
  /**
   * Computes the sequence of directions along a path string.
   */
  ap calculate(String paramString);
}
