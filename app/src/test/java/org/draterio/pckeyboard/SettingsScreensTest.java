package org.draterio.pckeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Settings main screen -> Sound and Vibration: the switch saves under vibrate_on (the key LatinIME reads) and enables the length slider. */
    @Test
    public void feedbackScreenSavesTheVibrationSwitch() {
        GingerIMESettings settings = Robolectric.buildActivity(GingerIMESettings.class).setup().get();
        Preference entry = settings.findPreference("keys_feedback");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrefScreenFeedback.class.getName(), started.getComponent().getClassName());

        PrefScreenFeedback feedback = Robolectric.buildActivity(PrefScreenFeedback.class, started).setup().get();
        SwitchPreference vibrate = (SwitchPreference) feedback.findPreference("vibrate_on");
        assertFalse(feedback.findPreference("vibrate_len").isEnabled());
        vibrate.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(feedback).getBoolean("vibrate_on", false));
        assertTrue(feedback.findPreference("vibrate_len").isEnabled());
    }

    /** In timer mode the tester screen turns the speed increase off, so Test (which reads keyboard_tester_inc_speed) keeps one speed. */
    @Test
    public void testerTimerModeClearsSpeedIncrease() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("keyboard_tester_enable", true).putBoolean("keyboard_tester_inc_speed", true).commit();
        Robolectric.buildActivity(PrefScreenKeyboardTester.class).setup();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("keyboard_tester_inc_speed", true));
    }
}
