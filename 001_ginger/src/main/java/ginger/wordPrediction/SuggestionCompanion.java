package ginger.wordPrediction;

import scala.df;
import scala.e.p;
import scala.e.u;

/**
 * Single shared instance that builds Suggestion values.
 */
public final class SuggestionCompanion extends p implements df {
   public static SuggestionCompanion MODULE$ = new SuggestionCompanion();

   public Suggestion apply(String text, String suggestionTypeForBi, boolean fromPersonalVocab, boolean autoReplace, boolean isUserTextFallback, boolean isEmoji) {
      return new Suggestion(text, suggestionTypeForBi, fromPersonalVocab, autoReplace, isUserTextFallback, isEmoji);
   }

   @Override
   public final String toString() {
      return "Suggestion";
   }

   /**
    * Untyped entry point. Arguments must be two Strings followed by four boxed booleans, otherwise
    * the casts or unboxing fail.
    */
   @Override
   public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6) {
      return this.apply((String)v1, (String)v2, u.a(v3), u.a(v4), u.a(v5), u.a(v6));
   }

   private SuggestionCompanion() {
   }
}
