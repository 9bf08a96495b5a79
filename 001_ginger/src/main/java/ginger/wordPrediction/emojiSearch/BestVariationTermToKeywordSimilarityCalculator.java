/*
 * Holds a prefix variation creator and a variation-to-keyword similarity calculator, both set once
 * in the constructor.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.IPrefixVariationsCreator;

public class BestVariationTermToKeywordSimilarityCalculator implements ITermToKeywordSimilarityCalculator {
  private final IPrefixVariationsCreator prefixVariationCreator;
  /**
   * Public so the per-keyword scoring function can read it through its outer reference.
   */
  public final IPrefixVariationToKeywordSimilarityCalculator ginger$wordPrediction$emojiSearch$BestVariationTermToKeywordSimilarityCalculator$$variationSimilarityCalculator;

  public BestVariationTermToKeywordSimilarityCalculator(IPrefixVariationsCreator prefixVariationCreator, IPrefixVariationToKeywordSimilarityCalculator prefixVariationToKeywordSimilarityCalculator) {
    this.prefixVariationCreator = prefixVariationCreator;
    this.ginger$wordPrediction$emojiSearch$BestVariationTermToKeywordSimilarityCalculator$$variationSimilarityCalculator = prefixVariationToKeywordSimilarityCalculator;
  }
}
