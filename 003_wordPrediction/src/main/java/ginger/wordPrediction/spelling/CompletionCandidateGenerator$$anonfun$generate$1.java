/*
 * Function applied to each prefix variation inside CompletionCandidateGenerator.generate: it holds
 * the values generate computed once per call and forwards each variation, together with them, to
 * the outer generator's createCompletionsForVariation, returning the completions found for that
 * variation.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.Iterable;
import scala.collection.immutable.List;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CompletionCandidateGenerator$$anonfun$generate$1 extends AbstractFunction1 implements Serializable{

   private final CompletionCandidateGenerator $outer;
   private final Token tokenToReplace$2;
   private final int maximumNumberOfSuggestions$1;
   private final PredictionContext predictionContext$1;
   private final String originalInLowerCase$1;
   private final List originalWithPrecedingTokens$1;
   /**
    * Captures the per-call values so they are not recomputed for each variation; a null outer
    * generator makes construction fail with a NullPointerException.
    */
   public CompletionCandidateGenerator$$anonfun$generate$1(CompletionCandidateGenerator $outer, Token tokenToReplace$2, int maximumNumberOfSuggestions$1, PredictionContext predictionContext$1, String originalInLowerCase$1, List originalWithPrecedingTokens$1) {
      if ($outer == null) {
         throw null;
      } else {
         this.$outer = $outer;
         this.tokenToReplace$2 = tokenToReplace$2;
         this.maximumNumberOfSuggestions$1 = maximumNumberOfSuggestions$1;
         this.predictionContext$1 = predictionContext$1;
         this.originalInLowerCase$1 = originalInLowerCase$1;
         this.originalWithPrecedingTokens$1 = originalWithPrecedingTokens$1;
      }
   }

   @Override
   public final Object apply(Object v1) {
      return apply((PrefixVariation) v1);
   }

   /**
    * The argument order must match createCompletionsForVariation's parameters: variation, token,
    * preceding tokens, lower-cased original, limit, context.
    */
   public final Iterable apply(PrefixVariation variation) {
      return $outer.ginger$wordPrediction$spelling$CompletionCandidateGenerator$$createCompletionsForVariation(variation, this.tokenToReplace$2, this.originalWithPrecedingTokens$1, this.originalInLowerCase$1, this.maximumNumberOfSuggestions$1, this.predictionContext$1);

   }

}
