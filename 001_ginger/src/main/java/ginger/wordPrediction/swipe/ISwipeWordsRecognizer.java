/*
 * Declares one guessWords operation from swipe info to an IndexedSeq.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface ISwipeWordsRecognizer {
  IndexedSeq guessWords(ISwipeInfo swipeInfo);
}
