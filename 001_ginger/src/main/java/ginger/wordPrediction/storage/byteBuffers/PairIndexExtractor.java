package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Reads the int index held in a pair's second slot.
 */
public final class PairIndexExtractor extends g implements df{

   public final int apply (dm pair)
   {
      return pair.j();
   }

   @Override
   public final Object apply (Object value)
   {
      return u.a(apply((dm) value));
   }

   /**
    * The parent is only passed by the enclosing mapper and is not kept.
    */
   public PairIndexExtractor(ValueIndexesRemapper parent) {
   }
}
