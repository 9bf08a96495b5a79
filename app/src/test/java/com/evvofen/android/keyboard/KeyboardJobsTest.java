/*
 * Drives the keyboard service through KeyboardHarness under Robolectric and checks what reaches
 * the bound editor: tapped and typed keys, a picked suggestion, a password field, auto-replace
 * with its preference on and off, a swipe, and the games panel. Each test builds a fresh harness,
 * setting any harness static or preference before it, and the @After method stops the service
 * between tests.
 */
package com.evvofen.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.panel.ginger.GamesGridPanel;

import org.draterio.pckeyboard.Keyboard;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Typing, the suggestions bar, auto-replace and swipe typing, and the games started from the keyboard,
 * through the keyboard service as the system starts it, bound to an editor (KeyboardHarness), with the
 * engine's English data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class KeyboardJobsTest {

    @After
    public void stopKeyboard() {
        // Runs after every test, even a failing one, so no keyboard service carries over into the
        // next test.
        KeyboardHarness.stop();
    }

    /** Letters, auto-capital at the start, shift, symbols page and delete reach the editor. */
    @Test
    public void typingKeysPutsTextIntoTheEditor() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("hi ");
        kb.tap(Keyboard.KEYCODE_SHIFT);
        kb.type("yo");
        kb.tap(Keyboard.KEYCODE_DELETE);
        kb.tap(Keyboard.KEYCODE_MODE_CHANGE);
        kb.type("1");
        // Traced: "hi " is auto-capitalised to "Hi ", shift capitalises the y of "yo", delete
        // removes the "o" leaving "Hi Y", and the symbols page turns the next key into "1".
        assertEquals("Hi Y1", kb.text());
    }

    /** The bar shows the engine's words for the typed prefix; picking one commits it. */
    @Test
    public void pickingASuggestionCommitsIt() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("th");
        List<KeyboardHarness.Shown> bar = kb.suggestions();
        KeyboardHarness.Shown word = null;
        // Scans the whole bar, so when several entries qualify the last one wins.
        for (KeyboardHarness.Shown shown : bar) {
            // The length check skips the typed prefix itself, since an entry of just "th" is no
            // completion.
            if (shown.text.toLowerCase().startsWith("th") && shown.text.length() > 2) {
                word = shown;
            }
        }
        assertTrue("no completion of 'th' in " + bar, word != null);
        String picked = word.text;
        kb.pick(word);
        // The picked word is committed followed by one space, so "the" gives "the ".
        assertEquals(picked + " ", kb.text());
    }

    /** In a password field the bar shows no words for what is typed. */
    @Test
    public void passwordFieldGetsNoSuggestions() throws Exception {
        // Assigned before the harness below is created, so the editor starts as a text password
        // field.
        KeyboardHarness.sEditorInputType = android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("th");
        assertEquals("th", kb.text());
        assertTrue("words for a password: " + kb.suggestions(), kb.suggestions().isEmpty());
    }

    /** With auto-replace on (the default), a misspelt word is replaced when space follows. */
    @Test
    public void misspeltWordIsReplacedOnSpace() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("i saw teh ");
        // Three changes are checked at once: auto-capital gives "I", "saw" is kept as typed, and
        // the space after "teh" triggers its replacement with "the".
        assertEquals("I saw the ", kb.text());
    }

    /** With auto-replace off the typed word stays. */
    @Test
    public void autoReplaceOffKeepsTheTypedWord() throws Exception {
        // The preference is written before the harness is created, so the service starts with
        // auto-replace already off.
        KeyboardHarness.setPreference(RuntimeEnvironment.getApplication(), "smart_writing_auto_replace", false);
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("i saw teh ");
        assertEquals("I saw teh ", kb.text());
    }

    /** A swipe across t, h, e gives the word. */
    @Test
    public void swipeGivesAWord() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.swipe("the");
        // trim() lets the check pass whether or not a space follows the swiped word; the capital
        // comes from auto-capital at the start of the field.
        assertEquals("The", kb.text().trim());
    }

    /** The games from the keyboard: the action bar's games button puts the games over the keys; 2048 picked starts there. */
    @Test
    public void gamesPanelStartsThePickedGame() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        // Opens the zone on its games page directly by broadcast, the same step the action bar's
        // games button takes, and afterInput lets it reach the service.
        BroadcastUtils.sendOpenGingerZone(kb.service, "games");
        kb.afterInput();
        View window = kb.service.getWindow().getWindow().getDecorView();
        assertEquals(View.GONE, kb.keyboardView.getVisibility());
        View tile = tagged(window, GamesGridPanel.GAME_2048);
        // The tagged view may sit inside the tile, so this climbs through parents until one holds
        // the imageGameBg child that takes the click.
        while (tile.findViewById(com.evvofen.android.internal.R.id.imageGameBg) == null) {
            tile = (View) tile.getParent();
        }
        tile.findViewById(com.evvofen.android.internal.R.id.imageGameBg).performClick();
        kb.afterInput();
        assertNotNull(window.findViewById(com.gallara.android_2048.R.id.gameView));
    }

    /**
     * Depth-first search from view, parent before children, returning the first view whose tag
     * equals the given one, or null when none does. A view with no tag never matches, because
     * equals(null) is false.
     */
    private static View tagged(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tagged(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
