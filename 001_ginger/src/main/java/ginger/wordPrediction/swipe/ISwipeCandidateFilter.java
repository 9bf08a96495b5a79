/*
 * Declares one check over original and normalized words, anchors, swipe info and a
 * personal-vocabulary flag, returning an Option.
 */
package ginger.wordPrediction.swipe;

import scala.Option;

public interface ISwipeCandidateFilter {
  Option getSwipeWordIfLegal(CharSequence originalWord, CharSequence normalizedWord, AnchorSet anchors, ISwipeInfo swipeInfo, boolean fromPersonalVocab);
}
