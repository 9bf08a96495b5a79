/*
 * Scala function that turns a (word, int) pair into (int, mapped word), looking the word up in the
 * map given at construction; a word missing from that map makes the map's apply throw
 * NoSuchElementException.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.collection.immutable.Map;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IndexedWordPairMapper extends AbstractFunction1 implements Serializable{
   private Map indexedWordsToOriginalWords;

   public IndexedWordPairMapper (Map indexedWordsToOriginalWords)
   {
      this.indexedWordsToOriginalWords = indexedWordsToOriginalWords;
   }

   @Override
   public final Object apply (Object value)
   {
      return apply((Tuple2) value);
   }

   public final Tuple2 apply (Tuple2 pair)
   {
      if (pair != null) {
         String indexedWord = (String)pair._1();
         int valueIndex = pair._2$mcI$sp();
         // The int moves to the first slot, boxed, and the map's value for the word fills the
         // second: ("ab", 3) with "ab" mapped to "Ab" gives (3, "Ab").
         return new Tuple2(BoxesRunTime.boxToInteger(valueIndex), this.indexedWordsToOriginalWords.apply(indexedWord.toString()));
      } else {
         throw new MatchError(pair);
      }
   }
}
