/*
 * Builds the help settings screen and wires its entries to actions. The support entry opens a
 * feedback message, and the tutorial and about entries start activities found by class name. Taps
 * on the terms entry are reported as an analytics event before normal handling. The screen
 * registers for shared preference changes in onCreate and unregisters in onDestroy, and it answers
 * any change only by notifying the backup service.
 */
package org.draterio.pckeyboard;

import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.utils.Utils;

public class PrefScreenHelp extends GingerPreferenceActivity
implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.prefs_help);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		PreferenceScreen prefScreen = (PreferenceScreen)findPreference("help_settings");
		Preference prefSupport = prefScreen.findPreference("contact_support");
		Preference prefTutorial = prefScreen.findPreference("tutorials");
		// On builds where the package-name check passes, the tutorial entry is taken off the
		// screen; the Preference object is still held and passed on below.
		if (Utils.isPageFlavorByPackageName(this)){
			prefScreen.removePreference(prefTutorial);
		}

		
		Preference prefAbout	 = prefScreen.findPreference("about");

		// Click handlers are attached in code; the about entry is looked up after the tutorial
		// removal, which does not touch it.
		onClickOpenEmailSupport(this, prefSupport);
		onClickOpenActivity(this, prefTutorial, "com.evvofen.android.app.activities.TutorialPlayerActivity");
		onClickOpenActivity(this, prefAbout, "com.evvofen.android.app.activities.AboutActivity");
		getListView().setBackgroundColor(0xffffffff);
		getListView().setCacheColorHint(0xffffffff);
	}
	
	/**
	 * Only the terms entry gets extra work, and every tap, that one included, still goes to the
	 * superclass so its normal action happens.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
	        Preference preference) {
	    if (preference.getKey().equals("terms_of_service")){
        	GingerAnalytics.getInstance().sendEvent("settings", "terms", "tap");

	    }
		
	    
	    return super.onPreferenceTreeClick(preferenceScreen, preference);
		
	}

	

	/**
	 * Resolves the class at runtime. If the name cannot be loaded, a short toast names it and no
	 * listener is set on the entry.
	 */
	public static void onClickOpenActivity(final Context aContext, Preference aPreference, String aClassName){
		Class<?> tClass;
		try {
			tClass = Class.forName(aClassName);
			onClickOpenActivity(aContext, aPreference, tClass);
		} catch (ClassNotFoundException e) {
			Toast.makeText(aContext, "This apk does not contains " + aClassName + " class.", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sets a listener that builds an explicit Intent for the given class on each tap, so the
	 * context passed here is captured and used later to start it.
	 */
	public static void onClickOpenActivity(final Context aContext, Preference aPreference, final Class<?> aClass){
		
		aPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		
		@Override
		public boolean onPreferenceClick(Preference aPreference) {
			try{
				Intent intent = new Intent (aContext,aClass);
				// Key checks let this one shared listener serve several screens: a keyboard theme
				// entry adds an extra telling the target it was opened from settings, and the
				// about entry also sends an analytics event.
				if(aPreference.getKey().equals("keys_keyboard_theme")){
					intent.putExtra("arrived_from_settings", true);
				}
				if(aPreference.getKey().equals("about")){
				        	GingerAnalytics.getInstance().sendEvent("settings", "about", "tap");

				}
				aContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// If the class loads but no activity is declared for it, startActivity throws, and
				// a toast is shown instead.
				Toast.makeText(aContext, "This keyboard does not contains " + aClass.getSimpleName() + " activity.", Toast.LENGTH_SHORT).show();
			}
			// Returning true marks the click as handled in both outcomes.
			return true;
		}
	});
}
	private void onClickOpenEmailSupport(final Context aContext, Preference aPreference) {
		
		aPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		
		@Override
		public boolean onPreferenceClick(Preference aPreference) {
			// Uses this activity as the context and takes the subject text from resources.
			Utils.sendFeedback(PrefScreenHelp.this, aContext.getString(R.string.app_email_support_subject));
			return true;
		}
	});
	}


	@Override
	protected void onDestroy() {
		
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		new BackupManager(this).dataChanged();
		
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
}
