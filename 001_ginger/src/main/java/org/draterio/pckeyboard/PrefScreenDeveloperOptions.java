/*
 * Wires the developer options screen: the popups entry, the BrinoRen entry and the keyboard tester
 * entry each get click handling through the GingerIMESettings.onClickOpenActivity helper, and
 * changing the ad marketplace staging setting shows a toast saying the keyboard process needs a
 * restart. The preview and client-dev checkboxes get listeners that accept every change.
 */
package org.draterio.pckeyboard;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.evvofen.android.internal.controller.Pref;

public class PrefScreenDeveloperOptions extends GingerPreferenceActivity {

	private String apid = Pref.getPref().getAPID();
	private CheckBoxPreference previewCheckBox;
	private CheckBoxPreference clientDevCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_developer_option);
		PreferenceScreen topScreen = (PreferenceScreen) findPreference("developer_options");

		Preference keyboardTestPref = topScreen.findPreference("automatic_test");
		Preference brinoRenPref = topScreen.findPreference("brinoren_screen");
		Preference popupsPref = topScreen.findPreference("enable_popups");

		// Screens in this package are passed as a Class, while the BrinoRen screen further down is
		// passed as a fully qualified class-name String.
		GingerIMESettings.onClickOpenActivity(this, popupsPref, PrefScreenDeveloperPopups.class);

		Preference stringPrefMP = topScreen.findPreference("ad_marketplace_staging_env");
		stringPrefMP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning true still saves the new value; the toast only tells the user it takes
				// effect after a restart.
				Toast.makeText(PrefScreenDeveloperOptions.this, "Restart the keyboard process for the changes to take effect", Toast.LENGTH_LONG).show();
				return true;
			}
		});

		previewCheckBox = (CheckBoxPreference) findPreference("developer_preview");
		// findPreference returns null when a key is not in the loaded resource; only these two
		// lookups are guarded, while the lookups above are used directly and so their keys must
		// exist.
		if (previewCheckBox != null) {
			previewCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return true;
				}
			});
		}

		clientDevCheckBox = (CheckBoxPreference) findPreference("developer_clientdev");
		if (clientDevCheckBox != null) {
			clientDevCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return true;
				}
			});
		}

		GingerIMESettings.onClickOpenActivity(this, brinoRenPref, "org.draterio.pckeyboard.ginger.BrinoRenActivity");
		GingerIMESettings.onClickOpenActivity(this, keyboardTestPref, PrefScreenKeyboardTester.class);
	}
}
