/*
 * Finds vocabulary keywords that are close to a query token. It builds prefix variations of the
 * token, looks up keywords by each variation's prefix, and scores each keyword against its own
 * variation.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.spelling.IPrefixVariationsCreator;

import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.Seq;
import scala.collection.TraversableOnce;

public class SimiliarKeywordsFinder implements ISimiliarKeywordsFinder {
  /**
   * The nested function objects read this field, and the calculator below, directly during find.
   */
  public final IEmojiSearchVocabulary ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$emojiSearchVocabulary;
  private final IPrefixVariationsCreator prefixVariationsBuilder;
  public final IPrefixVariationToKeywordSimilarityCalculator ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$variatonToKeywordSimilarityCaclulator;

  public SimiliarKeywordsFinder(IEmojiSearchVocabulary emojiSearchVocabulary, IPrefixVariationsCreator prefixVariationsBuilder, IPrefixVariationToKeywordSimilarityCalculator prefixVariationToKeywordSimilarityCalculator) {
    this.ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$emojiSearchVocabulary = emojiSearchVocabulary;
    this.prefixVariationsBuilder = prefixVariationsBuilder;
    this.ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$variatonToKeywordSimilarityCaclulator = prefixVariationToKeywordSimilarityCalculator;
  }

  @Override
  public Seq find(Token term) {
    // The results for all variations are concatenated in variation order and converted to a Seq. A
    // keyword reached through two variations appears twice, once per variation, and a token with
    // no variations gives an empty Seq.
    return ((TraversableOnce)(Iterable)this.prefixVariationsBuilder.getVariations(term, false)
        .flatMap(new SimiliarKeywordsFinder$$anonfun$1(this), Iterable$.MODULE$.canBuildFrom())).toSeq();
  }
}
