package ginger.wordPrediction.swipe;

import scala.collection.Iterable;

public interface IFirstLastLetterSwipeCandidateGenerator {
  /**
   * Produces candidates for one job item from its anchors and swipe info.
   */
  Iterable generate(SwipeGenerationJobItem paramSwipeGenerationJobItem, AnchorSet paramAnchorSet, ISwipeInfo paramISwipeInfo);
}
