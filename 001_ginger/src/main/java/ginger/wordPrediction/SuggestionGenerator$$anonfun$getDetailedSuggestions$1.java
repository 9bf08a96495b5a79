/*
 * Builds word suggestions for one tokenized sentence as a deferred function. Its apply refreshes
 * personalVocab's current time, takes the relevant context and a sentence capitalization flag,
 * then picks a generator by the sentence's prediction mode. In Prediction mode the mapped output
 * of predictionsGenerator is thrown inside a NonLocalReturnControl keyed by nonLocalReturnKey1$1;
 * any other mode maps replacementsGenerator's output for the last token and returns it normally.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public final class SuggestionGenerator$$anonfun$getDetailedSuggestions$1 extends AbstractFunction0 implements Serializable {
   private final SuggestionGenerator $outer;
   private final TokenizedSentence tokenizedSentence$1;
   private final Object nonLocalReturnKey1$1;

   @Override
   public final IndexedSeq apply() {
      try {
         this.$outer.personalVocab.updateCurrentTime();
         IndexedSeq ctxt = this.$outer.relevantContextGetter.get(this.tokenizedSentence$1);
         boolean shouldCapitalizeBySentence = this.$outer.shouldCapitalizedFirstLetterDecider.shouldCapitalizeBySentence(this.tokenizedSentence$1);
         PredictionMode mode = this.tokenizedSentence$1.predictionMode();
         PredictionMode predictionMode = PredictionMode.Prediction;
         // In prediction mode the predictions are returned directly to the caller
         if (mode == null) {
            // A null mode matches only if Prediction itself is null; otherwise it falls through to
            // the replacement path.
            if (predictionMode == null) {
               throw new NonLocalReturnControl(this.nonLocalReturnKey1$1, this.$outer.predictionsGenerator.generate(ctxt).map(new SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$apply$1(this, shouldCapitalizeBySentence), IndexedSeq$.MODULE$.canBuildFrom()));
            }
         } else if (mode.equals(predictionMode)) {
            throw new NonLocalReturnControl(this.nonLocalReturnKey1$1, this.$outer.predictionsGenerator.generate(ctxt).map(new SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$apply$1(this, shouldCapitalizeBySentence), IndexedSeq$.MODULE$.canBuildFrom()));
         }

         // The replacement path needs the last token, so it expects at least one token.
         Token lastToken = (Token)this.tokenizedSentence$1.tokens().last();
         return (IndexedSeq)this.$outer.replacementsGenerator.generate(lastToken, ctxt).map(new SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$1(this, shouldCapitalizeBySentence), IndexedSeq$.MODULE$.canBuildFrom());
      } catch (Throwable undeclared) {
         // A NonLocalReturnControl reaches here too and is rethrown unchanged, so its key and
         // value survive.
         throw rethrowUnchecked(undeclared);
      }
   }

   /**
    * Gives the enclosing SuggestionGenerator to code that holds only this function object.
    */
   public SuggestionGenerator ginger$wordPrediction$SuggestionGenerator$$anonfun$$$outer() {
      return this.$outer;
   }

   public SuggestionGenerator$$anonfun$getDetailedSuggestions$1(SuggestionGenerator $outer, TokenizedSentence tokenizedSentence$1, Object nonLocalReturnKey1$1) {
      super();
      // A null $outer fails at once, since throwing null raises a NullPointerException.
      if ($outer == null) {
         throw null;
      } else {
         this.$outer = $outer;
         this.tokenizedSentence$1 = tokenizedSentence$1;
         this.nonLocalReturnKey1$1 = nonLocalReturnKey1$1;
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable leaves as-is, without wrapping.
      throw (T)thrown;
   }
}
