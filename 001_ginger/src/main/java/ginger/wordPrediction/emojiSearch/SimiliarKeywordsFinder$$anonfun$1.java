package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

import scala.collection.ek;
import scala.collection.el;
import scala.df;
import scala.e.g;

/**
 * For one prefix variation, looks up the keywords starting with its prefix and scores each against
 * that variation.
 */
public final class SimiliarKeywordsFinder$$anonfun$1 extends g implements df {
   private final SimiliarKeywordsFinder outer;

   public SimiliarKeywordsFinder$$anonfun$1(SimiliarKeywordsFinder finder) {
      super();
      // Fails fast with NullPointerException if the enclosing finder is null.
      finder.getClass();
      this.outer = finder;
   }

   @Override
   public final Object apply(Object o) {
      return apply((PrefixVariation)o);
   }

   public final ek apply(PrefixVariation variation) {
      // An empty prefix lookup yields an empty sequence, so that variation adds nothing to the
      // result.
      ek keywordsForVariation = (ek)this.outer.ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$emojiSearchVocabulary.findKeywordsByPrefix(variation.prefix()).map(new SimiliarKeywordsFinder$$anonfun$1$$anonfun$apply$1(this, variation), el.a.c());
      return keywordsForVariation;
   }

   public SimiliarKeywordsFinder ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$anonfun$$$outer() {
      return this.outer;
   }
}
