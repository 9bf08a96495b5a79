/*
 * Empty interface with no declared methods or constants.
 */
package ginger.wordPrediction.emojiSearch;

public interface ITermToKeywordSimilarityCalculator {
}
