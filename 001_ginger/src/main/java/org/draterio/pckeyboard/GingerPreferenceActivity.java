package org.draterio.pckeyboard;

import android.preference.PreferenceActivity;

/**
 * The base of the keyboard's preference screens (input languages, smart writing, themes and
 * layouts, ...): a PreferenceActivity each screen fills from its own preferences XML.
 */
public class GingerPreferenceActivity extends PreferenceActivity {
}
