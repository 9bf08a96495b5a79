/*
 * Static $init$ hook for IFuzzyAnchorFilter implementers; its body is empty.
 */
package ginger.wordPrediction.swipe;

public abstract class IFuzzyAnchorFilter$class {
  public static void $init$(IFuzzyAnchorFilter filter) {
  }
}
