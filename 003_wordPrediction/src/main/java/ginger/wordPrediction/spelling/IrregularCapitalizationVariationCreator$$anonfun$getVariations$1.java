package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;

public final class IrregularCapitalizationVariationCreator$$anonfun$getVariations$1 extends g implements df{
   public IrregularCapitalizationVariationCreator$$anonfun$getVariations$1(IrregularCapitalizationVariationCreator $outer) {
   }

   /**
    * Every string gets the ChangeCase similarity, whatever the size of the change.
    */
   public final PrefixVariation apply(String v) {
      return new PrefixVariation(v, Similarity$.MODULE$.ChangeCase());
   }

   @Override
   public final Object apply(Object v1) {
      return apply((String) v1);
   }

}
