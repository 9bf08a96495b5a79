/*
 * Marker interface with no methods.
 */
package ginger.wordPrediction.swipe;

public interface ISwipePathVariationCreator {
}
