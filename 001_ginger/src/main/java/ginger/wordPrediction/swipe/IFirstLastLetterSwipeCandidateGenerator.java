/*
 * Declares one step that produces an Iterable from a generation job item, an AnchorSet and an
 * ISwipeInfo.
 */
package ginger.wordPrediction.swipe;

import scala.collection.Iterable;

public interface IFirstLastLetterSwipeCandidateGenerator {
  Iterable generate(SwipeGenerationJobItem generationJobItem, AnchorSet anchorSet, ISwipeInfo swipeInfo);
}
