/*
 * Declares one guessWords operation over swipe info, an AnchorSet and a set of first-and-last
 * letter pair alternatives, returning an IndexedSeq.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Set;

public interface IPersonalVocabularySwipeWordsRecognizer {
  IndexedSeq guessWords(ISwipeInfo swipeInfo, AnchorSet anchors, Set firstLastLetterPairAlternatives);
}
