package ginger.wordPrediction.swipe;

import scala.Option;

public interface ISwipeCandidateFilter {
  /**
   * Returns the swipe word only when the candidate passes this filter.
   */
  Option getSwipeWordIfLegal(CharSequence paramCharSequence1, CharSequence paramCharSequence2, AnchorSet paramAnchorSet, ISwipeInfo paramISwipeInfo, boolean paramBoolean);
}
