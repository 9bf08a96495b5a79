package ginger.wordPrediction.swipe;

import scala.collection.ba;

public interface IFirstLastLetterSwipeCandidateGenerator {
  /**
   * Produces candidates for one job item from its anchors and swipe info.
   */
  ba generate(SwipeGenerationJobItem paramSwipeGenerationJobItem, AnchorSet paramAnchorSet, ISwipeInfo paramISwipeInfo);
}
