/*
 * Entry point for prediction. predict and getSwipeSuggestions produce suggestions capped by a
 * limit, while userChoseSuggestion, userAcceptedGingerCorrections and disableSuggestion report
 * what the user did. The other methods manage the personal vocabulary, client settings and emoji
 * search, plus release.
 */
package ginger.wordPrediction.interfaces;

import java.util.ArrayList;

public interface ISuggestionGeneratorFacade {
    public void clearPersonalVocab();

    public void disableSuggestion(ISuggestion suggestion);

    public PersonalVocabInfo getPersonalVocabInfo();

    public String getPersonalVocabJson();

    public ArrayList getSwipeSuggestions(String lastToken, KeyboardSwipeInfo swipeInfo, int suggestionsLimit, PredictionContext predictionContext);

    public IPredictionResult predict(String text, int suggestionsLimit, PredictionContext predictionContext);

    public void release();

    public IEmojiSearchResult searchEmojis(String userQuery, int numberOfEmojis);

    public void setClientSettings(ClientSettings clientSettings);

    public boolean supportsEmojiSearch();

    public void userAcceptedGingerCorrections(String[] acceptedCorrections);

    public void userChoseSuggestion(ISuggestion suggestion);
}
