/*
 * Base activity for the settings screens. Subclasses fill a map from setting names to displayed
 * values, then send it with an action name as one settings snapshot event.
 */
package org.draterio.pckeyboard;

import android.preference.PreferenceActivity;

import com.evvofen.android.bi.BIEvents;

import java.util.HashMap;

/**
 * The base of the keyboard's preference screens (input languages, smart writing, themes and
 * layouts, ...): a PreferenceActivity each screen fills from its own preferences XML.
 */
public class GingerPreferenceActivity extends PreferenceActivity {

	/** The screen's settings, filled when it stops and reported by setBiSettingValues. */
	protected final HashMap<String, String> iBiSettingValues = new HashMap<String, String>();

	protected String getIsActive(boolean aIsActive) {
		// On/Off text for a flag, as stored in the snapshot map.
		return aIsActive ? "On" : "Off";
	}

	protected void setBiSettingValues(String aAction) {
		BIEvents.sendSettingsSnapshot(aAction, iBiSettingValues);
	}
}
