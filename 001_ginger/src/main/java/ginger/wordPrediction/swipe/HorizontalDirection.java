/*
 * Empty holder class with no members; the direction values live in HorizontalDirection$.
 */
package ginger.wordPrediction.swipe;

public final class HorizontalDirection {
}
