/*
 * Scala function that expands a pair of an int key and an int array into an array of (value, key)
 * pairs, one per element, built with PairWithKey.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Array$;
import scala.MatchError;
import scala.Predef$;
import scala.collection.mutable.ArrayOps;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class IndexesToPairsMapper extends AbstractFunction1 implements Serializable{

   @Override
   public final Object apply (Object value)
   {
      return apply((Tuple2) value);
   }

   public final ArrayOps apply (Tuple2 pair)
   {
      if (pair != null) {
         int key = pair._1$mcI$sp();
         int[] values = (int[])pair._2();
         // Example: (7, [2, 5]) becomes [(2, 7), (5, 7)]; an empty array gives an empty result,
         // and a null pair raises MatchError.
         return Predef$.MODULE$.refArrayOps((Object[]) Predef$.MODULE$.intArrayOps(values)
               .map(new PairWithKey(this, key), Array$.MODULE$.canBuildFrom(scala.reflect.ClassTag$.MODULE$.apply(Tuple2.class))));
      } else {
         throw new MatchError(pair);
      }

   }
}
