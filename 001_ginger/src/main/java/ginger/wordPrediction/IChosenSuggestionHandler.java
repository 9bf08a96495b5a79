/*
 * Callback invoked with the suggestion a user picked.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ISuggestion;

public interface IChosenSuggestionHandler {
    void userChoseSuggestion(ISuggestion suggestion);
}
