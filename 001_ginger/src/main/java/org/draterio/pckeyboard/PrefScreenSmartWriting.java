/*
 * Builds the smart-typing settings screen and keeps its switches consistent with one another. Word
 * prediction gates auto-replace, auto-space, quick fix and contact names, and auto-replace in turn
 * gates auto-space and locks quick fix on. onCreate looks up the preferences and wires click
 * handlers, onResume prunes entries that don't apply and installs the change listeners, and onStop
 * records the states of seven switches through the inherited BI settings helpers. Any stored
 * preference change asks BackupManager for a backup, with the listener registered in onCreate and
 * removed in onDestroy.
 */
package org.draterio.pckeyboard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.PermissionActivity;
import com.evvofen.android.internal.view.PermissionResult;
import com.evvofen.android.internal.wp.WPConnector;

import org.draterio.pckeyboard.ginger.GingerLatinIMEAdapter;

/**
 * The switch fields are filled in onCreate and dereferenced without checks in onResume and
 * resetPrefs, so each key must exist in prefs_smart_writing.
 */
public class PrefScreenSmartWriting extends GingerPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, PermissionResult {
	private SwitchPreference prefWordPredicition;
	private SwitchPreference prefAutoReplace;
	private SwitchPreference prefAutoSpace;
	private SwitchPreference  prefQuickFix;
	private Preference prefContactPermission;
    PreferenceScreen preferenceScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_smart_writing);
		GingerAnalytics.getInstance().sendEvent("settings","smarttyping","tap");

		final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		// Every stored preference change now reaches onSharedPreferenceChanged until onDestroy
		// unregisters this listener.
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Preferences shown on the smart writing screen
		preferenceScreen = (PreferenceScreen) findPreference("smart_writing_settings");
        prefWordPredicition = (SwitchPreference) findPreference("smart_writing_enable_word_prediction");
        prefAutoReplace = (SwitchPreference) findPreference("smart_writing_auto_replace");
        prefAutoSpace = (SwitchPreference) findPreference("smart_writing_auto_space");
        prefQuickFix = (SwitchPreference) findPreference("smart_writing_quick_fix");
        
        prefContactPermission = findPreference("suggest_contact_names");
        prefContactPermission.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The permission and the result listener are handed over through static fields on
				// PermissionActivity, not intent extras, so they must be set before startActivity.
				// This activity then receives the outcome in gotPermissionResult.
				PermissionActivity.iPermission=Manifest.permission.READ_CONTACTS;
				PermissionActivity.permissionResultListener = PrefScreenSmartWriting.this;
				Context context = PrefScreenSmartWriting.this;
				Intent intent = new Intent(PrefScreenSmartWriting.this,PermissionActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
				// Returning false reports the click as not consumed, so the preference's default
				// click handling still runs.
				return false;
			}
		});
        
		final Preference keysHandwritingSettings = findPreference("keys_handwriting_settings");
		GingerIMESettings.onClickOpenActivity(this, keysHandwritingSettings, PrefScreenHandwriting.class);

		// Clear personal Dic
		final Preference clearPersonalButton = findPreference("clear_personal_dic");
		// Clearing is guarded by a confirmation dialog built in onClickClearPersonalDic.
		onClickClearPersonalDic(this, clearPersonalButton);
		getListView().setBackgroundColor(Color.WHITE);
		getListView().setCacheColorHint(Color.WHITE);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Treats the selected languages as a comma-separated code list. "zh,en" matches through the
	 * prefix test and "en,zh,fr" through the inner ",zh," test, while a longer code such as
	 * ",zhx," does not match because of the delimiters.
	 */
	private boolean isChineseEnabled() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String selected_languages = DictionaryDownloadManager.getSelectedLanguages(prefs, "");
		return (selected_languages.startsWith("zh,") || selected_languages.contains(",zh,"));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();

		//  Remove "Access to contact info" option from PrefScreenSmartWriting menu if the permission is already granted.
		if (Utils.checkForPermission(PrefScreenSmartWriting.this, Manifest.permission.READ_CONTACTS)) {
			preferenceScreen.removePreference(prefContactPermission);
		}

		// Handwriting settings apply only with Chinese selected, so the entry is removed
		// otherwise. The null check covers a screen where an earlier resume already removed it.
		if (!isChineseEnabled()) {
			PreferenceScreen psScreen = (PreferenceScreen) findPreference("smart_writing_settings");
			Preference preference = psScreen.findPreference("keys_handwriting_settings");
			if(preference!=null)
				psScreen.removePreference(preference);
		}

		// Reapplies the dependency from the stored values on entry. With auto-replace off,
		// auto-space is forced off and locked; with it on, quick fix is forced on and locked.
		if(!prefAutoReplace.isChecked()){
			prefAutoSpace.setEnabled(false);
			prefAutoSpace.setChecked(false);
		}
		else{
			prefQuickFix.setChecked(true);
			prefQuickFix.setEnabled(false);
		}

		// These listeners are reinstalled on every resume, replacing the previous ones. They run
		// before the new value is stored, so the new value arrives as newValue while the other
		// switches still show their current state.
		prefWordPredicition.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean val  = (Boolean) newValue;
				// Passes the new word-prediction value plus the current auto-replace state. For
				// example, turning prediction back on with auto-replace checked enables auto-space
				// and locks quick fix.
				resetPrefs(val,prefAutoReplace.isChecked());
				return true;
			}
		});
		prefAutoReplace.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean val  = (Boolean) newValue;
				// Both branches leave quick fix checked and differ only in its enabled state, so
				// the user can change quick fix only while auto-replace is off.
				if(val) {
					prefQuickFix.setChecked(true);
					prefQuickFix.setEnabled(false);
					prefAutoSpace.setEnabled(true);
				}else{
					prefAutoSpace.setEnabled(false);
					prefAutoSpace.setChecked(false);
					prefQuickFix.setChecked(true);
					prefQuickFix.setEnabled(true);
				}

				return true;
			}
		});

	}
	/**
	 * Applies the word-prediction gate. When it is off, every dependent switch is unchecked and
	 * disabled, and the contact entry is disabled. When it is on, auto-replace is enabled, quick
	 * fix is checked and enabled only if autoReplace is false, and auto-space is enabled only if
	 * autoReplace is true; auto-replace and auto-space keep their checked states.
	 */
	private void resetPrefs(boolean wordPrediction,boolean autoReplace){
		if (!wordPrediction){
			prefAutoReplace.setEnabled(false);
			prefAutoReplace.setChecked(false);
			prefAutoSpace.setEnabled(false);
			prefAutoSpace.setChecked(false);
			prefQuickFix.setEnabled(false);
			prefQuickFix.setChecked(false);
			prefContactPermission.setEnabled(false);
		}
		else{
			prefAutoSpace.setEnabled(autoReplace);
			prefAutoReplace.setEnabled(true);
			prefQuickFix.setEnabled(!autoReplace);
			prefQuickFix.setChecked(true);
			prefContactPermission.setEnabled(true);

		}
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Every key change marks the app's data as changed so the backup service schedules a
		// backup; keys are not filtered.
		BackupManager bm = new BackupManager(this);
        bm.dataChanged();
	}

	/**
	 * Attaches a click handler to the given preference that asks for confirmation before the
	 * personal vocabulary is cleared.
	 */
	public void onClickClearPersonalDic(final Context context, final Preference prefs) {
		prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PrefScreenSmartWriting.this);
				builder.setTitle(null);
				builder.setMessage(R.string.settings_message_clear_personal_dic_query);
				builder.setPositiveButton(R.string.clear_personal_dic_query_ok_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After clearing, the button is disabled so it can't be pressed again
						// while this screen stays open.
						WPConnector.getInstance().clearPersonalVocab();
						prefs.setEnabled(false);
						final GingerLatinIMEAdapter gingerLatinIMEAdapterInstance = GingerLatinIMEAdapter.getInstance();
						if (gingerLatinIMEAdapterInstance != null) {
							gingerLatinIMEAdapterInstance.getKeyboardType();
						}
					}
				});
				builder.setNegativeButton(R.string.clear_personal_dic_query_cancel_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing
					}
				});
				AlertDialog ASDialog = builder.create();
				ASDialog.show();
				// Returning true marks the click as consumed.
				return true;
			}
		});
	}

	@Override
	public void gotPermissionResult(boolean settings) {
		if(KeyboardController.isCreated()) {
			KeyboardController.getInstance().getEditorInfo().getPackageName();
		}
	}

	@Override
	protected void onStop() {
		final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		// Each switch is read with a default of false, so a key that was never written reaches
		// getIsActive as false. The filled map is handed to setBiSettingValues before
		// super.onStop.
		iBiSettingValues.put("WordPrediction", getIsActive(prefs.getBoolean("smart_writing_enable_word_prediction", false)));
		iBiSettingValues.put("AutoReplace", getIsActive(prefs.getBoolean("smart_writing_auto_replace", false)));
		iBiSettingValues.put("QuickFixes", getIsActive(prefs.getBoolean("smart_writing_quick_fix", false)));
		iBiSettingValues.put("AutoSpacing", getIsActive(prefs.getBoolean("smart_writing_auto_space", false)));
		iBiSettingValues.put("AutoCapitalization", getIsActive(prefs.getBoolean("smart_writing_auto_capitalization", false)));
		iBiSettingValues.put("QuickPeriod", getIsActive(prefs.getBoolean("smart_writing_auto_punctuate", false)));
		iBiSettingValues.put("EmojiPrediction", getIsActive(prefs.getBoolean("smart_writing_emoji_prediction", false)));
		setBiSettingValues("SettingsSnapshotSmartTyping");
		super.onStop();
	}
}
