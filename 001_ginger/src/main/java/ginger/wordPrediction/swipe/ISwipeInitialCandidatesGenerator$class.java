/*
 * Static $init$ hook for ISwipeInitialCandidatesGenerator implementers; its body is empty, though
 * IndexBasedInitialCandidatesGenerator still calls it from its constructor.
 */
package ginger.wordPrediction.swipe;

public abstract class ISwipeInitialCandidatesGenerator$class {
  public static void $init$(ISwipeInitialCandidatesGenerator generator) {
  }
}
