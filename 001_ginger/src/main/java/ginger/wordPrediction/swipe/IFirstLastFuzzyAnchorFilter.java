/*
 * Declares one filter step that judges an input word against an AnchorSet, strictly or not, and
 * returns a FuzzyAnchorFilterResult.
 */
package ginger.wordPrediction.swipe;

public interface IFirstLastFuzzyAnchorFilter {
  FuzzyAnchorFilterResult shouldKeepWord(CharSequence inputWord, AnchorSet anchors, boolean strict);
}
