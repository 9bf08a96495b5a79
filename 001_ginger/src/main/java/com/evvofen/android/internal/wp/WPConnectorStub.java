/*
 * Implements the connector so that nothing happens. Void methods without a listener do nothing,
 * and the two query methods return an empty string or false. Each method that takes a listener
 * calls it back at once on the calling thread with null or an empty result, so code waiting on a
 * callback still receives one.
 */
package com.evvofen.android.internal.wp;

import com.evvofen.android.internal.view.wp.Suggestion;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionContext;

/**
 * No-op implementation of WPConnectorInterface
 */

public class WPConnectorStub implements WPConnectorInterface {

    @Override
    public void setOnLoadWPListener(WPConnector.OnLoadWPListener aOnLoadWPListener) {

    }

    @Override
    public void loadWPLang(String aLang, String aLangPath, boolean aReloadFlag) {

    }

    @Override
    public String getLoadedLang() {
        // An empty string rather than null, so the caller gets a usable value when no language was
        // ever loaded.
        return "";
    }

    @Override
    public boolean bindService() {
        // False tells the caller that no service was bound.
        return false;
    }

    @Override
    public void onCorrection(String[] aCorrections) {

    }

    @Override
    public void savePersonalVocabilary() {

    }

    @Override
    public void clearPersonalVocab() {

    }

    @Override
    public void getBIData(WPConnector.OnGetBIData aListener) {
        // The listener is always given a null payload here, so its handler must accept null.
        aListener.onGetBIData(null);
    }

    @Override
    public void restartServiceIfBusy() {

    }

    @Override
    public void setAutoReplaceSettings(boolean autoReplaceFlag, boolean quickFix, boolean autoSpacing, boolean emojiPrediction) {

    }

    @Override
    public void disableSuggestion(ISuggestion aSuggestion) {

    }

    @Override
    public void userChoseSuggestion(Suggestion aSuggestion){

    }

    @Override
    public String clearLoadedLang() {
        // Like getLoadedLang, it returns an empty string because no language is held.
        return "";
    }

    @Override
    public void getSuggestions(String aText, KeyboardSwipeInfo aSwipeInfo, String aForcedLang, PredictionContext aPredictionContext, int aMaxCount, WPConnector.OnGetSuggestionsListener aListener) {
        // The listener is called before this method returns, with the shared empty result;
        // aListener must not be null.
        aListener.onGetSuggestions(PredictResult.EMPTY);
    }

    @Override
    public void getSuggestions(String aText, KeyboardSwipeInfo aSwipeInfo, String aForcedLang, WPConnector.OnGetSuggestionsListener aListener) {
        // Same as the longer overload: the listener gets the empty result at once, whatever the
        // text or swipe.
        aListener.onGetSuggestions(PredictResult.EMPTY);
    }

    @Override
    public void searchEmoji(WPHelper.SearchEmojiParams aParams) {
        // Reads the listener from aParams, so both aParams and aParams.listener must be non-null;
        // the reply is the shared empty emoji result.
        aParams.listener.onSearchEmojiResult(EmojiSearchResult.EMPTY_RESULT);
    }

    @Override
    public void unbindService() {

    }
}
