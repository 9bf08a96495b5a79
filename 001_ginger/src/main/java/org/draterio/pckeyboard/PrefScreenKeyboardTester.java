/*
 * Manages the keyboard tester settings screen by working out again, on each resume and each
 * preference change, which tester options are enabled and what their summaries say. The enabled
 * states depend on the tester checkbox, the stored mode value and the speed-increase checkbox. The
 * listener is registered in onCreate and removed in onDestroy, and every change also notifies the
 * backup service.
 */
package org.draterio.pckeyboard;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

public class PrefScreenKeyboardTester extends GingerPreferenceActivity 
implements SharedPreferences.OnSharedPreferenceChangeListener  {

    private CheckBoxPreference prefTesterEnabled;
    private ListPreference prefTesterMode;
    private CheckBoxPreference prefTesterSpeedIncEnabled;
    private EditTextPreference prefTesterNumOfTests;
    private EditTextPreference prefTesterSpeedStartingKpmValue;
    private EditTextPreference prefTesterSpeedIncValue;
    private CheckBoxPreference prefTesterDisableSpellCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_keyboard_tester);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		prefTesterEnabled = (CheckBoxPreference)findPreference("keyboard_tester_enable");
		prefTesterMode = (ListPreference)findPreference("keyboard_tester_mode");
		prefTesterNumOfTests   = (EditTextPreference)findPreference("keyboard_tester_num_of_tests");
		prefTesterSpeedStartingKpmValue   = (EditTextPreference)findPreference("keyboard_tester_speed_kpm");
		prefTesterSpeedIncEnabled   = (CheckBoxPreference)findPreference("keyboard_tester_inc_speed");
		prefTesterSpeedIncValue   = (EditTextPreference)findPreference("keyboard_tester_inc_speed_value");
		prefTesterDisableSpellCheck   = (CheckBoxPreference)findPreference("keyboard_tester_disable_correction");
    }
    
	/**
	 * Refreshing here makes the screen match the stored values each time it returns to the
	 * foreground.
	 */
	@Override                                                                                                                                                 
	protected void onResume() {                                                                                                                                   
		super.onResume();              
		resetPrefs();
	}	
	
	/**
	 * Writes summaries by mode first, then the enabled states. Modes are compared as exact stored
	 * strings, so a value that matches neither branch keeps the summaries it already had.
	 */
	private void resetPrefs(){
		if(prefTesterMode.getValue().equals("Test With Timer")){
			prefTesterSpeedIncValue.setSummary("Unavailable for keys with timer mode");
			prefTesterSpeedStartingKpmValue.setSummary(prefTesterSpeedStartingKpmValue.getText() + " keys per minute");
			prefTesterNumOfTests.setSummary("Repeat for " + prefTesterNumOfTests.getText() + " minutes");
			// Timer mode forces speed increase off. The change is persisted, so it can come back
			// into this method through onSharedPreferenceChanged; that second pass finds the box
			// already unchecked.
			prefTesterSpeedIncEnabled.setChecked(false);
		}else if(prefTesterMode.getValue().equals("Auto-Regression Mode")){
			// In regression mode, four summaries are replaced with a note that the option does not
			// apply.
			prefTesterSpeedIncEnabled.setSummary("Unavailable for regression mode");
			prefTesterSpeedIncValue.setSummary("Unavailable for regression mode");
			prefTesterSpeedStartingKpmValue.setSummary("Unavailable for regression mode");
			prefTesterNumOfTests.setSummary("Unavailable for regression mode");
				
		}
		// The mode summary shows the label of the selected entry, not its stored value.
		prefTesterMode.setSummary(prefTesterMode.getEntry());
		
		final boolean isTesterEnabled = prefTesterEnabled.isChecked();
		final boolean isRegression = prefTesterMode.getValue().equals("Auto-Regression Mode");
		
		prefTesterMode.setEnabled(isTesterEnabled);
		prefTesterDisableSpellCheck.setEnabled(isTesterEnabled);
		// Worked case: with the tester on in regression mode, isRegression is true, so test count,
		// starting speed, speed increase and its value are all disabled, and only the mode and
		// spell-check entries stay enabled.
		prefTesterNumOfTests.setEnabled(isTesterEnabled && !isRegression);
		
		final boolean isTimerMode = prefTesterMode.getValue().equals("Test With Timer") && !isRegression;
		
		// Starting speed is editable only in timer mode with the tester on.
		prefTesterSpeedStartingKpmValue.setEnabled(isTimerMode && isTesterEnabled);
		
		final boolean isNotTimerModeForSpeed = !prefTesterMode.getValue().equals("Test With Timer");

		// Worked case: tester on, a mode that is neither timer nor regression, and speed increase
		// checked give isNotTimerModeForSpeed true and isRegression false, so both speed-increase
		// entries are enabled while starting speed stays disabled.
		prefTesterSpeedIncEnabled.setEnabled(isNotTimerModeForSpeed && isTesterEnabled && !isRegression);
		// This entry is enabled only outside timer and regression modes, when speed increase is
		// checked.
		prefTesterSpeedIncValue.setEnabled(isNotTimerModeForSpeed && isTesterEnabled && !isRegression && prefTesterSpeedIncEnabled.isChecked());
		
	}

	@Override
	protected void onDestroy() {

		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Any key change, not only the tester keys, triggers the full recompute.
		new BackupManager(this).dataChanged();
		resetPrefs();
	}

}
