/*
 * Declares one operation over context words, swipe info and a result count, returning an
 * IndexedSeq.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface ISwipeSuggestionGenerator {
  IndexedSeq getSwipeSuggestions(IndexedSeq wordsInCurrentContext, ISwipeInfo swipeInfo, int numOfResults);
}
