/*
 * The static initializer runs the private constructor once at class load, which stores the sole
 * instance in INSTANCE.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;

public final class MapBasedVocabularyIndexModule implements Serializable{
   public static MapBasedVocabularyIndexModule INSTANCE = null;

   static {
      new MapBasedVocabularyIndexModule();
   }

   private MapBasedVocabularyIndexModule() {
      INSTANCE = this;
   }
}
