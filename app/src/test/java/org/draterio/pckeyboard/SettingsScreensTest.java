/*
 * Opens the keyboard app's settings screens the way a user reaches them and checks what they save.
 * A click on each entry must start an activity that the manifest resolves, and that activity must
 * build. Two preference screens are checked for the SharedPreferences keys they write and for the
 * state of dependent preferences. The navigation test first sets up the process state the keyboard
 * screens expect, then walks from the launcher through the main settings to the developer options.
 */
package org.draterio.pckeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.preference.SwitchPreference;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.activities.LauncherScreenActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Settings main screen -> Sound and Vibration: the switch saves under vibrate_on (the key LatinIME reads) and enables the length slider. */
    @Test
    public void feedbackScreenSavesTheVibrationSwitch() {
        GingerIMESettings settings = Robolectric.buildActivity(GingerIMESettings.class).setup().get();
        Preference entry = settings.findPreference("keys_feedback");
        // The entry's click listener is called directly. The started intent is then read from the
        // shadow, not launched by the system.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrefScreenFeedback.class.getName(), started.getComponent().getClassName());

        // The screen is built from the intent that was actually started, so any extras it carries
        // take effect.
        PrefScreenFeedback feedback = Robolectric.buildActivity(PrefScreenFeedback.class, started).setup().get();
        SwitchPreference vibrate = (SwitchPreference) feedback.findPreference("vibrate_on");
        // Before the switch is turned on, the vibration length slider is disabled.
        assertFalse(feedback.findPreference("vibrate_len").isEnabled());
        // Checking the switch is enough to store the value in the default SharedPreferences. No
        // other save step is called.
        vibrate.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(feedback).getBoolean("vibrate_on", false));
        assertTrue(feedback.findPreference("vibrate_len").isEnabled());
    }

    /** In timer mode the tester screen turns the speed increase off, so Test (which reads keyboard_tester_inc_speed) keeps one speed. */
    @Test
    public void testerTimerModeClearsSpeedIncrease() {
        // commit writes synchronously, so both values are in place before the tester screen is
        // created and reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("keyboard_tester_enable", true).putBoolean("keyboard_tester_inc_speed", true).commit();
        // Only creating the screen is needed; it changes the saved speed increase as it sets up.
        Robolectric.buildActivity(PrefScreenKeyboardTester.class).setup();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("keyboard_tester_inc_speed", true));
    }

    /** The launcher's settings, smart-typing and language buttons, each entry of the keyboard's settings and of its developer options open their screens. */
    @Test
    public void eachScreenOpensFromItsEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the keyboard, the default input method, runs in this process and has set these up
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        GingerAnalytics.init(app);
        // This marks the app's own IME as the default input method, in package/class form.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/com.evvofen.android.keyboard.GingerLatinIMEAdapter");
        // the screens run in the app's own task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, LauncherScreenActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        LauncherScreenActivity launcher = Robolectric.buildActivity(LauncherScreenActivity.class).setup().get();
        // The buttons and the screens they should open are matched by index.
        int[] buttons = {R.id.btnKBSettings, R.id.btnSmartTyping, R.id.btnLanguage};
        Class<?>[] screens = {GingerIMESettings.class, PrefScreenSmartWriting.class, InputLanguageSelection.class};
        for (int i = 0; i < buttons.length; i++) {
            launcher.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], open(shadowOf(launcher).getNextStartedActivity()).getClass());
        }

        GingerIMESettings settings = Robolectric.buildActivity(GingerIMESettings.class).setup().get();
        String[] entries = {"keys_languages", "keys_smart_writing", "keys_themes_and_layouts", "keys_action_bar",
                "keys_feedback", "keys_handwriting", "keys_ads", "keys_interests", "keys_my_account", "keys_help",
                "keys_developer_options"};
        Activity screen = null;
        // All eleven entries are opened in turn, and each must resolve and build. Only the last
        // one, the developer options, is kept to test its own entries.
        for (String key : entries) {
            Preference entry = settings.findPreference(key);
            entry.getOnPreferenceClickListener().onPreferenceClick(entry);
            screen = open(shadowOf(settings).getNextStartedActivity());
        }
        assertEquals(PrefScreenDeveloperOptions.class, screen.getClass());
        // The developer entries are found inside a nested PreferenceScreen, not at the top level.
        PreferenceScreen developer = (PreferenceScreen) ((PrefScreenDeveloperOptions) screen).findPreference("developer_options");
        String[] developerEntries = {"automatic_test", "enable_popups"};
        Class<?>[] developerScreens = {PrefScreenKeyboardTester.class, PrefScreenDeveloperPopups.class};
        for (int i = 0; i < developerEntries.length; i++) {
            Preference entry = developer.findPreference(developerEntries[i]);
            entry.getOnPreferenceClickListener().onPreferenceClick(entry);
            // Started intents are read from the developer screen's shadow, since that screen is
            // the one that fires them.
            assertEquals(developerScreens[i], open(shadowOf(screen).getNextStartedActivity()).getClass());
        }
    }

    /** Starts the screen an intent names, as the system does for a registered activity. */
    private static Activity open(Intent intent) throws Exception {
        // The class that the intent names must be the activity the package manager resolves for
        // it. This fails if the activity is not declared in the manifest.
        assertEquals(intent.getComponent().getClassName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // The class is loaded by name and built with the same intent. setup runs it through
        // create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }
}
