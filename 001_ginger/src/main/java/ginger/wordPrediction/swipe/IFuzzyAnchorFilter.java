package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;

public interface IFuzzyAnchorFilter {
  /**
   * Decides whether a word is kept given the anchors and two flags.
   */
  FuzzyAnchorFilterResult shouldKeepWord(CharSequence paramCharSequence, IndexedSeq paramap, boolean paramBoolean1, boolean paramBoolean2);
}
