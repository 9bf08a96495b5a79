/*
 * Maps each detailed suggestion produced for one prefix variation to a replacement candidate,
 * using the outer generator's replacement-candidate creator with the lower-cased original text,
 * the token being replaced and the variation's similarity.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.Token;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CompletionCandidateGenerator$$anonfun$ginger$wordPrediction$spelling$CompletionCandidateGenerator$$createCompletionsForVariation$1 extends AbstractFunction1 implements Serializable{
   private final CompletionCandidateGenerator $outer;
   private final PrefixVariation variation$1;
   private final Token tokenToReplace$1;
   private final String originalInLowerCase$2;
   public CompletionCandidateGenerator$$anonfun$ginger$wordPrediction$spelling$CompletionCandidateGenerator$$createCompletionsForVariation$1(CompletionCandidateGenerator $outer, PrefixVariation variation$1, Token tokenToReplace$1, String originalInLowerCase$2) {
      if ($outer == null) {
         throw null;
      } else {
         this.$outer = $outer;
         this.variation$1 = variation$1;
         this.tokenToReplace$1 = tokenToReplace$1;
         this.originalInLowerCase$2 = originalInLowerCase$2;
      }
   }

   public final ReplacementCandidate apply(DetailedSuggestion suggestionCandidate) {
      // Every candidate from the same variation gets that variation's similarity, so suggestions
      // from a commonly confused variation all carry 1.0.
      return $outer.replacementCandidateForDetailedSuggestionCreator.create(suggestionCandidate, this.originalInLowerCase$2, this.tokenToReplace$1, this.variation$1.similarity());
   }

   @Override
   public final Object apply(Object v1) {
      return apply((DetailedSuggestion) v1);
   }
}
