package ginger.wordPrediction.spelling;

import java.util.HashSet;

import scala.df;
import scala.e.g;
import scala.e.t;
import scala.e.u;

public final class LegalPrefixVariationsCreator$$anonfun$getVariations$1$$anonfun$apply$1 extends g implements df{

   private final LegalPrefixVariationsCreator$$anonfun$getVariations$1 $outer;
   private final HashSet result$1;
   public LegalPrefixVariationsCreator$$anonfun$getVariations$1$$anonfun$apply$1(LegalPrefixVariationsCreator$$anonfun$getVariations$1 $outer, HashSet result$1) {
      if ($outer == null) {
         throw null;
      } else {
         this.$outer = $outer;
         this.result$1 = result$1;
      }
   }

   // adds variations not yet collected whose prefix exists
   public final Object apply(PrefixVariation v) {
      return (boolean)(!this.result$1.contains(v) && (boolean)$outer.ginger$wordPrediction$spelling$LegalPrefixVariationsCreator$$anonfun$$$outer().prefixExists(v.prefix()))?u.a(this.result$1.add(v)) :t.a;
   }

   @Override
   public final Object apply(Object v1) {
      return apply((PrefixVariation) v1);
   }

}
