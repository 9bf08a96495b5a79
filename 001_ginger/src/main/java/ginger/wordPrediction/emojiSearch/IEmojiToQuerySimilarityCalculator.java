/*
 * Scores one entry against a query; EmojiSearcher drops non-positive scores.
 */
package ginger.wordPrediction.emojiSearch;

public interface IEmojiToQuerySimilarityCalculator {
    double calculateSimilarity(EmojiSearchQuery query, IEmojiDbEntry emojiDbEntry);
}
