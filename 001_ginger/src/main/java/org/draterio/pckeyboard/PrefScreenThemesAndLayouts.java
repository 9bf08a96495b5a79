/*
 * Builds the themes-and-layouts settings screen and drops entries that don't apply: keyboard
 * popups on large tablets, the extra number row at 120 dpi, website shortcuts whenever present,
 * and Japanese settings when Japanese isn't enabled. The remaining entries are wired to the
 * activities they open. Preference changes request a backup while the screen exists, and onStop
 * records three layout switches through the inherited BI settings helpers.
 */
package org.draterio.pckeyboard;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.utils.Utils;

import org.dorsabex.android.inputmethod.japanese.preference.MozcClassicPreferenceActivity;

public class PrefScreenThemesAndLayouts extends GingerPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GingerAnalytics.getInstance().sendEvent("settings","themes&layouts","tap");
		addPreferencesFromResource(R.xml.prefs_themes_and_layouts);

		final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Preferences shown on the themes and layouts screen
		PreferenceScreen psScreen = (PreferenceScreen) findPreference("themes_and_layouts_settings");

		// These entries are looked up before any removal, so handlers can be attached here even if
		// removeJapCheck later drops the Japanese entry.
		final Preference keysJapaneseSettings = psScreen.findPreference("keys_japanese_settings");
		final Preference enableActionbar = psScreen.findPreference("keys_actionbar_setting");
		final Preference showExtraRowNumbers = psScreen.findPreference("enable_extra_row_of_numbers");

		if (Utils.isTabletLarge(getApplicationContext()))
			psScreen.removePreference(psScreen.findPreference("enable_keyboard_popups"));
		
		final Preference keyboardTheme = psScreen.findPreference("keys_keyboard_theme");
		final Preference websiteShortcut = psScreen.findPreference("keys_website_shortcuts");
		// Website shortcuts are removed whenever the entry exists, so it never appears on this
		// screen.
		if(null!=websiteShortcut){
			psScreen.removePreference(websiteShortcut);
		}

		GingerIMESettings.onClickOpenActivity(this, keysJapaneseSettings, MozcClassicPreferenceActivity.class);


		Bundle extras = new Bundle();
		extras.putBoolean("openThemeSelection", true);
		extras.putBoolean("arrived_from_settings",true);
		// The theme entry opens an activity named by a class string, passing the boolean extras
		// openThemeSelection and arrived_from_settings, both true.
		GingerIMESettings.onClickOpenActivity(this, keyboardTheme,"com.evvofen.android.app.activities.GingerStoreActivity",extras);
		GingerIMESettings.onClickOpenActivity(this,enableActionbar, PrefScreenActionBar.class);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		//Hide "Show extra row numbers" setting on  120dpi devices. 
		if(metrics.densityDpi == 120){
			psScreen.removePreference(showExtraRowNumbers);
		}
		removeJapCheck(psScreen, keysJapaneseSettings);
		getListView().setBackgroundColor(Color.WHITE);
		getListView().setCacheColorHint(Color.WHITE);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		BackupManager bm = new BackupManager(this);
        bm.dataChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Removes the Japanese entry only when the IME instance and its language switcher both exist
	 * and "ja" is not among the enabled languages. If either is null, the entry stays. For
	 * example, {"en","ja"} returns early and keeps it, while {"en","fr"} removes it.
	 */
	private void removeJapCheck(PreferenceScreen psScreen,Preference japaSettings) {
    	LatinIME ime = LatinIME.getInstance();
    	if (ime != null && ime.mLanguageSwitcher != null) {
    		String[] list = ime.mLanguageSwitcher.getEnabledLanguages();
    		for(int i=0;i<list.length;i++){
    			if(list[i].equals("ja"))
    				return;
    		}
    		psScreen.removePreference(japaSettings);
    	}
	}

	@Override
	protected void onStop() {
		final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		// Unset keys are read as false, and the three values go out under the layout snapshot name
		// before super.onStop.
		iBiSettingValues.put("NumberKeysLayout", getIsActive(prefs.getBoolean("enable_extra_row_of_numbers", false)));
		iBiSettingValues.put("ArrowsKeys", getIsActive(prefs.getBoolean("enable_row_of_arrows", false)));
		iBiSettingValues.put("ShowKeyboardPopus", getIsActive(prefs.getBoolean("enable_keyboard_popups", false)));
		setBiSettingValues("SettingsSnapshotLayout");
		super.onStop();
	}
}
