/*
 * Declares one filter step over a word and an anchor sequence. Two flags control it: whether
 * matched anchors are required and whether the first and last characters are ignored.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface IFuzzyAnchorFilter {
  FuzzyAnchorFilterResult shouldKeepWord(CharSequence word, IndexedSeq anchors, boolean matchedAnchorsRequired, boolean ignoreFirstLastCharacters);
}
