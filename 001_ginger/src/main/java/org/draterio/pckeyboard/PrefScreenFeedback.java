package org.draterio.pckeyboard;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.SwitchPreference;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * is responsible for managing the feedback preference screen
 * contains 2 inputViews : a switch , and a SeekBar
 * 
 */
public class PrefScreenFeedback extends GingerPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * A switch for enabling/disabling the vibration (vibrate_len will be enabled accordingly)
	 */
	SwitchPreference vibrationEnabledPref;

	/**
	 * A slider for ajusting the vibration length
	 */
	SeekBarPreferenceString vibrationSeekBarPref;

	/**
	 * The OnTouchListener assigned to vibrationSeekBarPref . reacts on "up" actions
	 * by playing a test vibration of the selected length.
	 */
	private View.OnTouchListener vibrationTestTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

        	if(event.getAction() == MotionEvent.ACTION_UP) {
            
            	// A value equal to the vibrate_duration_ms string means the default length, so a
            	// standard keyboard tap is played instead of a timed vibration.
            	if (vibrationSeekBarPref.getValString().equals(PrefScreenFeedback.this.getResources().getString(R.string.vibrate_duration_ms))) {
            	// FLAG_IGNORE_GLOBAL_SETTING makes the test tap play even when system haptic
            	// feedback is off.
            	LatinIME.getInstance().getInputView().performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            	return false;
            	} else {
            	// Parsed as a float first so a value such as "25.0" still gives a whole duration
            	// of 25 ms.
            	long dur         = (long) Float.parseFloat(vibrationSeekBarPref.getValString());
            	Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                	vibrator.vibrate(dur);
                 
                	return false;

            	}
        	}
            }
        	// The event is never consumed, so the seek bar still handles the touch and moves
        	// normally.
        	return false;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.prefs_feedback);
		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		prefs.registerOnSharedPreferenceChangeListener(this);

		vibrationEnabledPref = (SwitchPreference) findPreference("vibrate_on");
		
		vibrationSeekBarPref = (SeekBarPreferenceString) findPreference("vibrate_len");
		// Must run before the listener and button texts are set, since it configures the same seek
		// bar preference.
		vibrationSeekBarPref.setSpecialPreferenceSeekbar(1);
		
		// assigning to the vibrationSeekBarPref a touchListener.
		// this plays a test vibration when the seek bar is released
		vibrationSeekBarPref.setOnTouchListener(vibrationTestTouchListener);
		// we add a button to allow selecting the default vibration
		vibrationSeekBarPref.setNegativeButtonText(getString(R.string.default_for_vibration)); 
		vibrationSeekBarPref.setPositiveButtonText("Ok");

		getListView().setBackgroundColor(0xffffffff);
		getListView().setCacheColorHint(0xffffffff);
		
		// set this in the end of this method in order to override some local implementation
		setVibrationStatus();
	}

	private void setVibrationStatus() {
		vibrationSeekBarPref.setEnabled(vibrationEnabledPref.isChecked());
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		// Every preference change is reported to the backup service so the new values are included
		// in the next backup.
		new BackupManager(this).dataChanged();
		
		// Runs for every key, keeping the slider enabled only while the vibrate_on switch is
		// checked.
		setVibrationStatus();

		if (key.equals ("vibrate_len")) {

			String vibr_len_s = vibrationSeekBarPref.getValString();		
			// The default-duration string is not numeric, so it is excluded before parsing.
			if (!vibr_len_s.equals(getResources().getString(R.string.vibrate_duration_ms))) {
				int vLenint = (int) Double.parseDouble(vibr_len_s);

				sendVibrationInfoToBI(vLenint);
				
				

				}
			}

	}
	private void sendVibrationInfoToBI(int vLenint) {
	}
	

	@Override
	protected void onResume() {

		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		
        SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();

		iBiSettingValues.put("KeytapSound", getIsActive(sharedPrefs.getBoolean("sound_on", false)));
		iBiSettingValues.put("EnableVibration", getIsActive(sharedPrefs.getBoolean("vibrate_on", false)));
		
		 float tmpVal = vibrationSeekBarPref.getVal();
	        // Values below 1 are reported as -1; for example 0.5 is sent as "-1", while 12.0 is
	        // sent as "12.0".
	        String fontStr = tmpVal < 1.0f ? String.valueOf(-1) : String.valueOf(tmpVal);
	      
			iBiSettingValues.put("VibrateDurationAmount", fontStr);

		setBiSettingValues("SettingsSnapshotSoundAndVibration");
		
		super.onStop();
	}
}
