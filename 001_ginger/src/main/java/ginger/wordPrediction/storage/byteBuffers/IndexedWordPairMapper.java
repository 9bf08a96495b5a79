package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.collection.c.bg;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Turns an indexed word with its value index into a pair of that index and the original word.
 */
public final class IndexedWordPairMapper extends g implements df{
   private bg indexedWordsToOriginalWords;

   @Override
   public final Object apply (Object value)
   {
      return apply((dm) value);
   }

   public final dm apply (dm pair)
   {
      if (pair != null) {
         String indexedWord = (String)pair.a();
         int valueIndex = pair.j();
         // The indexed word must be a key of the map; the index comes first in the resulting pair.
         return new dm(u.a(valueIndex), this.indexedWordsToOriginalWords.apply(indexedWord.toString()));
      } else {
         throw new bt(pair);
      }
   }
}
