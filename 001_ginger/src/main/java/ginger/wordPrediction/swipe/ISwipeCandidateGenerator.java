package ginger.wordPrediction.swipe;

import scala.collection.ap;

public interface ISwipeCandidateGenerator {
  /**
   * Generates candidates from the input sequence for one swipe.
   */
  ap generate(ap paramap, ISwipeInfo paramISwipeInfo);
}
