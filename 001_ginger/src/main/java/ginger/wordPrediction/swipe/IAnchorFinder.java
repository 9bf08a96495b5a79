package ginger.wordPrediction.swipe;

import scala.collection.ap;

public interface IAnchorFinder {
  /**
   * Returns the anchors found in the given sequence for this swipe.
   */
  ap find(ap paramap, ISwipeInfo paramISwipeInfo);
}
