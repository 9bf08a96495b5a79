/*
 * Commits an editor's pending changes through apply, which writes them to disk in the background.
 */
package org.draterio.pckeyboard;

import android.content.SharedPreferences;

/**
 * Saves preference edits without blocking the caller (Editor.apply).
 */
public class SharedPreferencesCompat {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
