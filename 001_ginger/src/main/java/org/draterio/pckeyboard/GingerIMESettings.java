/*
 * Builds the keyboard's main settings screen from a preferences XML resource and makes each listed
 * entry start the activity named beside its key when clicked. The static helpers serve other
 * settings screens too. They attach click listeners that resolve a class, add optional extras and
 * start the activity, and they show a short toast instead of failing when the class or activity is
 * missing. The last helper keeps a list preference's summary showing its chosen entry.
 */
package org.draterio.pckeyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

/**
 * The keyboard's settings main screen (method.xml's settingsActivity): one entry per preference
 * screen, each opening that screen. Its helpers are shared by the screens it opens.
 */
public class GingerIMESettings extends GingerPreferenceActivity {

	/**
	 * Pairs of preference key and fully qualified activity class name. onCreate looks up each key
	 * with findPreference and calls a method on the result, so every key must exist in the loaded
	 * XML.
	 */
	private static final String[][] SCREENS = {
		{"keys_languages", "org.draterio.pckeyboard.InputLanguageSelection"},
		{"keys_smart_writing", "org.draterio.pckeyboard.PrefScreenSmartWriting"},
		{"keys_themes_and_layouts", "org.draterio.pckeyboard.PrefScreenThemesAndLayouts"},
		{"keys_action_bar", "org.draterio.pckeyboard.PrefScreenActionBar"},
		{"keys_feedback", "org.draterio.pckeyboard.PrefScreenFeedback"},
		{"keys_handwriting", "org.draterio.pckeyboard.PrefScreenHandwriting"},
		{"keys_ads", "org.draterio.pckeyboard.PrefScreenAds"},
		{"keys_interests", "org.draterio.pckeyboard.PrefScreenInterests"},
		{"keys_my_account", "org.draterio.pckeyboard.PrefMyAccount"},
		{"keys_help", "org.draterio.pckeyboard.PrefScreenHelp"},
		{"keys_developer_options", "org.draterio.pckeyboard.PrefScreenDeveloperOptions"},
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The XML must be loaded before the loop, because findPreference searches only preferences
		// already added.
		addPreferencesFromResource(R.xml.prefs_ime_settings);
		for (String[] screen : SCREENS) {
			onClickOpenActivity(this, findPreference(screen[0]), screen[1]);
		}
	}

	public static void onClickOpenActivity(Context aContext, Preference aPreference, String aClassName) {
		// Same as the four-argument form, with no extras.
		onClickOpenActivity(aContext, aPreference, aClassName, null);
	}

	/** A class this apk lacks shows a toast when its entry is clicked. */
	public static void onClickOpenActivity(final Context aContext, Preference aPreference, final String aClassName, final Bundle aExtras) {
		// The class name is resolved when the entry is clicked, not when the listener is attached.
		aPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference aPreference) {
				try {
					open(aContext, new Intent(aContext, Class.forName(aClassName)), aExtras);
				} catch (ClassNotFoundException e) {
					Toast.makeText(aContext, "This apk does not contains " + aClassName + " class.", Toast.LENGTH_SHORT).show();
				}
				// Returning true marks the click as handled even when the class was missing.
				return true;
			}
		});
	}

	/**
	 * Variant for callers that hold the class itself. There is no lookup by name, so only starting
	 * the activity in open can fail.
	 */
	public static void onClickOpenActivity(final Context aContext, Preference aPreference, final Class<?> aClass) {
		aPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference aPreference) {
				open(aContext, new Intent(aContext, aClass), null);
				return true;
			}
		});
	}

	private static void open(Context aContext, Intent aIntent, Bundle aExtras) {
		// Extras are optional, and null leaves the intent as built.
		if (aExtras != null) {
			aIntent.putExtras(aExtras);
		}
		try {
			aContext.startActivity(aIntent);
		} catch (ActivityNotFoundException e) {
			// The Intent constructor set the component from the class, so getComponent has a value
			// here.
			Toast.makeText(aContext, "This keyboard does not contains " + aIntent.getComponent().getShortClassName() + " activity.", Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows the chosen entry as the summary, now and after each change. */
	public static void setSummeryWhenValueChanged(ListPreference aPreference) {
		// Sets the summary at once, because the listener only updates it after a change.
		aPreference.setSummary(aPreference.getEntry());
		aPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference aPreference, Object aNewValue) {
				ListPreference list = (ListPreference) aPreference;
				// The listener runs before the new value is stored, so getEntry would still give
				// the old entry; the index is looked up from aNewValue instead. Example: entries
				// {Small, Large} with values {s, l}; choosing l gives index 1 and the summary
				// Large.
				list.setSummary(list.getEntries()[list.findIndexOfValue((String) aNewValue)]);
				// Returning true lets the new value be saved.
				return true;
			}
		});
	}
}
