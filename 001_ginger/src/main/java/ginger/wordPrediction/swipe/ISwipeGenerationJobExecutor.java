package ginger.wordPrediction.swipe;

import scala.collection.ek;

public interface ISwipeGenerationJobExecutor {
  /**
   * Runs one generation job against the anchor set for a swipe.
   */
  ek execute(SwipeGenerationJob paramSwipeGenerationJob, AnchorSet paramAnchorSet, ISwipeInfo paramISwipeInfo);
}
