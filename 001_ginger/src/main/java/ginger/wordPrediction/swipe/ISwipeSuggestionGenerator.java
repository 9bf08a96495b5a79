package ginger.wordPrediction.swipe;

import scala.collection.ap;

public interface ISwipeSuggestionGenerator {
  /**
   * Produces suggestions for a swipe, limited by the integer parameter.
   */
  ap getSwipeSuggestions(ap paramap, ISwipeInfo paramISwipeInfo, int paramInt);
}
