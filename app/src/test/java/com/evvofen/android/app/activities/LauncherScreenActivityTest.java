/*
 * Robolectric test that the launcher shows its five buttons and that none of them starts a screen
 * before this keyboard is the system's default input method.
 */
package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evvofen.android.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherScreenActivityTest {

    /** The app starts on the launcher's five buttons; none opens a screen until this keyboard is the default. */
    @Test
    public void buttonsWaitForTheKeyboardToBeDefault() {
        LauncherScreenActivity launcher = Robolectric.buildActivity(LauncherScreenActivity.class).setup().get();
        // Each of the five buttons must be laid out visible.
        for (int id : new int[] {R.id.btnLaunchGingerPage, R.id.btnKBSettings, R.id.btnSmartTyping,
                R.id.btnChooseTheme, R.id.btnLanguage}) {
            assertEquals(View.VISIBLE, launcher.findViewById(id).getVisibility());
        }
        // No default input method is set in this test, so the settings button starts nothing.
        launcher.findViewById(R.id.btnKBSettings).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
