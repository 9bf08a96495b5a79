/*
 * Lets a caller switch off one given suggestion.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ISuggestion;

public interface ISuggestionsDisabler {
    void disableSuggestion(ISuggestion suggestion);
}
