/*
 * Turns one spelling ReplacementCandidate into a DetailedSuggestion by taking its
 * suggestionCandidate and running it through SuggestionGenerator.capitalizeFirstLetter with a flag
 * fixed at construction; DetailedSuggestionsSupplier maps the completion results with it.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.spelling.ReplacementCandidate;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ReplacementCapitalizer extends AbstractFunction1 implements Serializable {
   private final DetailedSuggestionsSupplier outer;
   private final boolean suggestionsShouldBeCapitalized;

   public ReplacementCapitalizer(DetailedSuggestionsSupplier outer, boolean suggestionsShouldBeCapitalized) {
      this.outer = outer;
      this.suggestionsShouldBeCapitalized = suggestionsShouldBeCapitalized;
   }

   public final DetailedSuggestion apply(ReplacementCandidate candidate) {
      return this.outer.getOuter().capitalizeFirstLetter(candidate.suggestionCandidate(), this.suggestionsShouldBeCapitalized);
   }

   @Override
   public final Object apply(Object v1) {
      // Generic entry point called by map; elements must be ReplacementCandidate instances or the
      // cast throws.
      return this.apply((ReplacementCandidate)v1);
   }
}
