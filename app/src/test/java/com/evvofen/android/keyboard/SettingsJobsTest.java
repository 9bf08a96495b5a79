package com.evvofen.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvofen.android.app.activities.LauncherScreenActivity;
import com.evvofen.android.internal.wp.WPConnector;

import org.draterio.pckeyboard.PrefScreenSmartWriting;
import org.draterio.pckeyboard.SwipeTestingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** The keyboard binds its own word prediction: no connector is left from screens of earlier tests. */
    @Before
    public void noConnector() {
        WPConnector.releaseInstance();
    }

    @After
    public void stopKeyboard() {
        KeyboardHarness.stop();
    }

    /** The keyboard is enabled and the default input method, as the launcher's buttons require. */
    private static void makeDefaultKeyboard(Context context) {
        String ime = context.getPackageName() + "/" + KeyboardHarness.SERVICE;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                        context.getPackageName(), KeyboardHarness.SERVICE, "Ginger", null)));
    }

    /** S1: smart typing opened from the launcher; auto-replace switched off there, the running keyboard keeps the next misspelt word. */
    @Test
    public void smartTypingSwitchChangesTheRunningKeyboard() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("i saw teh ");
        assertEquals("I saw the ", kb.text());

        makeDefaultKeyboard(RuntimeEnvironment.getApplication());
        LauncherScreenActivity launcher = Robolectric.buildActivity(LauncherScreenActivity.class).setup().get();
        launcher.findViewById(R.id.btnSmartTyping).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        PrefScreenSmartWriting smartTyping = Robolectric.buildActivity(PrefScreenSmartWriting.class, started).setup().get();
        ((SwitchPreference) smartTyping.findPreference("smart_writing_auto_replace")).setChecked(false);

        kb.type("teh ");
        assertEquals("I saw the teh ", kb.text());
    }

    /** S1: the swipe testing screen, with the keyboard running in English, reads its English sentences; a swiped word moves it to the next word. */
    @Test
    public void swipeTestingRunsOnItsSentences() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        SwipeTestingActivity testing = Robolectric.buildActivity(SwipeTestingActivity.class).setup().get();
        TextView word = testing.findViewById(R.id.lblCurrentWord);
        assertEquals("the", word.getText().toString());

        kb.swipe("the");
        // the word the keyboard committed, in the testing screen's field
        ((EditText) testing.findViewById(R.id.txtSentence)).append(kb.text().trim().toLowerCase() + " ");
        assertEquals("more", word.getText().toString());
    }
}
