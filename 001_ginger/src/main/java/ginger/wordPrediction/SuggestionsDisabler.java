/*
 * Disables a suggestion by removing its text from the personal vocabulary in both its exact and
 * lower-cased forms, then clearing the suggestion cache; suggestions not from the personal
 * vocabulary are ignored.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.personalization.IPersonalVocabulary;

public class SuggestionsDisabler implements ISuggestionsDisabler {
    private final IPersonalVocabulary personalVocab;
    private final ISuggestionGeneratorCache suggestionGeneratorCache;

    public SuggestionsDisabler(IPersonalVocabulary personalVocab, ISuggestionGeneratorCache suggestionGeneratorCache) {
        this.personalVocab = personalVocab;
        this.suggestionGeneratorCache = suggestionGeneratorCache;
    }

    @Override
    public void disableSuggestion(ISuggestion suggestion) {
        if (suggestion.fromPersonalVocab()) {
            personalVocab.remove(suggestion.text());
            // Because the lower-cased form is removed too, disabling "Paris" also removes "paris".
            // The cache is cleared only when a removal was attempted.
            personalVocab.remove(suggestion.text().toLowerCase());
            suggestionGeneratorCache.clear();
        }
    }
}
