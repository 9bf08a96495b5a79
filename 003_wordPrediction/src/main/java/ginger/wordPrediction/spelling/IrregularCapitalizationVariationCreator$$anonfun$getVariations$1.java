/*
 * Wraps each string as a prefix variation with the ChangeCase similarity, so every variation from
 * this mapping carries that same similarity however its case changed.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class IrregularCapitalizationVariationCreator$$anonfun$getVariations$1 extends AbstractFunction1 implements Serializable{
   public IrregularCapitalizationVariationCreator$$anonfun$getVariations$1(IrregularCapitalizationVariationCreator $outer) {
   }

   public final PrefixVariation apply(String v) {
      return new PrefixVariation(v, Similarity$.MODULE$.ChangeCase());
   }

   @Override
   public final Object apply(Object v1) {
      return apply((String) v1);
   }

}
