/*
 * Declares one operation that turns an ISwipeInfo into an AnchorSet.
 */
package ginger.wordPrediction.swipe;

public interface IAnchorBuilder {
  AnchorSet getAnchors(ISwipeInfo info);
}
