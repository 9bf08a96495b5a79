package ginger.wordPrediction.storage.byteBuffers;

import scala.b_2;
import scala.bt;
import scala.cc;
import scala.collection.d.w;
import scala.df;
import scala.dm;
import scala.e.g;

/**
 * Expands one key with its value array into one pair per value.
 */
public final class IndexesToPairsMapper extends g implements df{

   @Override
   public final Object apply (Object value)
   {
      return apply((dm) value);
   }

   public final w apply (dm pair)
   {
      if (pair != null) {
         int key = pair.f();
         int[] values = (int[])pair.b();
         // Each value becomes a pair with the value first and the key second, e.g. key 5 with
         // values 2 and 9 gives (2,5) and (9,5).
         return cc.a.b((Object[]) cc.a.b(values)
               .map(new PairWithKey(this, key), b_2.a.a(scala.d.g.a.a(dm.class))));
      } else {
         throw new bt(pair);
      }

   }
}
