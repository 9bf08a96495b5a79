package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;

/**
 * Maps a word pair to the indexer's key for its word.
 */
public final class KeyOfWordMapper extends g implements df{
   private IWordIndexer wordIndexer;

   @Override
   public final Object apply (Object value)
   {
      return apply((dm) value);
   }

   public final String apply (dm pair)
   {
      if (pair != null) {
         String word = (String)pair.a();
         return this.wordIndexer.getKey(word);
      } else {
         // A null pair cannot be mapped and raises a match error.
         throw new bt(pair);
      }
   }
}
