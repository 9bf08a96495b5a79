/*
 * Computes the detailed suggestion list for one sentence on behalf of SuggestionGenerator, which
 * runs it through TimedCache.getOrCompute. Each run updates the personal vocabulary's current
 * time, builds the n-gram context and decides capitalization once, then branches on the sentence's
 * prediction mode. In prediction mode the next word is predicted; otherwise the last token is
 * treated as a prefix and replacement candidates are generated for it. Prediction results leave by
 * throwing a NonLocalReturnControl that carries the key SuggestionGenerator created for this call,
 * while the other branch returns normally.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public final class DetailedSuggestionsSupplier extends AbstractFunction0 implements Serializable {
   private final SuggestionGenerator outer;
   private final TokenizedSentence tokenizedSentence;
   private final int numOfResults;
   private final PredictionContext predictionContext;
   /**
    * Identity token of the getDetailedSuggestions call that built this supplier; the catcher
    * compares it with ==, so a fresh object per call keeps throws from different calls apart.
    */
   private final Object nonLocalReturnKey;

   @Override
   public IndexedSeq apply() {
      IndexedSeq detailedSuggestions;
      this.outer.personalVocab.updateCurrentTime();
      // RelevantContextGetter.get also calls initContextCache on the vocabulary with this context,
      // and that happens before either generator below runs.
      IndexedSeq contextTokens = this.outer.relevantContextGetter.get(this.tokenizedSentence);

      boolean suggestionsShouldBeCapitalized =
            this.outer.shouldCapitalizedFirstLetterDecider.shouldCapitalizeBySentence(this.tokenizedSentence);

      if (PredictionMode.Prediction.equals(this.tokenizedSentence.predictionMode())) {
         // Returned to SuggestionGenerator, which catches it by its key.
         throw sneakyThrow(new NonLocalReturnControl(
               this.nonLocalReturnKey,
               this.outer.predictionsGenerator.generate(
                  contextTokens, this.numOfResults, this.predictionContext
               ).map(
                  new DetailedSuggestionCapitalizer(this, suggestionsShouldBeCapitalized),
                  IndexedSeq$.MODULE$.canBuildFrom()
               )
         ));
      } else {
         // The context from relevantContextGetter leaves out this last token in completion mode,
         // so it is passed separately as the prefix; an empty token list would make last() throw.
         Token completionPrefix = (Token) this.tokenizedSentence.tokens().last();
         detailedSuggestions =
               (IndexedSeq) this.outer.replacementsGenerator.generate(completionPrefix,
                     contextTokens,
                     this.numOfResults,
                     this.predictionContext).map(
                        new ReplacementCapitalizer(this,
                              suggestionsShouldBeCapitalized),
                        IndexedSeq$.MODULE$.canBuildFrom()
               );
      }

      return detailedSuggestions;
   }

   public SuggestionGenerator getOuter() {
      return this.outer;
   }

   public DetailedSuggestionsSupplier(
         SuggestionGenerator outer, TokenizedSentence tokenizedSentence,
         int numOfResults, PredictionContext predictionContext, Object nonLocalReturnKey) {
      this.outer = outer;
      this.tokenizedSentence = tokenizedSentence;
      this.numOfResults = numOfResults;
      this.predictionContext = predictionContext;
      this.nonLocalReturnKey = nonLocalReturnKey;
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
