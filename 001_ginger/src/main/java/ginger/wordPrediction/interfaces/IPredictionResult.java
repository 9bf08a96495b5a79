/*
 * Prediction result: suggestions, last token, prediction mode, end-of-sentence state and how to
 * adjust spaces around the text.
 */
package ginger.wordPrediction.interfaces;

import java.util.ArrayList;

public interface IPredictionResult {
    public boolean isEndOfSentence();

    public String lastToken();

    public PredictionMode predictionMode();

    public boolean shouldAddSpaceAfterText();

    public boolean shouldRemoveSpaceBeforeLastToken();

    public ArrayList suggestions();
}
