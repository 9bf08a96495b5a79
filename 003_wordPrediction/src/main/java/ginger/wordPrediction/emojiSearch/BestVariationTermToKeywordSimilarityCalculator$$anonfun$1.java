package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class BestVariationTermToKeywordSimilarityCalculator$$anonfun$1 extends g implements df {
    private BestVariationTermToKeywordSimilarityCalculator $outer;
    private EmojiSearchKeyword keyword;

    /**
     * Scores one prefix variation against the captured keyword with the outer calculator.
     */
    public final double apply(PrefixVariation variation) {
        return this.$outer.ginger$wordPrediction$emojiSearch$BestVariationTermToKeywordSimilarityCalculator$$variationSimilarityCalculator.calculateSimilarity(variation, this.keyword);
    }

    @Override
    public final Object apply(Object v1) {
        // Boxes the double result for the generic function interface.
        return u.a(apply((PrefixVariation) v1));
    }
}
