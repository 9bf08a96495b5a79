/*
 * Holds the single instance in MODULE$, which the private constructor sets when the static
 * initializer runs.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;

public final class BuffersBasedTrie$ implements Serializable {
   public static BuffersBasedTrie$ MODULE$ = null;

   static {
      new BuffersBasedTrie$();
   }

   private BuffersBasedTrie$() {
      MODULE$ = this;
   }
}
