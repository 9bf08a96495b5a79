/*
 * Declares what a word-prediction connector offers: binding its service, loading a language,
 * fetching suggestions and emoji matches, and updating personal vocabulary and auto-replace
 * settings. Every query with a listener returns void, so its result arrives later through that
 * callback.
 */
package com.evvofen.android.internal.wp;

import com.evvofen.android.internal.view.wp.Suggestion;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionContext;

/**
 * Interface for communication with WordPrediction
 */
public interface WPConnectorInterface {
    void setOnLoadWPListener(final WPConnector.OnLoadWPListener aOnLoadWPListener);

    void loadWPLang(final String aLang, final String aLangPath, boolean aReloadFlag);

    String getLoadedLang();

    boolean bindService();

    void onCorrection(final String[] aCorrections);

    void savePersonalVocabilary();

    void clearPersonalVocab();

    void getBIData(final WPConnector.OnGetBIData aListener);

    void restartServiceIfBusy();

    void setAutoReplaceSettings(boolean autoReplaceFlag, boolean quickFix, boolean autoSpacing, boolean emojiPrediction);

    void disableSuggestion(ISuggestion aSuggestion);

    void userChoseSuggestion(final Suggestion aSuggestion);

    String clearLoadedLang();


    /**
     * The two overloads differ only in whether a prediction context and a maximum suggestion count
     * are passed.
     */
    void getSuggestions(final String aText, KeyboardSwipeInfo aSwipeInfo, String aForcedLang, PredictionContext aPredictionContext, int aMaxCount, final WPConnector.OnGetSuggestionsListener aListener);

    void getSuggestions(final String aText, KeyboardSwipeInfo aSwipeInfo, String aForcedLang, final WPConnector.OnGetSuggestionsListener aListener);

    void searchEmoji(final WPHelper.SearchEmojiParams aParams);

    void unbindService();
}
