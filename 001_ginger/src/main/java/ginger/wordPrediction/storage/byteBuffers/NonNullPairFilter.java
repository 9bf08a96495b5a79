package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Predicate that drops null pairs before later mappers, which reject nulls.
 */
public final class NonNullPairFilter extends g implements df {

   @Override
   public final Object apply (Object value)
   {
      return u.a(apply((dm) value));
   }

   public final boolean apply (dm pair)
   {
      // Only null is rejected; pairs with null parts pass.
      return pair != null;
   }
}
