package ginger.wordPrediction.storage.byteBuffers;

import scala.b_2;
import scala.bt;
import scala.c.ax;
import scala.cc;
import scala.df;
import scala.dm;
import scala.e.g;

/**
 * Turns a word with its value entries into the word with a plain int array of their indexes.
 */
public final class ValueIndexesRemapper extends g implements df{

   @Override
   public final Object apply (Object value)
   {
      return apply((dm) value);
   }

   public final dm apply (dm pair)
   {
      if (pair != null) {
         String word = (String)pair.a();
         dm[] valuesInfo = (dm[])pair.b();
         // The extracted indexes are collected and then processed by ax before being paired with
         // the word again.
         return new dm(word,
               cc.a.b((int[]) cc.a.b((Object[]) valuesInfo)
               .map(new PairIndexExtractor(this), b_2.a.a(scala.d.g.a.d()))).a(ax.a));
      } else {
         throw new bt(pair);
      }
   }
}
