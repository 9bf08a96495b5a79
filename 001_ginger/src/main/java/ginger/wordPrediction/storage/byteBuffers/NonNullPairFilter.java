/*
 * Scala predicate that is true for any non-null pair; the Object overload boxes the result and
 * throws ClassCastException for non-Tuple2 arguments.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NonNullPairFilter extends AbstractFunction1 implements Serializable {

   @Override
   public final Object apply (Object value)
   {
      return BoxesRunTime.boxToBoolean(apply((Tuple2) value));
   }

   public final boolean apply (Tuple2 pair)
   {
      return pair != null;
   }
}
