/*
 * Singleton factory for Suggestion that is also a Scala six-argument function, so code that
 * expects a Function6 can build suggestions from boxed arguments.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction6;
import scala.runtime.BoxesRunTime;

public final class SuggestionCompanion extends AbstractFunction6 implements Serializable {
   /**
    * Shared instance; the constructor is private, so callers reach the factory through this field.
    */
   public static SuggestionCompanion MODULE$ = new SuggestionCompanion();

   public Suggestion apply(String text, String suggestionTypeForBi, boolean fromPersonalVocab, boolean autoReplace, boolean isUserTextFallback, boolean isEmoji) {
      return new Suggestion(text, suggestionTypeForBi, fromPersonalVocab, autoReplace, isUserTextFallback, isEmoji);
   }

   @Override
   public final String toString() {
      return "Suggestion";
   }

   @Override
   public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6) {
      // Casts the two strings and unboxes the four flags, in the same order the typed apply takes
      // them.
      return this.apply((String)v1, (String)v2, BoxesRunTime.unboxToBoolean(v3), BoxesRunTime.unboxToBoolean(v4), BoxesRunTime.unboxToBoolean(v5), BoxesRunTime.unboxToBoolean(v6));
   }

   private SuggestionCompanion() {
   }
}
