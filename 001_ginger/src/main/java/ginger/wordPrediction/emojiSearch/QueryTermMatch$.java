/*
 * Singleton for QueryTermMatch, created once by the static block, which stores the instance in
 * MODULE$; toString returns the type name.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction3;

public final class QueryTermMatch$ extends AbstractFunction3 implements Serializable {
   public static QueryTermMatch$ MODULE$ = null;

   static {
      new QueryTermMatch$();
   }

   private QueryTermMatch$() {
      MODULE$ = this;
   }

   @Override
   public final String toString() {
      return "QueryTermMatch";
   }
}
