package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.ap;
import scala.collection.d.f;
import scala.collection.ev;
import scala.e.g;

public class AddFallbackSuggestionGenerator implements ISuggestionGenerator {
    private final ISuggestionGenerator inner;

    public AddFallbackSuggestionGenerator(ISuggestionGenerator inner) {
        this.inner = inner;
        ISuggestionGenerator$class.$init$(this);
    }

    /**
     * When the top completion would auto-replace, the user's typed text is inserted second so it
     * stays one tap away.
     */
    private ap addFallbackResultIfRequired(ap inputSuggestions,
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

        // The fallback is the last token's original text as typed.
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
        // For example, with predictionAmount 3, head plus fallback leave one slot from the rest.
        int remaining = predictionAmount - 1; // one slot is kept for the fallback prediction
        // Skips the head, drops entries equal to the fallback text, then takes up to remaining
        // items.
        ev rest = (ev) inputSuggestions.j_()
                .e(new g() {
                    private boolean isDifferentFromFallback(DetailedSuggestion ds) {
                        CharSequence text = ds.text();
                        return text == null ? fallbackText != null : !text.equals(fallbackText);
                    }

                    @Override
                    public Object apply(Object detailedSuggestion) {
                        return isDifferentFromFallback((DetailedSuggestion) detailedSuggestion);
                    }
                })
                .a(1, remaining);
        // add the fallback prediction as the second result
        f builder = new f(predictionAmount);
        builder.d(headPrediction);
        builder.d(fallbackPrediction);
        return (ap) builder.c(rest);
    }

    @Override
    public ap getDetailedSuggestions(TokenizedSentence tokenizedSentence,
                                                          int predictionAmount,
                                                          PredictionContext predictionContext) {
        ap inputSuggestions = inner.getDetailedSuggestions(tokenizedSentence,
                predictionAmount,
                predictionContext);
        return addFallbackResultIfRequired(inputSuggestions, tokenizedSentence, predictionAmount);
    }

    @Override
    public ap getSwipeDetailedSuggestions(TokenizedSentence inputSentence,
                                                               ISwipeInfo swipeInfo,
                                                               int predictionAmount,
                                                               PredictionContext predictionContext) {
        return inner.getSwipeDetailedSuggestions(inputSentence, swipeInfo, predictionAmount, predictionContext);
    }

    @Override
    public PredictionContext getSwipeDetailedSuggestions$default$4() {
        return PredictionContext.Default;
    }

    @Override
    public void updatePersonalVocab(TokenizedSentence inputSentence) {
        inner.updatePersonalVocab(inputSentence);
    }
}
