package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Resolves a value id to its word through the index's values vocabulary.
 */
public final class ValueWordLookup extends g implements df{
   private final MapBasedVocabularyIndex vocabularyIndex;

   public final CharSequence apply (int valueId)
   {
      return this.vocabularyIndex.valuesVocabulary().getWord(valueId);
   }

   @Override
   public final Object apply (Object value)
   {
      return apply(u.e(value));
   }

   public ValueWordLookup(MapBasedVocabularyIndex vocabularyIndex) {
      super();
      if (vocabularyIndex == null) {
         // Rejects a null index at construction so lookups never fail later on it.
         throw null;
      } else {
         this.vocabularyIndex = vocabularyIndex;
      }
   }



}
