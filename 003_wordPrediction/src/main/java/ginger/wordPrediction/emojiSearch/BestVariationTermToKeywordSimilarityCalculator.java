package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.IPrefixVariationsCreator;

/**
 * Calculates the similarity of a term to a keyword from the best of the term's prefix variations.
 * Each variation is scored against the keyword with an IPrefixVariationToKeywordSimilarityCalculator.
 */
public class BestVariationTermToKeywordSimilarityCalculator implements ITermToKeywordSimilarityCalculator {
    private final IPrefixVariationsCreator prefixVariationCreator;
    /**
     * Public so the anonymous scoring function can reach the variation calculator through its
     * outer instance.
     */
    public final IPrefixVariationToKeywordSimilarityCalculator ginger$wordPrediction$emojiSearch$BestVariationTermToKeywordSimilarityCalculator$$variationSimilarityCalculator;

    /**
     * Takes the creator of a term's prefix variations and the calculator that scores one variation
     * against a keyword.
     */
    public BestVariationTermToKeywordSimilarityCalculator(IPrefixVariationsCreator prefixVariationCreator, IPrefixVariationToKeywordSimilarityCalculator variationSimilarityCalculator) {
        this.prefixVariationCreator = prefixVariationCreator;
        this.ginger$wordPrediction$emojiSearch$BestVariationTermToKeywordSimilarityCalculator$$variationSimilarityCalculator = variationSimilarityCalculator;
    }

}
