package ginger.wordPrediction.swipe;

import scala.collection.ap;

public interface ISwipeCandidateSelector {
  /**
   * Picks the top candidates, limited by the integer count.
   */
  ap getTopCandidates(ap paramap, int paramInt);
}
