/*
 * Starts the keyboard through KeyboardHarness, types a sentence, and prints where the screenshot
 * went along with the editor's text. The static stop in the @After method runs even when the test
 * fails.
 */
package com.evvofen.android.keyboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The keyboard's start under Robolectric: the keyboard service as the system starts it, bound to an
 * editor, its keyboard shown; a few letters are typed so that the suggestions bar fills, and the
 * screen (editor above, keyboard below) is saved as screenshots/keyboard.png. Run by name
 * (`mvn -q -Dtest=KeyboardStart test`), like the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class KeyboardStart {

    @After
    public void stopKeyboard() {
        KeyboardHarness.stop();
    }

    @Test
    public void keyboard() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        // The text ends mid-word on "th", so the screenshot catches the bar while a word is still
        // open rather than just after one was committed.
        kb.type("thanks for th");
        System.out.println("Keyboard: " + kb.screenshot("keyboard") + " editor: " + kb.text());
    }
}
