package com.evvofen.android.internal.wp;

import android.content.Context;

import com.evvofen.android.internal.controller.keyboard.KeyboardController;

import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionContext;

/**
 * Static entry points that make sure the connector exists before forwarding calls to it.
 */
public class WPHelper {

    /**
     * Plain holder passed whole to the connector; the listener receives the result and the context
     * is used to initialise the connector.
     */
    public static class SearchEmojiParams {
        public String text;
        public String currLocale;
        public int maxResultCount;
        public WPConnector.OnSearchEmojiResultListener listener;
        public Context context;
    }

    /**
     * Predict current text for the current input language, returning up to 3 suggestions.
     */
    public static void predict(final Context aContext, final String text, final WPConnector.OnGetSuggestionsListener callback) {
        // Three is the default suggestion count for this overload.
        predict(aContext, text, 3, callback);
    }

    /**
     * Predict current text for the current input language.
     * @param aListener Listener for receive callback
     */
    public static void predict(final Context aContext, String aText, int aMaxCount, WPConnector.OnGetSuggestionsListener aListener) {
        predict(aContext, aText, aMaxCount, PredictionContext.Default, aListener);
    }

    /**
     * Predict current text for the current input language.
     * @param aListener Listener for receive callback
     */
    public static void predict(final Context aContext, String aText, int aMaxCount, PredictionContext aPredictionContext, WPConnector.OnGetSuggestionsListener aListener) {
        // Passes null swipe info, so this is a typed-text prediction, and forces the keyboard's
        // current input language.
        predict(aContext, aText, null, KeyboardController.getInstance().getInputLanguageParams().getInputLanguage(), aPredictionContext, aMaxCount, aListener);
    }


    /**
     * Predict current text for specific input language.
     * @param aForcedLang Use this language for prediction.
     * @param aMaxCount Maximum suggestion count to return.
     * @param aListener Listener for receive callback.
     */
    public static void predict(final Context aContext, final String aText,
                               final KeyboardSwipeInfo aSwipeInfo,
                               final String aForcedLang,
                               final PredictionContext aPredictionContext,
                               final int aMaxCount, final WPConnector.OnGetSuggestionsListener aListener) {
        // Initialised on every call so getInstance below has a connector to return.
        WPConnector.init(aContext);
        WPConnector.getInstance().getSuggestions(aText, aSwipeInfo, aForcedLang, aPredictionContext, aMaxCount, aListener);
    }


    /**
     * Searches for emoji in provided string.
     */
    public static void searchEmoji(SearchEmojiParams aParams) {
        // Same initialisation as predict, with the context taken from the params.
        WPConnector.init(aParams.context);
        WPConnector.getInstance().searchEmoji(aParams);
    }

    /**
     * Lets a running prediction be aborted.
     */
    public static class PredictCallContext
    {
        /**
         * Only ever set to true; there is no way to clear it, so a new context is needed per call.
         */
        private boolean abort;

        public boolean isAborted()
        {
            return this.abort;
        }

        public void abort()
        {
            this.abort = true;
        }
    }
}
