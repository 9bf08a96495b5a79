/*
 * Scala predicate over (word, value) pairs that asks the wordIndexer field whether the word should
 * be indexed, ignoring the second element; a null pair raises MatchError.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ShouldBeIndexedFilter extends AbstractFunction1 implements Serializable {
   private IWordIndexer wordIndexer;

   @Override
   public final Object apply (Object value)
   {
      return BoxesRunTime.boxToBoolean(apply((Tuple2) value));
   }

   public final boolean apply (Tuple2 pair)
   {
      if (pair != null) {
         String word = (String)pair._1();
         return this.wordIndexer.shouldBeIndexed(word);
      } else {
         throw new MatchError(pair);
      }
   }
}
