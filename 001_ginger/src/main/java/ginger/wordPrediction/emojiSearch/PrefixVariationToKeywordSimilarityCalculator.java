/*
 * Scores a prefix variation against a keyword as the variation's own similarity times a factor for
 * how the keyword matches the prefix.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

public class PrefixVariationToKeywordSimilarityCalculator implements IPrefixVariationToKeywordSimilarityCalculator {
    @Override
    public double calculateSimilarity(PrefixVariation prefixVariation, EmojiSearchKeyword emojiSearchKeyword) {
        final double keywordSimilarity = decideKeywordSimilarityFactor(prefixVariation, emojiSearchKeyword);
        // Example: prefix "Hap" with similarity 0.8 scores 0.8 against "hap", 0.72 against "happy"
        // and 0 against "sad".
        return prefixVariation.similarity() * keywordSimilarity;
    }

    public double decideKeywordSimilarityFactor(PrefixVariation prefixVariation, EmojiSearchKeyword emojiSearchKeyword) {
        if (emojiSearchKeyword.word().equalsIgnoreCase(prefixVariation.prefix())) {
            return 1;
        }

        // A prefix match, also ignoring case, gives 0.9; anything else gives 0, which zeroes the
        // score.
        if (emojiSearchKeyword.word().regionMatches(true, 0, prefixVariation.prefix(), 0, prefixVariation.prefix().length())) {
            return 0.9;
        }
        return 0;
    }
}
