/*
 * Scala function that returns a pair's specialized int second element; ValueIndexesRemapper uses
 * it to pull value indexes out of pairs, and a null pair throws NullPointerException.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PairIndexExtractor extends AbstractFunction1 implements Serializable{

   public final int apply (Tuple2 pair)
   {
      return pair._2$mcI$sp();
   }

   @Override
   public final Object apply (Object value)
   {
      return BoxesRunTime.boxToInteger(apply((Tuple2) value));
   }

   public PairIndexExtractor(ValueIndexesRemapper parent) {
   }
}
