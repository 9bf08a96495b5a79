/*
 * Declares one operation that builds an immutable Set from an ISwipeInfo.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;

public interface IFirstLastPairsGenerator {
  Set generate(ISwipeInfo swipeInfo);
}
