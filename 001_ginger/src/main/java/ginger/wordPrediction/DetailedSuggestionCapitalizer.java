/*
 * Maps one DetailedSuggestion through the owning SuggestionGenerator's capitalizeFirstLetter, with
 * the capitalization flag fixed when the function is built; DetailedSuggestionsSupplier uses it to
 * map the prediction results.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class DetailedSuggestionCapitalizer extends AbstractFunction1 implements Serializable {
   private final DetailedSuggestionsSupplier outer;
   private final boolean suggestionsShouldBeCapitalized;

   public DetailedSuggestionCapitalizer(DetailedSuggestionsSupplier outer, boolean suggestionsShouldBeCapitalized) {
      this.outer = outer;
      this.suggestionsShouldBeCapitalized = suggestionsShouldBeCapitalized;
   }

   public final DetailedSuggestion apply(DetailedSuggestion suggestion) {
      return this.outer.getOuter().capitalizeFirstLetter(suggestion, this.suggestionsShouldBeCapitalized);
   }

   @Override
   public final Object apply(Object v1) {
      // Generic entry point called by map; an element that is not a DetailedSuggestion fails the
      // cast with a ClassCastException.
      return this.apply((DetailedSuggestion)v1);
   }
}
