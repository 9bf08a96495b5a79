/*
 * Carries one word-prediction answer: the suggestion list plus the last token, prediction mode and
 * two spacing flags. WPConnector fills these from the service's reply, or hands out EMPTY when a
 * request is skipped or fails to send.
 */
package com.evvofen.android.internal.wp;

import ginger.wordPrediction.interfaces.IPredictionResult;
import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;

/**
 * Word prediction result
 */
public class PredictResult implements IPredictionResult {

    /**
     * One shared instance that every listener gets on a skipped or failed request, so all of them
     * see the same suggestion list.
     */
    public static final PredictResult EMPTY = new PredictResult(WPSerivceLogicV2.EMPTY_RESULT);

    private ArrayList<ISuggestion> iSuggestions;
    private String iLastToken;
    private PredictionMode iPredictionMode;
    private boolean iShouldAddSpaceAfter;
    private boolean iShouldRemoveSpaceBeforeLastToken;

    /**
     * Leaves the token and mode null and both spacing flags false.
     */
    public PredictResult(ArrayList<ISuggestion> aSuggestions) {
        iSuggestions = aSuggestions;
    }

    public PredictResult(ArrayList<ISuggestion> aSuggestions, String aLastToken, PredictionMode aPredictionMode, boolean aShouldAddSpaceAfterText, boolean aShouldRemoveSpaceBeforeLastToken) {
        iSuggestions = aSuggestions;
        iLastToken = aLastToken;
        iPredictionMode = aPredictionMode;
        iShouldAddSpaceAfter = aShouldAddSpaceAfterText;
        iShouldRemoveSpaceBeforeLastToken = aShouldRemoveSpaceBeforeLastToken;
    }

    @Override
    public String lastToken() {
        return iLastToken;
    }

    @Override
    public PredictionMode predictionMode() {
        return iPredictionMode;
    }

    @Override
    public ArrayList<ISuggestion> suggestions() {
        // Returns the held list itself, so changes made through it are seen by every holder of
        // this result.
        return iSuggestions;
    }

    @Override
    public boolean shouldRemoveSpaceBeforeLastToken() {
        return iShouldRemoveSpaceBeforeLastToken;
    }

    @Override
    public boolean shouldAddSpaceAfterText() {
        return iShouldAddSpaceAfter;
    }

    @Override
    public String toString() {
        return "token=" + iLastToken + ", predictionMode=" + iPredictionMode + ", shouldRemoveSpaceBeforeLastToken=" + iShouldRemoveSpaceBeforeLastToken + ", shouldAddSpaceAfterText=" + iShouldAddSpaceAfter;
    }

	@Override
	public boolean isEndOfSentence() {
		// Always false here, whatever the service's reply held.
		return false;
	}
}
