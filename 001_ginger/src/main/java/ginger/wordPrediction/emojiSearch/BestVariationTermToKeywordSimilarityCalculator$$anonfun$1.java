/*
 * Function that scores one prefix variation against the keyword fixed at construction, using the
 * outer calculator's public variation similarity calculator. One instance can score many
 * variations against the same keyword. The untyped apply casts its argument to PrefixVariation and
 * boxes the double result.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

// Calculation variation vs. keyword similarity
public final class BestVariationTermToKeywordSimilarityCalculator$$anonfun$1 extends AbstractFunction1 implements Serializable {

  private BestVariationTermToKeywordSimilarityCalculator outer;
  public final double apply(PrefixVariation variation) {
    return this.outer.ginger$wordPrediction$emojiSearch$BestVariationTermToKeywordSimilarityCalculator$$variationSimilarityCalculator.calculateSimilarity(variation, this.emojiSearchKeyword);
  }
  private EmojiSearchKeyword emojiSearchKeyword;

  public BestVariationTermToKeywordSimilarityCalculator$$anonfun$1(BestVariationTermToKeywordSimilarityCalculator outer, EmojiSearchKeyword keyword) {
    this.outer = outer;
    this.emojiSearchKeyword = keyword;
  }

  @Override
  public final Object apply(Object o) {
    return BoxesRunTime.boxToDouble(apply((PrefixVariation) o));
  }
}
