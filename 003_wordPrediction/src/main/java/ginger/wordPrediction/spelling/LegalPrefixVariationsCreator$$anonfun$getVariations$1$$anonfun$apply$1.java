/*
 * Per-variation step of LegalPrefixVariationsCreator.getVariations: it adds a variation to the
 * HashSet owned by the enclosing function only when the set lacks it and the creator reports that
 * its prefix exists.
 */
package ginger.wordPrediction.spelling;

import java.util.HashSet;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class LegalPrefixVariationsCreator$$anonfun$getVariations$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable{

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
      // contains is checked first, so prefixExists is skipped for repeats; the returned add result
      // or Unit is discarded by foreach.
      return (boolean)(!this.result$1.contains(v) && $outer.ginger$wordPrediction$spelling$LegalPrefixVariationsCreator$$anonfun$$$outer().prefixExists(v.prefix()))?BoxesRunTime.boxToBoolean(this.result$1.add(v)) :BoxedUnit.UNIT;
   }

   @Override
   public final Object apply(Object v1) {
      return apply((PrefixVariation) v1);
   }

}
