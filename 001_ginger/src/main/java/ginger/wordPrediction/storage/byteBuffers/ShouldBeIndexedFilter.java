package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Predicate over word pairs that keeps only words the indexer accepts.
 */
public final class ShouldBeIndexedFilter extends g implements df {
   private IWordIndexer wordIndexer;

   @Override
   public final Object apply (Object value)
   {
      return u.a(apply((dm) value));
   }

   public final boolean apply (dm pair)
   {
      if (pair != null) {
         String word = (String)pair.a();
         return this.wordIndexer.shouldBeIndexed(word);
      } else {
         // A null pair is rejected with a match error rather than filtered out.
         throw new bt(pair);
      }
   }
}
