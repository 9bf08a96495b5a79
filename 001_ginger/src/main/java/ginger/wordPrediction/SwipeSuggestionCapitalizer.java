/*
 * Per-element function for SuggestionGenerator.getSwipeDetailedSuggestions: it runs each swipe
 * DetailedSuggestion through capitalizeFirstLetter with the one-word flag fixed when the function
 * is created.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SwipeSuggestionCapitalizer extends AbstractFunction1 implements Serializable {
   private final SuggestionGenerator outer;
   private final boolean suggestionsShouldBeCapitalized;

   public SwipeSuggestionCapitalizer(SuggestionGenerator outer, boolean suggestionsShouldBeCapitalized) {
      this.outer = outer;
      this.suggestionsShouldBeCapitalized = suggestionsShouldBeCapitalized;
   }

   public final DetailedSuggestion apply(DetailedSuggestion suggestion) {
      return this.outer.capitalizeFirstLetter(suggestion, this.suggestionsShouldBeCapitalized);
   }

   @Override
   public final Object apply(Object v1) {
      // Generic entry point called by map; elements that are not DetailedSuggestion instances fail
      // the cast.
      return this.apply((DetailedSuggestion)v1);
   }
}
