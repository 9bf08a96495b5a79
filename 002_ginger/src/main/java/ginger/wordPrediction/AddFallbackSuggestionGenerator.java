/*
 * Decorator that, outside Prediction mode, puts the last token's original text second whenever the
 * inner generator's top suggestion has autoReplace() true. Swipe suggestions and vocabulary
 * updates go straight to the inner generator.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.eu;

public class AddFallbackSuggestionGenerator implements ISuggestionGenerator {
    private final ISuggestionGenerator inner;
    private final int numberOfWantedResults;

    private IndexedSeq addFallbackResultIfRequired(IndexedSeq results, TokenizedSentence tokenizedContext) {
        String fallbackText;
        // Only non-Prediction mode, a non-empty list and an autoReplace head trigger the rebuild;
        // tokens().last() needs at least one token.
        if (!PredictionMode.Prediction.equals(tokenizedContext.predictionMode()) && !results.isEmpty()) {
            DetailedSuggestion firstResult = (DetailedSuggestion) results.head();
            if (firstResult.autoReplace()) {
                fallbackText = ((Token) tokenizedContext.tokens().last()).originalText();
                DetailedSuggestion fallbackSuggestion = new DetailedSuggestion(fallbackText, 1, DetailedSuggestion$.MODULE$.$lessinit$greater$default$3(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$8(), true);
                // Example with numberOfWantedResults 5 and results A (autoReplace), B, C, D, E, F,
                // none equal to the fallback: the filter keeps all, slice(1, 4) gives B, C, D, and
                // the result is A, fallback, B, C, D, five items.
                eu remainingResults = (eu) results.view().filter(new AddFallbackSuggestionGenerator$$anonfun$1(this, fallbackText)).slice(1, this.numberOfWantedResults - 1);
                ArrayBuffer combinedResults = new ArrayBuffer(this.numberOfWantedResults);
                combinedResults.$plus$eq(firstResult);
                combinedResults.$plus$eq(fallbackSuggestion);
                // ++= returns the buffer itself, so results becomes the ArrayBuffer holding the
                // head, the fallback and the sliced rest.
                results = combinedResults.$plus$plus$eq(remainingResults);
            }
        }
        return results;
    }

    public IndexedSeq getDetailedSuggestions(TokenizedSentence tokenizedContext) {
        return addFallbackResultIfRequired(this.inner.getDetailedSuggestions(tokenizedContext), tokenizedContext);
    }

    public IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence tokenizedContext, ISwipeInfo swipeInfo) {
        return this.inner.getSwipeDetailedSuggestions(tokenizedContext, swipeInfo);
    }

    public void updatePersonalVocab(TokenizedSentence currentTokenizedSentence) {
        this.inner.updatePersonalVocab(currentTokenizedSentence);
    }

    public AddFallbackSuggestionGenerator(ISuggestionGenerator inner, int numberOfWantedResults) {
        this.inner = inner;
        this.numberOfWantedResults = numberOfWantedResults;
    }
}
