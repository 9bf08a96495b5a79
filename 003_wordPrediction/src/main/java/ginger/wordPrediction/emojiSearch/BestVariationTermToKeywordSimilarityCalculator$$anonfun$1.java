/*
 * Function object that scores one PrefixVariation against the keyword captured at construction, by
 * delegating to the variation-similarity calculator held in the enclosing
 * BestVariationTermToKeywordSimilarityCalculator's public field.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BestVariationTermToKeywordSimilarityCalculator$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private BestVariationTermToKeywordSimilarityCalculator $outer;
    private EmojiSearchKeyword keyword;

    public BestVariationTermToKeywordSimilarityCalculator$$anonfun$1(BestVariationTermToKeywordSimilarityCalculator $outer, EmojiSearchKeyword keyword) {
        this.$outer = $outer;
        this.keyword = keyword;
    }

    public final double apply(PrefixVariation variation) {
        return this.$outer.ginger$wordPrediction$emojiSearch$BestVariationTermToKeywordSimilarityCalculator$$variationSimilarityCalculator.calculateSimilarity(variation, this.keyword);
    }

    @Override
    public final Object apply(Object v1) {
        // Generic entry point used by Scala collection operations: it casts the argument and boxes
        // the double score, so a non-PrefixVariation argument throws ClassCastException.
        return BoxesRunTime.boxToDouble(apply((PrefixVariation) v1));
    }
}
