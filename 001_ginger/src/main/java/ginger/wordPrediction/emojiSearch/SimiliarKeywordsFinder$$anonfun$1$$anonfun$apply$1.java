/*
 * Function object that turns one EmojiSearchKeyword into a KeywordSimilarity. It scores the
 * keyword against the PrefixVariation captured at construction, using the similarity calculator
 * held by the enclosing finder.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SimiliarKeywordsFinder$$anonfun$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable {
   private final SimiliarKeywordsFinder$$anonfun$1 outer;
   private final PrefixVariation variation$1;

   public SimiliarKeywordsFinder$$anonfun$1$$anonfun$apply$1(SimiliarKeywordsFinder$$anonfun$1 keywordsForVariation, PrefixVariation variation) {
      super();
      // Calling getClass throws NullPointerException when the enclosing function is null, so a
      // missing outer fails here and not later in apply.
      keywordsForVariation.getClass();
      this.outer = keywordsForVariation;
      this.variation$1 = variation;
   }

   public final KeywordSimilarity apply(EmojiSearchKeyword keyword) {
      return new KeywordSimilarity(this.outer.ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$anonfun$$$outer().ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$variatonToKeywordSimilarityCaclulator.calculateSimilarity(this.variation$1, keyword), keyword);
   }

   @Override
   public final Object apply(Object o) {
      return apply((EmojiSearchKeyword)o);
   }
}
