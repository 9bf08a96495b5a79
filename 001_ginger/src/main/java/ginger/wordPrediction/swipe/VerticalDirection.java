/*
 * An empty marker class; the direction values are held by VerticalDirection$.
 */
package ginger.wordPrediction.swipe;

public final class VerticalDirection {}
