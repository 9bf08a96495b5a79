/*
 * Scala function that pairs each int with a fixed key given at construction, producing a
 * specialized Tuple2; IndexesToPairsMapper applies it across an int array.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple2;
import scala.Tuple2$mcII$sp;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PairWithKey extends AbstractFunction1 implements Serializable{
   private final int key;

   @Override
   public final Object apply (Object value)
   {
      return apply(BoxesRunTime.unboxToInt(value));
   }

   public final Tuple2 apply (int value)
   {
      // The value comes first and the key second: with key 7, apply(2) gives (2, 7).
      return new Tuple2$mcII$sp(value, this.key);
   }


   public PairWithKey(IndexesToPairsMapper parent, int key) {
      super();
      this.key = key;
   }
}
