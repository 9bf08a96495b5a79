package ginger.wordPrediction.swipe;

import scala.collection.ap;

public interface ISwipeWordsRecognizer {
  /**
   * Guesses candidate words for one swipe.
   */
  ap guessWords(ISwipeInfo paramISwipeInfo);
}
