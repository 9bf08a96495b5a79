/*
 * A process-wide singleton that holds two keyboard settings in memory. The constructor reads them
 * from a private SharedPreferences file, getters and setters touch only the fields, and
 * savePreferences writes both back. init must run before getPref, and changes are lost unless
 * savePreferences is called after them.
 */
package com.evvofen.android.internal.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The keyboard's own saved state, apart from the app's (Pref): whether the keyboard ran before and
 * what the user is doing in it, which names the category of the keyboard's tracked events.
 */
public class KeyboardPref {

    private static final String KEYBOARD_PREFS = "GINGER_KEYBOARD_PREFS";
    private static final String KEY_ISFIRST_RUN = "isFirstRun";
    private static final String KEY_KEYBOARDSTATE = "keyboardState";

    /**
     * Set once by init and never cleared.
     */
    private static KeyboardPref self;

    private boolean firstRun;
    private KeyboardState keyboardState;

    public enum KeyboardState {
        GingerKeyboardFirstOpened, GingerKeyboardUsage, GingerKeyboardRephrase, GingerKeyboardAddtoDictioary
    }

    private KeyboardPref(Context aContext) {
        SharedPreferences settings = aContext.getSharedPreferences(KEYBOARD_PREFS, Context.MODE_PRIVATE);
        // With nothing stored, the keyboard counts as on its first run and in the
        // GingerKeyboardFirstOpened state.
        firstRun = settings.getBoolean(KEY_ISFIRST_RUN, true);
        keyboardState = KeyboardState.valueOf(settings.getString(KEY_KEYBOARDSTATE, KeyboardState.GingerKeyboardFirstOpened.name()));
    }

    /** Loads the saved state once; later calls keep the loaded one. */
    public static void init(Context aContext) {
        if (self == null) {
            self = new KeyboardPref(aContext);
        }
    }

    public static KeyboardPref getPref() {
        if (self == null) {
            throw new NullPointerException("KeyboardPref not initialized - did you forget to call init()?");
        }
        return self;
    }

    /**
     * Writes both fields in one edit, synchronized on the instance; apply returns before the file
     * is written.
     */
    public synchronized void savePreferences(Context context) {
        context.getSharedPreferences(KEYBOARD_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ISFIRST_RUN, firstRun)
                .putString(KEY_KEYBOARDSTATE, keyboardState.name())
                .apply();
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean aFirstRun) {
        firstRun = aFirstRun;
    }

    public KeyboardState getKeyboardState() {
        return keyboardState;
    }

    public void setKeyboardState(KeyboardState aState) {
        keyboardState = aState;
    }

    /** The category of the keyboard's tracked events: the name of the current state. */
    public String getCurrentKeyboardTrackCategory() {
        return keyboardState.name();
    }
}
