/*
 * Scala function that maps a pair whose first element is a word to the key the injected
 * IWordIndexer gives that word; the second element is ignored.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class KeyOfWordMapper extends AbstractFunction1 implements Serializable{
   private IWordIndexer wordIndexer;

   public KeyOfWordMapper (IWordIndexer wordIndexer)
   {
      this.wordIndexer = wordIndexer;
   }

   @Override
   public final Object apply (Object value)
   {
      return apply((Tuple2) value);
   }

   public final String apply (Tuple2 pair)
   {
      // A null pair raises MatchError, as a failed tuple pattern would.
      if (pair != null) {
         String word = (String)pair._1();
         return this.wordIndexer.getKey(word);
      } else {
         throw new MatchError(pair);
      }
   }
}
