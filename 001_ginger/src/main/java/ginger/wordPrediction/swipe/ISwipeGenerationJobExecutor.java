/*
 * Declares one run of a SwipeGenerationJob against anchors and swipe info, returning a Seq.
 */
package ginger.wordPrediction.swipe;

import scala.collection.Seq;

public interface ISwipeGenerationJobExecutor {
  Seq execute(SwipeGenerationJob job, AnchorSet anchors, ISwipeInfo swipeInfo);
}
