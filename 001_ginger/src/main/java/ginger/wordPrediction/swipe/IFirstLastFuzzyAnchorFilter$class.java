/*
 * Static $init$ hook for IFirstLastFuzzyAnchorFilter implementers; its body is empty and does
 * nothing.
 */
package ginger.wordPrediction.swipe;

public abstract class IFirstLastFuzzyAnchorFilter$class {
  public static void $init$(IFirstLastFuzzyAnchorFilter filter) {
  }
}
