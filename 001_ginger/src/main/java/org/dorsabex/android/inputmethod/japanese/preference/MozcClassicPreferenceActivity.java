package org.dorsabex.android.inputmethod.japanese.preference;

import android.preference.PreferenceActivity;

/** The Japanese input's settings screen, opened from the themes and layouts settings. */
public class MozcClassicPreferenceActivity extends PreferenceActivity {
}
