/*
 * Opens a store search for the app named in QUERY. It tries the store app's own URI scheme first
 * and falls back to the Play Store web search only when no activity handles that. Both intents
 * carry FLAG_ACTIVITY_NEW_TASK because aContext need not be an activity.
 */
package com.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The keyboard settings' "more apps" button: opens the Reverso Context app's page in the store
 * (the web store when no store app is installed). Called from the keyboard, so a new task.
 */
public class IntentReversoContextApp {

    /**
     * Already percent-encoded, with the space as %20, so it is appended to both URIs as is.
     */
    private static final String QUERY = "Reverso%20Context";

    public static void startReversoContextApp(Context aContext) {
        try {
            aContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + QUERY))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            aContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + QUERY))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
