package ginger.wordPrediction.swipe;

import scala.collection.c.bz;

public interface IFirstLastPairsGenerator {
  /**
   * Produces the first and last letter pairs for a swipe.
   */
  bz generate(ISwipeInfo paramISwipeInfo);
}
