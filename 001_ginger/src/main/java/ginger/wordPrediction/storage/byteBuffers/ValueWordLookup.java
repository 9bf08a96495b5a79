/*
 * Scala function that resolves an int value id to its word in the values vocabulary of the index
 * it was built with; iterateMappedWords applies it to each mapped id.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ValueWordLookup extends AbstractFunction1 implements Serializable{
   private final MapBasedVocabularyIndex vocabularyIndex;

   public final CharSequence apply (int valueId)
   {
      return this.vocabularyIndex.valuesVocabulary().getWord(valueId);
   }

   @Override
   public final Object apply (Object value)
   {
      return apply(BoxesRunTime.unboxToInt(value));
   }

   public ValueWordLookup(MapBasedVocabularyIndex vocabularyIndex) {
      super();
      // A null index is rejected at construction, since throw null raises NullPointerException.
      if (vocabularyIndex == null) {
         throw null;
      } else {
         this.vocabularyIndex = vocabularyIndex;
      }
   }



}
