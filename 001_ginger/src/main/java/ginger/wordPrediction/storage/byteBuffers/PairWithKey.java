package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.dm;
import scala.dq;
import scala.e.g;
import scala.e.u;

/**
 * Builds a pair of a given value and the fixed key.
 */
public final class PairWithKey extends g implements df{
   private final int key;

   @Override
   public final Object apply (Object value)
   {
      // Unboxes the argument to an int before pairing.
      return apply(u.e(value));
   }

   public final dm apply (int value)
   {
      // Value first, key second.
      return new dq(value, this.key);
   }


   public PairWithKey(IndexesToPairsMapper parent, int key) {
      super();
      this.key = key;
   }
}
