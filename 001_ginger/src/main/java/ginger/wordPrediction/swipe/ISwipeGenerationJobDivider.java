/*
 * Declares one split of an input Set into an IndexedSeq, given a maximum job count.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Set;

public interface ISwipeGenerationJobDivider {
  IndexedSeq divide(Set input, int maxJobs);
}
