/*
 * Scores one prefix variation against one search keyword as a double.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

public interface IPrefixVariationToKeywordSimilarityCalculator {
    double calculateSimilarity(PrefixVariation prefixVariation, EmojiSearchKeyword emojiSearchKeyword);
}
