/*
 * Turns the comma-split parts of one list line into a (word, partner) pair, lower-casing only the
 * word; a line that did not split into exactly two parts raises MatchError.
 */
package ginger.wordPrediction.spelling;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.collection.SeqLike;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class CommonlyConfused$$anonfun$2 extends AbstractFunction1 implements Serializable{
   public CommonlyConfused$$anonfun$2(CommonlyConfused outer) {
   }

   @Override
   public final Object apply(Object v1) {
      return apply((String[]) v1);
   }

   public final Tuple2 apply(String[] pairAsArray) {
      Option matchedPair = Array$.MODULE$.unapplySeq(
            pairAsArray);
      // the line must have exactly two parts
      if (matchedPair.isEmpty() || matchedPair.get() == null || ((SeqLike)matchedPair.get()).lengthCompare(2) != 0) {
         throw new MatchError(pairAsArray);
      } else {
         String word = (String)((SeqLike)matchedPair.get()).apply(0);
         String commonlyConfused = (String)((SeqLike)matchedPair.get()).apply(1);
         // Only the key is lower-cased, so lookups ignore the word's case while the partner keeps
         // its listed spelling, e.g. ["Their","there"] becomes ("their","there").
         return new Tuple2(word.toLowerCase(), commonlyConfused);
      }
   }
}
