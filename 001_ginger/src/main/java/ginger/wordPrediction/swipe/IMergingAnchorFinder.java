package ginger.wordPrediction.swipe;

import scala.collection.ap;

public interface IMergingAnchorFinder {
  /**
   * Finds anchors in the given sequence for this swipe.
   */
  ap find(ap paramap, ISwipeInfo paramISwipeInfo);
}
