/*
 * A predicate over tuples that accepts every non-null pair and rejects null; the generic apply
 * returns the result boxed.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NonNullFilter extends AbstractFunction1 implements Serializable {
   public final Object apply(final Object v1) {
      return BoxesRunTime.boxToBoolean(this.apply((Tuple2)v1));
   }

   public final boolean apply(final Tuple2 entry) {
      return entry != null;
   }
}
