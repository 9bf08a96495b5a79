/*
 * Builds one settings row for an app slot: the title is appTitle, the summary is packageTitle, and
 * the enabled flag decides whether the row, and so resetListener, can be clicked.
 */
package org.draterio.pckeyboard;

import android.content.Context;
import android.preference.Preference;

/**
 * One action bar app slot (Tasks, Notes) in the action bar settings: shows the slot's name, its
 * icon and the assigned app's name; only an assigned slot can be clicked (to clear it).
 */
public class ActionBarAppPreference extends Preference {

	public ActionBarAppPreference(Context context, OnPreferenceClickListener resetListener, int iconRes, boolean isEnabled, String packageTitle, String appTitle) {
		super(context);
		setTitle(appTitle);
		setIcon(iconRes);
		// Not persistent, so the row writes nothing to shared preferences by itself.
		setPersistent(false);
		setOnPreferenceClickListener(resetListener);
		updateAppState(isEnabled, packageTitle);
	}

	/**
	 * Can be called again when the slot changes, updating the row in place.
	 */
	public void updateAppState(boolean isEnabled, String packageTitle) {
		setEnabled(isEnabled);
		setSummary(packageTitle);
	}
}
