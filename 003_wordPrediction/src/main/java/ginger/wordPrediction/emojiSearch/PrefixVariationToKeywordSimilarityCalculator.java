package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

public class PrefixVariationToKeywordSimilarityCalculator implements IPrefixVariationToKeywordSimilarityCalculator {

    @Override
    public double calculateSimilarity(final PrefixVariation prefixVariation, EmojiSearchKeyword emojiSearchKeyword) {
        double keywordSimilarityFactor = decideKeywordSimilarityFactor(prefixVariation, emojiSearchKeyword);
        return keywordSimilarityFactor * prefixVariation.similarity();
    }

    public double decideKeywordSimilarityFactor(PrefixVariation prefixVariation, EmojiSearchKeyword emojiSearchKeyword) {
        // Exact match ignores case and scores 1; a keyword the prefix starts scores 0.9, also
        // ignoring case. Example: prefix "ca" on "cat" gives 0.9 times the variation's
        // similarity.
        if (emojiSearchKeyword.word().equalsIgnoreCase(prefixVariation.prefix())) {
            return 1;
        }
        else if (emojiSearchKeyword.word().regionMatches(true, 0, prefixVariation.prefix(), 0, prefixVariation.prefix().length())) {
            return 0.9;
        }
        else {
            return 0;
        }
    }

}
