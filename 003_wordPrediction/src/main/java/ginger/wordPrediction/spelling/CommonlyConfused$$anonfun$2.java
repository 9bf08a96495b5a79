package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.collection.SeqLike;
import scala.df;
import scala.dm;
import scala.e.g;

public final class CommonlyConfused$$anonfun$2 extends g implements df{
   public CommonlyConfused$$anonfun$2(CommonlyConfused outer) {
   }

   @Override
   public final Object apply(Object v1) {
      return apply((String[]) v1);
   }

   public final dm apply(String[] pairAsArray) {
      bw matchedPair = b_2.a.a(
            pairAsArray);
      // the line must have exactly two parts
      if (matchedPair.a() || matchedPair.c() == null || ((SeqLike)matchedPair.c()).a(2) != 0) {
         throw new bt(pairAsArray);
      } else {
         String word = (String)((SeqLike)matchedPair.c()).f(0);
         String commonlyConfused = (String)((SeqLike)matchedPair.c()).f(1);
         // Only the word is lower-cased, so "Their,there" maps "their" to "there".
         return new dm(word.toLowerCase(), commonlyConfused);
      }
   }
}
