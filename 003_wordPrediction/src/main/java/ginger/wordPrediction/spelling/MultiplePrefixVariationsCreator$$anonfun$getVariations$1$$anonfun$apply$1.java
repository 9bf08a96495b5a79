/*
 * Per-creator step of MultiplePrefixVariationsCreator.getVariations: it calls one creator with the
 * prefix token and first-in-sentence flag held in public fields of the enclosing function,
 * returning that creator's variations for flattening.
 */
package ginger.wordPrediction.spelling;

import scala.collection.Iterable;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class MultiplePrefixVariationsCreator$$anonfun$getVariations$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable{
	  private final MultiplePrefixVariationsCreator$$anonfun$getVariations$1 $outer;
	   /**
	    * A null enclosing function makes construction fail with a NullPointerException before any
	    * creator is called.
	    */
	   public MultiplePrefixVariationsCreator$$anonfun$getVariations$1$$anonfun$apply$1(MultiplePrefixVariationsCreator$$anonfun$getVariations$1 $outer) {
	      if ($outer == null) {
	         throw null;
	      } else {
	         this.$outer = $outer;
	      }
	   }

	   @Override
	   public final Object apply(Object v1) {
	      return apply((IPrefixVariationsCreator) v1);
	   }

	   public final Iterable apply(IPrefixVariationsCreator creator) {
	      return creator.getVariations($outer.prefix$1, $outer.isFirstInSentence$1);
	   }

	}
