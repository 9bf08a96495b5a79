/*
 * Wraps another generator so that, outside prediction mode, when inner's top suggestion has
 * autoReplace set, the last token's original text is offered as the second suggestion. The
 * remaining suggestions follow it with any copy of that text removed. Swipe calls and vocabulary
 * updates pass straight to inner.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.SeqView;
import scala.runtime.AbstractFunction1;

public class AddFallbackSuggestionGenerator implements ISuggestionGenerator {
    private final ISuggestionGenerator inner;

    public AddFallbackSuggestionGenerator(ISuggestionGenerator inner) {
        this.inner = inner;
        ISuggestionGenerator$class.$init$(this);
    }

    /**
     * Returns the list unchanged in prediction mode, when it is empty, or when its head does not
     * auto-replace; otherwise rebuilds it as head, fallback, then the rest.
     */
    private IndexedSeq addFallbackResultIfRequired(IndexedSeq inputSuggestions,
                                                            TokenizedSentence tokenizedSentence,
                                                            int predictionAmount) {
        PredictionMode predictionMode = tokenizedSentence.predictionMode();
        if (predictionMode == PredictionMode.Prediction) {
            return inputSuggestions;
        }
        if (inputSuggestions.isEmpty()) {
            return inputSuggestions;
        }
        DetailedSuggestion headPrediction = (DetailedSuggestion) inputSuggestions.head();
        if (!headPrediction.autoReplace()) {
            return inputSuggestions;
        }

        // The fallback is built from the last token's original text, with 1 as its second value,
        // true as its ninth and defaults elsewhere.
        final String fallbackText = ((Token) tokenizedSentence.tokens().last()).originalText();
        DetailedSuggestion fallbackPrediction = new DetailedSuggestion(fallbackText,
                1, DetailedSuggestion$.MODULE$.$lessinit$greater$default$3(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$8(),
                true,
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$10());
        // Example: predictionAmount 5 and suggestions [A, B, C, D, E] where C has the fallback
        // text; the filter leaves [A, B, D, E], slice(1, 4) takes [B, D, E], and the result is [A,
        // fallback, B, D, E].
        int remaining = predictionAmount - 1; // one slot is kept for the fallback prediction
        SeqView rest = (SeqView) inputSuggestions.view()
                .filter(new AbstractFunction1() {
                    private boolean isDifferentFromFallback(DetailedSuggestion ds) {
                        CharSequence text = ds.text();
                        // Treats two nulls as equal, so a suggestion with null text is dropped
                        // only when fallbackText is also null.
                        return text == null ? fallbackText != null : !text.equals(fallbackText);
                    }

                    @Override
                    public Object apply(Object detailedSuggestion) {
                        return isDifferentFromFallback((DetailedSuggestion) detailedSuggestion);
                    }
                })
                .slice(1, remaining);
        // add the fallback prediction as the second result
        ArrayBuffer builder = new ArrayBuffer(predictionAmount);
        builder.$plus$eq(headPrediction);
        builder.$plus$eq(fallbackPrediction);
        // Appends rest to the buffer in place and returns that same buffer.
        return (IndexedSeq) builder.$plus$plus$eq(rest);
    }

    @Override
    public IndexedSeq getDetailedSuggestions(TokenizedSentence tokenizedSentence,
                                                          int predictionAmount,
                                                          PredictionContext predictionContext) {
        IndexedSeq inputSuggestions = inner.getDetailedSuggestions(tokenizedSentence,
                predictionAmount,
                predictionContext);
        return addFallbackResultIfRequired(inputSuggestions, tokenizedSentence, predictionAmount);
    }

    @Override
    public IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence inputSentence,
                                                               ISwipeInfo swipeInfo,
                                                               int predictionAmount,
                                                               PredictionContext predictionContext) {
        // Swipe results are never given a fallback entry.
        return inner.getSwipeDetailedSuggestions(inputSentence, swipeInfo, predictionAmount, predictionContext);
    }

    @Override
    public PredictionContext getSwipeDetailedSuggestions$default$4() {
        // Default for the fourth argument, the prediction context, of getSwipeDetailedSuggestions.
        return PredictionContext.Default;
    }

    @Override
    public void updatePersonalVocab(TokenizedSentence inputSentence) {
        inner.updatePersonalVocab(inputSentence);
    }
}
