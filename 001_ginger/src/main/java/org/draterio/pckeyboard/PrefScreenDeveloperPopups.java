/*
 * A developer screen where clicking any of its four entries changes one stored flag through the
 * Pref singleton so that a popup or prompt appears again, then confirms the change with a short
 * toast. Rate Us and Tell a Friend are set to show on the next startup, while the suggestion bar
 * and first-run dialog have their "already clicked" or "was shown" flags cleared.
 */
package org.draterio.pckeyboard;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.evvofen.android.internal.controller.Pref;

public class PrefScreenDeveloperPopups extends GingerPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_developer_popups);

        PreferenceScreen topScreen = (PreferenceScreen) findPreference("developer_popups");
        Preference onRateUsPref = topScreen.findPreference("enable_rate_us_popup");
        Preference onTellAFriendPref = topScreen.findPreference("enable_tell_a_friend_popup");
        Preference onFTUEPref = topScreen.findPreference("enable_ftue_popup");
        Preference onSuggestionPref = topScreen.findPreference("suggestion_permission_bar");

        onRateUsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Pref.getPref().setShowRateUsDialogOnNextStartup(PrefScreenDeveloperPopups.this, true);
                Toast.makeText(PrefScreenDeveloperPopups.this, "Rate Us Popup Enabled", Toast.LENGTH_SHORT).show();
                // Returning false leaves the click unconsumed, so any default handling the
                // preference has in its XML still runs after the flag is set.
                return false;
            }
        });

        onTellAFriendPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Pref.getPref().setShowShareGingerDialogOnNextStartup(PrefScreenDeveloperPopups.this, true);
                Toast.makeText(PrefScreenDeveloperPopups.this, "Tell a Friend Popup Enabled", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        onSuggestionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Set to false rather than true because the flag records that the prompt was
                // already clicked; clearing it lets the bar appear again.
                Pref.getPref().setWPSuggestionPromptAlreadyBeenClicked(PrefScreenDeveloperPopups.this, false);
                Toast.makeText(PrefScreenDeveloperPopups.this, "Suggestion Permission Bar Enabled", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        onFTUEPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clearing the "was shown" flag is what lets the first-run dialog appear again,
                // the same approach as for the suggestion bar.
                Pref.getPref().setFtueStartDialogWasShown(PrefScreenDeveloperPopups.this, false);
                Toast.makeText(PrefScreenDeveloperPopups.this, "FTUE Enabled", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }
}
