/*
 * Final class with no members, so it holds no state.
 */
package ginger.wordPrediction.swipe;

public final class FirstLastLetterWordIndex {
}
