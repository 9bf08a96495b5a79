/*
 * Every opener builds an explicit intent with its extras and hands it to start. start adds
 * NEW_TASK and CLEAR_TASK when a root task is asked for. Flags are OR-ed, so a root start always
 * gets a new task whatever aNewTask says. openMain never adds NEW_TASK itself, so from a
 * non-activity context it relies on aStartAsRootTask being true.
 */
package com.evvofen.android.app;

import android.content.Context;
import android.content.Intent;

import com.evvofen.android.app.activities.GingerStoreActivity;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.activities.SpellingBookActivity;

/**
 * Opens the app's screens for the share and deep-link entry (ShareActivity). Each screen starts
 * in a new task unless it is asked to stay in the caller's; a root task clears what is above it.
 */
public class LaunchUtils {

    public static void openMain(Context aContext, String aText, boolean aStartAsRootTask) {
        Intent intent = new Intent(aContext, MainActivity.class);
        // Left out when null, so a plain open carries no text extra at all.
        if (aText != null)
            intent.putExtra("text", aText);
        start(aContext, intent, aStartAsRootTask);
    }

    public static void openSpellingBook(Context aContext, String aUrl, boolean aStartAsRootTask, boolean aNewTask) {
        Intent intent = new Intent(aContext, SpellingBookActivity.class);
        intent.putExtra("url", aUrl);
        if (aNewTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(aContext, intent, aStartAsRootTask);
    }

    public static void openStore(Context aContext, String aPacks, String aThemes, boolean aStartAsRootTask, String aLocation) {
        // The short form always asks for a new task.
        openStore(aContext, aPacks, aThemes, aStartAsRootTask, aLocation, true);
    }

    public static void openStore(Context aContext, String aPacks, String aThemes, boolean aStartAsRootTask, String aLocation,
                                 boolean aNewTask) {
        Intent intent = new Intent(aContext, GingerStoreActivity.class);
        intent.putExtra("packs", aPacks);
        intent.putExtra("themes", aThemes);
        intent.putExtra("location", aLocation);
        if (aNewTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(aContext, intent, aStartAsRootTask);
    }

    private static void start(Context aContext, Intent aIntent, boolean aStartAsRootTask) {
        if (aStartAsRootTask)
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        aContext.startActivity(aIntent);
    }
}
