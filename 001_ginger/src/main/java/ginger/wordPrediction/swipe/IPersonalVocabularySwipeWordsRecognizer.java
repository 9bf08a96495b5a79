package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.collection.c.bz;

public interface IPersonalVocabularySwipeWordsRecognizer {
  /**
   * Guesses personal vocabulary words for a swipe and its anchors.
   */
  ap guessWords(ISwipeInfo paramISwipeInfo, AnchorSet paramAnchorSet, bz paramz);
}
