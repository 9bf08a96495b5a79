/*
 * Checks that changes made in the app's settings screens reach the keyboard. Each test starts the
 * keyboard through KeyboardHarness, then builds the launcher and settings activities with
 * Robolectric from the intents read back by getNextStartedActivity, following the user's taps from
 * screen to screen. makeDefaultKeyboard is called first so that the launcher treats this package's
 * service as enabled and as the default. The effect shows up in the keyboard's committed text, in
 * the swipe testing screen's words, or in a drawn pixel.
 */
package com.evvofen.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.app.activities.GingerStoreActivity;
import com.evvofen.android.app.activities.KeyboardThemesActivity;
import com.evvofen.android.app.activities.LauncherScreenActivity;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.wp.WPConnector;

import org.draterio.pckeyboard.GingerIMESettings;
import org.draterio.pckeyboard.PrefScreenSmartWriting;
import org.draterio.pckeyboard.PrefScreenThemesAndLayouts;
import org.draterio.pckeyboard.SwipeTestingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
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
        // The id takes the "package/service" form that the secure default input method setting
        // holds.
        String ime = context.getPackageName() + "/" + KeyboardHarness.SERVICE;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
        // Enabled and default are separate states, so both the secure setting and the shadow's
        // enabled list are set.
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                        context.getPackageName(), KeyboardHarness.SERVICE, "Ginger", null)));
    }

    /** Smart typing opened from the launcher; auto-replace switched off there, the running keyboard keeps the next misspelt word. */
    @Test
    public void smartTypingSwitchChangesTheRunningKeyboard() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("i saw teh ");
        // Auto-replace is on at the start, so the misspelling is corrected before the switch is
        // touched.
        assertEquals("I saw the ", kb.text());

        makeDefaultKeyboard(RuntimeEnvironment.getApplication());
        LauncherScreenActivity launcher = Robolectric.buildActivity(LauncherScreenActivity.class).setup().get();
        launcher.findViewById(R.id.btnSmartTyping).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The smart typing screen is built from the very intent the launcher started.
        PrefScreenSmartWriting smartTyping = Robolectric.buildActivity(PrefScreenSmartWriting.class, started).setup().get();
        ((SwitchPreference) smartTyping.findPreference("smart_writing_auto_replace")).setChecked(false);

        kb.type("teh ");
        assertEquals("I saw the teh ", kb.text());
    }

    /** The swipe testing screen, with the keyboard running in English, reads its English sentences; a swiped word moves it to the next word. */
    @Test
    public void swipeTestingRunsOnItsSentences() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        SwipeTestingActivity testing = Robolectric.buildActivity(SwipeTestingActivity.class).setup().get();
        TextView word = testing.findViewById(R.id.lblCurrentWord);
        // The screen's first word, "the", shows that it read the English sentences.
        assertEquals("the", word.getText().toString());

        kb.swipe("the");
        // the word the keyboard committed, in the testing screen's field
        ((EditText) testing.findViewById(R.id.txtSentence)).append(kb.text().trim().toLowerCase() + " ");
        assertEquals("more", word.getText().toString());
    }

    /** The swipe testing screen opened while the keyboard types German (no sentences), then English chosen: the first sentence typed, Next goes on to the second. */
    @Test
    public void swipeTestingNextWorksAfterSwitchingToEnglish() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(kb.service);
        // German comes first in the list, and the testing screen opens while German is in use, for
        // which there are no sentences.
        prefs.edit().putString("selected_languages", "de,en,").commit();
        kb.afterInput();
        SwipeTestingActivity testing = Robolectric.buildActivity(SwipeTestingActivity.class).setup().get();
        // The input language switches to English only after the screen is open, so the screen has
        // to pick up the change itself.
        prefs.edit().putString("input_language", "en").commit();
        kb.afterInput();
        EditText sentence = testing.findViewById(R.id.txtSentence);
        // The whole first sentence is entered into the field word by word, each word followed by a
        // space, before Next is tapped.
        for (String typed : "the more the better".split(" ")) {
            sentence.append(typed + " ");
        }
        testing.findViewById(R.id.btnNext).performClick();
        // "see" is expected as the first word of the second sentence.
        assertEquals("see", ((TextView) testing.findViewById(R.id.lblCurrentWord)).getText().toString());
    }

    /** The keyboard settings' Themes and layouts -> Keyboard theme shows the theme selection, the user's store theme
     *  (the keyboard's) and the default; the default tapped is the keyboard's theme, whose #ECEFF1 the keyboard draws. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keyboardThemeEntryPicksTheDrawnTheme() throws Exception {
        // the keyboard has run (it sets up what the app's screens read) and is hidden
        new KeyboardHarness();
        // Starting the harness and stopping it at once leaves the keyboard's setup in place with
        // the keyboard hidden.
        KeyboardHarness.stop();
        Application app = RuntimeEnvironment.getApplication();
        // the store's yellow theme, got before: unpacked among the user's themes and made the keyboard's
        String yellow = "com.evvofen.keyboard.theme.creathemesyellow", folder = "theme_builder_folder/" + yellow;
        // Themes are kept per signed-in user, under that user's id inside the files directory.
        File unpacked = new File(app.getFilesDir(), Pref.getPref().getRecentSignedInUserID() + "/kb_themes/" + yellow);
        unpacked.mkdirs();
        // Every asset in the theme's folder is copied, without subfolders, into the unpacked
        // folder. Files.copy throws if a target file already exists.
        for (String name : app.getAssets().list(folder)) {
            try (InputStream in = app.getAssets().open(folder + "/" + name)) {
                Files.copy(in, new File(unpacked, name).toPath());
            }
        }
        ThemeProvider.setSelectedKeyboardThemeProps(yellow, app, true);

        makeDefaultKeyboard(app);
        LauncherScreenActivity launcher = Robolectric.buildActivity(LauncherScreenActivity.class).setup().get();
        launcher.findViewById(R.id.btnKBSettings).performClick();
        GingerIMESettings settings = Robolectric.buildActivity(GingerIMESettings.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        PrefScreenThemesAndLayouts themesAndLayouts = Robolectric.buildActivity(PrefScreenThemesAndLayouts.class,
                click(settings, "keys_themes_and_layouts")).setup().get();
        GingerStoreActivity store = Robolectric.buildActivity(GingerStoreActivity.class, click(themesAndLayouts, "keys_keyboard_theme")).setup().get();
        Intent selection = shadowOf(store).getNextStartedActivity();
        assertEquals(KeyboardThemesActivity.class.getName(), selection.getComponent().getClassName());
        KeyboardThemesActivity themes = Robolectric.buildActivity(KeyboardThemesActivity.class, selection).setup().get();
        RecyclerView grid = themes.findViewById(R.id.themesRecyclerView);
        // The grid is measured and laid out by hand at 1080 by 4000 so that both themes get child
        // views; getChildAt reads only views that have been laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // Two tiles are expected: the unpacked yellow theme first and the default second.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Yellow", ((TextView) grid.getChildAt(0).findViewById(R.id.lblThemeName)).getText().toString());
        assertEquals("Material White", ((TextView) grid.getChildAt(1).findViewById(R.id.lblThemeName)).getText().toString());
        // btnRipple is the tile's clickable part, and tapping the default makes it the keyboard's
        // theme.
        grid.getChildAt(1).findViewById(R.id.btnRipple).performClick();

        // A new harness is started so that the keyboard draws with the theme just chosen;
        // drawnAt(1, 1) reads the pixel one step in from the corner.
        assertEquals(Color.parseColor("#ECEFF1"), new KeyboardHarness().drawnAt(1, 1));
    }

    /** Taps a settings screen's entry: the screen it starts. */
    private static Intent click(PreferenceActivity aScreen, String aKey) {
        // Calls the entry's click listener directly, as a tap would, and returns the activity that
        // it started. An entry without a listener throws NullPointerException here.
        Preference entry = aScreen.findPreference(aKey);
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        return shadowOf(aScreen).getNextStartedActivity();
    }
}
