/*
 * Shows the handwriting settings screen from its XML resource, keeps the summaries of three list
 * entries in step with their values through a shared helper, and may drop the character-set entry
 * depending on a string resource. It listens to shared preference changes from onCreate until
 * onDestroy, and each change only tells the backup service that data changed.
 */
package org.draterio.pckeyboard;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

public class PrefScreenHandwriting extends GingerPreferenceActivity
implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final static boolean DBG = false;
    private final static String TAG = "PrefScreenHandwriting";

	/**
	 * The preferences must be inflated before findPreference can return the list entries and the
	 * screen used below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.prefs_handwriting);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        GingerIMESettings.setSummeryWhenValueChanged((ListPreference)findPreference("stroke_width"));
        GingerIMESettings.setSummeryWhenValueChanged((ListPreference)findPreference("timeout"));
        GingerIMESettings.setSummeryWhenValueChanged((ListPreference)findPreference("character_color"));
        
        boolean removerHanCharacterSet = true;
        try{
        // Boolean.parseBoolean yields true only for the text "true" in any letter case, so the
        // character-set entry is kept only then; any other text gives false, and the entry is
        // removed. If reading the resource throws, the flag keeps its default of true and the
        // entry is removed as well.
        removerHanCharacterSet = !Boolean.parseBoolean(this.getString(R.string.ginger_chinese_support_separation_between_traditional_and_simplified));       
        }catch (Throwable ignore) {
        }
        
        if (removerHanCharacterSet){
        	 PreferenceScreen mainScreen = (PreferenceScreen)findPreference("prefs_handwriting_screen");
             Preference    prefScreenCharSet = findPreference("settings_character_set");
             // Either lookup returns null if the XML has no such key, and removal is then skipped.
             if (mainScreen != null && prefScreenCharSet != null){
            	 mainScreen.removePreference(prefScreenCharSet);
             }
        }

	}

	@Override
	protected void onDestroy() {

		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	/**
	 * Handles any key the same way: it marks the data dirty for Android backup and refreshes
	 * nothing on this screen.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
		new BackupManager(this).dataChanged();
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

}
