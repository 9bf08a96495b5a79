/*
 * Runs the body of SuggestionGenerator.getDetailedSuggestions as a function, with its arguments
 * captured as fields. It refreshes the clock of the personal vocabulary, gets the relevant context
 * and takes one sentence-level capitalization decision. Then it asks either the predictions
 * generator (Prediction mode) or the replacements generator (for the last token), and maps each
 * result through capitalizeFirstLetter. The Prediction branch leaves by throwing
 * NonLocalReturnControl tagged with nonLocalReturnKey$1, so the calling frame must catch that
 * throwable and return its value when the key matches.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public final class SuggestionGenerator$$anonfun$getDetailedSuggestions$1 extends AbstractFunction0
  implements Serializable
{
  private final SuggestionGenerator $outer;
  private final TokenizedSentence tokenizedSentence$1;
  private final int numOfResults$1;
  private final PredictionContext predictionContext$1;
  /**
   * Identity token for the non-local return: only the frame holding the same key treats the throw
   * as its return value.
   */
  private final Object nonLocalReturnKey$1;

  @Override
  public final IndexedSeq apply()
  {
    try
    {
      // Called before either generator runs, so both paths see the updated time.
      this.$outer.personalVocab.updateCurrentTime();

      IndexedSeq relevantContext = this.$outer.relevantContextGetter.get(this.tokenizedSentence$1);

      // Computed once before the branch and captured by both mappers, so every suggestion in the
      // result carries the same flag.
      boolean shouldCapitalizeBySentence = this.$outer.shouldCapitalizedFirstLetterDecider.shouldCapitalizeBySentence(this.tokenizedSentence$1);
      PredictionMode localPredictionMode1 = this.tokenizedSentence$1.predictionMode();
      if (localPredictionMode1 == null ? PredictionMode.Prediction == null : ((Object) localPredictionMode1).equals(PredictionMode.Prediction)) {
          // Delivers the mapped predictions by throwing rather than returning, which also skips
          // the replacement path below.
          throw new NonLocalReturnControl(this.nonLocalReturnKey$1,  this.$outer.predictionsGenerator.generate(relevantContext, this.numOfResults$1, this.predictionContext$1).map(new SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$apply$1(this, shouldCapitalizeBySentence), IndexedSeq$.MODULE$.canBuildFrom()));
      }
      // On the non-Prediction path only the last token, the current word, gets replacements.
      Token lastToken = (Token)this.tokenizedSentence$1.tokens().last();
      return (IndexedSeq)this.$outer.replacementsGenerator.generate(lastToken, relevantContext, this.numOfResults$1, this.predictionContext$1).map(new SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$1(this, shouldCapitalizeBySentence), IndexedSeq$.MODULE$.canBuildFrom());
    } catch (Throwable thrown) {
      // Rethrows every throwable unchanged, including the NonLocalReturnControl from the
      // Prediction branch.
      throw sneakyThrow(thrown);
    }
  }

  public SuggestionGenerator ginger$wordPrediction$SuggestionGenerator$$anonfun$$$outer()
  {
    return this.$outer;
  }

  // rethrows any throwable unchanged, without wrapping checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  public SuggestionGenerator$$anonfun$getDetailedSuggestions$1(SuggestionGenerator $outer, TokenizedSentence tokenizedSentence$1, int numOfResults$1, PredictionContext predictionContext$1, Object nonLocalReturnKey$1)
  {
    if ($outer == null) {
      throw null;
    }this.$outer = $outer;this.tokenizedSentence$1 = tokenizedSentence$1;this.numOfResults$1 = numOfResults$1;this.predictionContext$1 = predictionContext$1;this.nonLocalReturnKey$1 = nonLocalReturnKey$1;
  }

}
