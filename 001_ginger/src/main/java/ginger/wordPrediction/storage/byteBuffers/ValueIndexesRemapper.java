/*
 * Scala function that turns a (word, array of pairs) entry into (word, int array), keeping only
 * each pair's int second element via PairIndexExtractor.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Array$;
import scala.MatchError;
import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class ValueIndexesRemapper extends AbstractFunction1 implements Serializable{

   @Override
   public final Object apply (Object value)
   {
      return apply((Tuple2) value);
   }

   public final Tuple2 apply (Tuple2 pair)
   {
      if (pair != null) {
         String word = (String)pair._1();
         Tuple2[] valuesInfo = (Tuple2[])pair._2();
         // The extracted ints are sorted ascending, so ("w", [(a, 9), (b, 3)]) yields ("w", [3,
         // 9]); a null pair raises MatchError instead.
         return new Tuple2(word,
               Predef$.MODULE$.intArrayOps((int[]) Predef$.MODULE$.refArrayOps((Object[]) valuesInfo)
               .map(new PairIndexExtractor(this), Array$.MODULE$.canBuildFrom(scala.reflect.ClassTag$.MODULE$.Int()))).sorted(Int$.MODULE$));
      } else {
         throw new MatchError(pair);
      }
   }
}
