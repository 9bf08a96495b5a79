/*
 * Function object that expands one PrefixVariation into scored keywords. It asks the finder's
 * vocabulary for keywords starting with the variation's prefix, then maps each one through a
 * nested function that pairs it with its similarity.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.PrefixVariation;

import scala.collection.Seq;
import scala.collection.Seq$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SimiliarKeywordsFinder$$anonfun$1 extends AbstractFunction1 implements Serializable {
   private final SimiliarKeywordsFinder outer;

   public SimiliarKeywordsFinder$$anonfun$1(SimiliarKeywordsFinder finder) {
      super();
      finder.getClass();
      this.outer = finder;
   }

   @Override
   public final Object apply(Object o) {
      return apply((PrefixVariation)o);
   }

   /**
    * The result has one entry per keyword found, in the vocabulary's order; when no keyword is
    * found the Seq is empty.
    */
   public final Seq apply(PrefixVariation variation) {
      return (Seq)this.outer.ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$emojiSearchVocabulary.findKeywordsByPrefix(variation.prefix()).map(new SimiliarKeywordsFinder$$anonfun$1$$anonfun$apply$1(this, variation), Seq$.MODULE$.canBuildFrom());
   }

   public SimiliarKeywordsFinder ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$anonfun$$$outer() {
      return this.outer;
   }
}
