/*
 * Mirrors two settings: the comma-separated list of enabled languages and the current input
 * language. loadLocales rereads both and reports whether either differs from what it held, which
 * callers use to decide whether to switch language. Before the first load it reports English.
 */
package org.draterio.pckeyboard;

import android.content.SharedPreferences;

/**
 * The input languages the user enabled (setting "selected_languages", comma separated) and the
 * current one (setting "input_language"); English when none is set (then stored as the enabled one).
 */
public class LanguageSwitcher {

    private static final String DEFAULT_LANGUAGE = "en";

    private String[] mEnabledLanguages = new String[]{DEFAULT_LANGUAGE};
    private String mCurrentLanguage = DEFAULT_LANGUAGE;

    /** Reads the settings again; true when the enabled languages or the current one changed. */
    public boolean loadLocales(SharedPreferences prefs) {
        String selected = prefs.getString("selected_languages", null);
        if (selected == null || selected.trim().isEmpty()) {
            // the default is stored where the languages screen and the downloads read the keyboard's languages
            selected = DEFAULT_LANGUAGE + ",";
            prefs.edit().putString("selected_languages", selected).apply();
        }
        // The stored default "en," splits to {"en"}, because split drops trailing empty strings.
        String[] enabled = selected.split(",");
        // If no current language is set, the first enabled one is used.
        String current = prefs.getString("input_language", enabled[0]);
        // Compared element by element and in order, so a reordered list counts as a change.
        boolean changed = !java.util.Arrays.equals(enabled, mEnabledLanguages) || !current.equals(mCurrentLanguage);
        mEnabledLanguages = enabled;
        mCurrentLanguage = current;
        return changed;
    }

    public String[] getEnabledLanguages() {
        return mEnabledLanguages;
    }

    public String getInputLanguage() {
        return mCurrentLanguage;
    }

    /** Whether the current language has capital letters. */
    public boolean allowAutoCap() {
        String lang = mCurrentLanguage;
        // Only the first two letters are matched, so "pt_BR" is looked up as "pt".
        if (lang.length() > 2) {
            lang = lang.substring(0, 2);
        }
        return !InputLanguageSelection.NOCAPS_LANGUAGES.contains(lang);
    }
}
