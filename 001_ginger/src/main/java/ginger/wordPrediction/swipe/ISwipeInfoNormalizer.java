/*
 * Declares one mapping from an ISwipeInfo to another ISwipeInfo.
 */
package ginger.wordPrediction.swipe;

public interface ISwipeInfoNormalizer {
  ISwipeInfo normalize(ISwipeInfo swipeInfo);
}
