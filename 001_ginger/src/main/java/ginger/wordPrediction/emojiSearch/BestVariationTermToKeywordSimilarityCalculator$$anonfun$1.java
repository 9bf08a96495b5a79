package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

import scala.df;
import scala.e.g;
import scala.e.u;

// Calculation variation vs. keyword similarity
public final class BestVariationTermToKeywordSimilarityCalculator$$anonfun$1 extends g implements df {

  private BestVariationTermToKeywordSimilarityCalculator outer;
  public final double apply(PrefixVariation variation) {
    return this.outer.ginger$wordPrediction$emojiSearch$BestVariationTermToKeywordSimilarityCalculator$$variationSimilarityCalculator.calculateSimilarity(variation, this.emojiSearchKeyword);
  }
  private EmojiSearchKeyword emojiSearchKeyword;

  @Override
  public final Object apply(Object o) {
    // Boxes the double because the generic function returns Object.
    return u.a(apply((PrefixVariation) o));
  }
}
