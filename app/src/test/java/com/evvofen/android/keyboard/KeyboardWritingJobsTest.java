package com.evvofen.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryManager;
import com.evvofen.android.internal.panel.ginger.GifMainPanelActivity;
import com.evvofen.android.internal.panel.ginger.objects.GifImageViewWithText;
import com.evvofen.android.internal.panel.ginger.objects.GifTag;
import com.evvofen.android.internal.panel.ginger.objects.StickerImageView;

import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.activities.UpgradesActivity;
import com.evvofen.widget.hubmenu.GingerHubMenu;

import org.draterio.pckeyboard.LatinKeyboardView;
import org.draterio.pckeyboard.ginger.GingerLatinIMEAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The keyboard's writing tools (correction bar, rephrase, translate, speech, emoji, GIF, stickers and
 * clipboard history panels) and the shipped word list, through the keyboard service as the system
 * starts it (KeyboardHarness), as a user runs them from its bars and panels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class KeyboardWritingJobsTest {

    /** Each test is a new start of the keyboard's process: no clipboard history manager of an earlier one. */
    @Before
    public void newProcess() throws Exception {
        Field manager = ClipboardHistoryManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void stopKeyboard() {
        KeyboardHarness.stop();
    }

    /** The shipped English word list knows everyday words: only the misspelt one is replaced. */
    @Test
    public void everydayWordsStayAsTyped() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("she is my frend ");
        assertEquals("She is my friend ", kb.text());
    }

    /** The keyboard's emoji key opens the emoji panel; its search finds "pizza" through the engine; the tapped emoji lands. */
    @Test
    public void emojiFoundByKeywordIsInserted() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("lunch ");
        kb.tap(LatinKeyboardView.KEYCODE_G_MENU);
        View window = window(kb);
        assertEquals(View.GONE, kb.keyboardView.getVisibility());
        find(window, v -> v instanceof ImageButton && v.isShown() && v.hasOnClickListeners()).performClick();
        kb.afterInput();
        assertEquals(View.VISIBLE, kb.keyboardView.getVisibility());
        kb.type("pizza");
        View pizza = find(window, v -> v instanceof TextView && "🍕".equals(((TextView) v).getText().toString()));
        pizza.performClick();
        kb.afterInput();
        assertEquals("Lunch 🍕", kb.text());
    }

    /** In the emoji panel, the tab of the shown category brings its scrolled list back to its first emojis. */
    @Test
    public void emojiCategoryTabScrollsItsListBackToTheStart() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tap(LatinKeyboardView.KEYCODE_G_MENU);
        View window = window(kb);
        ViewPager categories = (ViewPager) find(window, v -> v instanceof ViewPager && v.isShown()
                && findOrNull(v, c -> c instanceof RecyclerView && c.isShown()) != null);
        RecyclerView list = (RecyclerView) find(categories, c -> c instanceof RecyclerView && c.isShown());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        kb.afterInput();
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertTrue(grid.findFirstVisibleItemPosition() > 0);
        Integer shown = categories.getCurrentItem();
        find((View) categories.getParent(), v -> shown.equals(v.getTag()) && v.hasOnClickListeners()).performClick();
        kb.afterInput();
        assertEquals(0, grid.findFirstVisibleItemPosition());
    }

    /**
     * New input from the keyboard's start: on an empty editor (shift on for the sentence's first
     * letter) the emoji search gets "coffee" as typed and finds ☕; then the suggestions bar's
     * speed-dial button opens the links panel in the keys' place, its ad slot empty without fill;
     * its Translate hands the word to the app's translate command, and its ABC button brings the keys back;
     * opened again, its list scrolls to the last link, Upgrade, which opens the upgrades screen.
     */
    @Test
    public void searchGetsTheLettersAsTypedAndTheLinksPanelOpens() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tap(LatinKeyboardView.KEYCODE_G_MENU);
        View window = window(kb);
        find(window, v -> v instanceof ImageButton && v.isShown() && v.hasOnClickListeners()).performClick();
        kb.afterInput();
        kb.type("coffee");
        find(window, v -> "Coffee".equals(text(v)));
        find(window, v -> "☕".equals(text(v))).performClick();
        kb.afterInput();
        assertEquals("☕", kb.text());

        kb.type(" good");
        window.findViewById(R.id.btnSpeedDial).performClick();
        kb.afterInput();
        assertEquals(View.GONE, kb.keyboardView.getVisibility());
        assertEquals(0, ((ViewGroup) window.findViewById(R.id.adButton)).getChildCount());
        window.findViewById(R.id.btnTranslate).performClick();
        kb.afterInput();
        Intent command = Shadows.shadowOf(kb.activity.getApplication()).getNextStartedActivity();
        assertEquals(Definitions.APP_CMD_OPEN_TRANSLATE, command.getIntExtra("cmd", -1));
        assertEquals("good", command.getStringExtra("text"));
        ((View) find(window, v -> "ABC".equals(text(v))).getParent()).performClick();
        kb.afterInput();
        assertEquals(View.VISIBLE, kb.keyboardView.getVisibility());

        window.findViewById(R.id.btnSpeedDial).performClick();
        kb.afterInput();
        View upgrade = window.findViewById(R.id.btnUpgrades);
        ((ScrollView) upgrade.getParent().getParent()).scrollTo(0, upgrade.getBottom());
        kb.afterInput();
        Rect shown = new Rect();
        assertTrue("Upgrade not in view", upgrade.getGlobalVisibleRect(shown) && shown.height() == upgrade.getHeight());
        upgrade.performClick();
        command = Shadows.shadowOf(kb.activity.getApplication()).getNextStartedActivity();
        assertEquals(UpgradesActivity.class.getName(), command.getComponent().getClassName());
    }

    /** The stickers tab of the emoji mode shows the packs; a tapped sticker is sent to the editor's app. */
    @Test
    public void stickerIsSent() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tap(LatinKeyboardView.KEYCODE_G_MENU);
        View window = window(kb);
        find(window, v -> v instanceof TextView && "Stickers".equals(((TextView) v).getText().toString())).performClick();
        kb.afterInput();
        View sticker = find(window, v -> v instanceof StickerImageView && v.isShown());
        sticker.performClick();
        kb.afterInput();
        Intent sent = Shadows.shadowOf(kb.activity.getApplication()).getNextStartedActivity();
        assertNotNull("no sticker sent", sent);
    }

    /** A copied text shows in the clipboard history; tapped it is pasted; pinned it shows under the favourites; deleted it goes. */
    @Test
    public void copiedTextIsPastedFromTheClipboardHistory() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("hi ");
        ClipboardManager clipboard = (ClipboardManager) kb.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "see you at noon"));
        kb.afterInput();
        View window = window(kb);
        View button = window.findViewById(R.id.btnClipboardHistory);
        assertTrue("clipboard button not shown", button.isShown());
        button.performClick();
        kb.afterInput();
        View clip = find(window, v -> v.getId() == R.id.clip_text && "see you at noon".equals(((TextView) v).getText().toString()));
        ((View) clip.getParent()).performClick();
        kb.afterInput();
        assertEquals("Hi see you at noon", kb.text());

        ((View) clip.getParent()).findViewById(R.id.clip_favorite_icon).performClick();
        kb.afterInput();
        String favorites = kb.service.getString(R.string.clipboard_history_favorites_section_title);
        find(window, v -> v.getId() == R.id.clipboard_history_section_title && favorites.equals(((TextView) v).getText().toString()));
        clip = find(window, v -> v.getId() == R.id.clip_text && "see you at noon".equals(((TextView) v).getText().toString()));
        ((View) clip.getParent()).findViewById(R.id.clip_remove_icon).performClick();
        kb.afterInput();
        assertNull(findOrNull(window, v -> v.getId() == R.id.clip_text && "see you at noon".equals(((TextView) v).getText().toString())));
    }

    /** In another app's editor, selected text brings the contextual menu; its Translate hands the text to the app's translate command, whose main screen translates it. */
    @Test
    public void selectedTextIsHandedToTranslate() throws Exception {
        KeyboardHarness.sEditorPackage = "com.example.notes";
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("good morning");
        kb.editor.selectAll();
        kb.afterInput();
        View label = find(window(kb), v -> v instanceof TextView && "Translate".equals(((TextView) v).getText().toString()));
        ((View) label.getParent()).performClick();
        kb.afterInput();
        Intent command = Shadows.shadowOf(kb.activity.getApplication()).getNextStartedActivity();
        assertEquals("com.evvofen.android.app.activities.MainActivity", command.getComponent().getClassName());
        assertEquals(Definitions.APP_CMD_OPEN_TRANSLATE, command.getIntExtra("cmd", -1));
        assertEquals("Good morning", command.getStringExtra("text"));
        // the app's main screen opens on the command and translates the text
        MainActivity main = Robolectric.buildActivity(MainActivity.class, command).setup().get();
        waitFor(kb, () -> findOrNull(main.findViewById(R.id.lblTranslation), v -> !text(v).isEmpty()));
        assertEquals("Bonjour", text(main.findViewById(R.id.lblTranslation)));
    }

    /** A contextual menu button held down shows the theme's pressed key alpha (the default theme's 180). */
    @Test
    public void heldContextualMenuButtonShowsThePressedAlpha() throws Exception {
        KeyboardHarness.sEditorPackage = "com.example.notes";
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("good morning");
        kb.editor.selectAll();
        kb.afterInput();
        View button = (View) find(window(kb), v -> v instanceof TextView && "Translate".equals(((TextView) v).getText().toString())).getParent();
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        kb.afterInput();
        assertTrue(button.isPressed());
        assertEquals(180, button.getBackground().getAlpha());
    }

    /** The hub menu's speak button hands the text to the app, whose main screen reads it out. */
    @Test
    public void hubMenuSpeaksTheText() throws Exception {
        // the device's speech engine has an English voice
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("see you soon");
        GingerLatinIMEAdapter ime = GingerLatinIMEAdapter.getInstance();
        GingerHubMenu hub = new GingerHubMenu(kb.service);
        GingerHubMenu.Settings settings = new GingerHubMenu.Settings();
        settings.sourceAppPackage = kb.activity.getPackageName();
        hub.setSettings(settings);
        hub.setCommandHandler(ime.getLocalCommandHandler());
        hub.show(kb.keyboardView, ime, ime.getGingerCandidateView(), null);
        kb.afterInput();
        hub.getContentView().findViewById(R.id.btnTts).performClick();
        kb.afterInput();
        Intent command = Shadows.shadowOf(kb.activity.getApplication()).getNextStartedActivity();
        assertEquals(Definitions.APP_CMD_OPEN_TTS, command.getIntExtra("cmd", -1));
        Robolectric.buildActivity(MainActivity.class, command).setup();
        kb.afterInput();
        // the device's speech engine is ready
        ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("See you soon", engine.getLastSpokenText());
    }

    /** A misspelt word (auto-replace off) is found by the correction bar's check; the corrections window's Approve all puts the correction in. */
    @Test
    public void misspeltSentenceIsCorrectedThroughTheCorrectionBar() throws Exception {
        KeyboardHarness.setPreference(RuntimeEnvironment.getApplication(), "smart_writing_auto_replace", false);
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("i saw my frend. ");
        // the user pauses after the sentence: the bar has it checked
        for (int i = 0; i < 10; i++) {
            kb.afterInput();
        }
        View window = window(kb);
        window.findViewById(R.id.btnModesToggleImageView).performClick();
        View correct = waitFor(kb, () -> findOrNull(window, v -> v.getId() == R.id.lblCorrect && "friend".equals(text(v))));
        assertEquals("frend", text(((View) correct.getParent()).findViewById(R.id.lblMistake)));
        find(window, v -> "Approve all".equals(text(v))).performClick();
        kb.afterInput();
        assertEquals("I saw my friend. ", kb.text());
    }

    /** Typing on in a checked sentence (auto-replace off) has it checked again: the bar keeps its two corrections, once each, and Approve all puts them in. */
    @Test
    public void sentenceCheckedAgainKeepsEachCorrectionOnce() throws Exception {
        KeyboardHarness.setPreference(RuntimeEnvironment.getApplication(), "smart_writing_auto_replace", false);
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("i saw hiz frend today");
        for (int i = 0; i < 10; i++) {
            kb.afterInput();
        }
        kb.type(" again");
        for (int i = 0; i < 10; i++) {
            kb.afterInput();
        }
        View window = window(kb);
        assertEquals("2", text(window.findViewById(R.id.lblCorrectionsCount)));
        window.findViewById(R.id.btnModesToggleImageView).performClick();
        kb.afterInput();
        find(window, v -> "Approve all".equals(text(v))).performClick();
        kb.afterInput();
        assertEquals("I saw him friend today again", kb.text());
    }

    /** In another app's editor, the contextual menu's Rephrase shows the sentence's other wordings; the chosen one replaces it. */
    @Test
    public void sentenceIsRephrased() throws Exception {
        KeyboardHarness.sEditorPackage = "com.example.notes";
        KeyboardHarness kb = new KeyboardHarness();
        kb.type("i do not like it. ");
        kb.editor.selectAll();
        kb.afterInput();
        ((View) find(window(kb), v -> "Rephrase".equals(text(v))).getParent()).performClick();
        View wording = waitFor(kb, () -> {
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup == null ? null : findOrNull(popup.getContentView(), v -> "I don't like it.".equals(text(v)));
        });
        ((View) wording.getParent()).performClick();
        kb.afterInput();
        assertEquals("I don't like it. ", kb.text());
    }

    /** The emoji mode's GIF tab shows the trending GIFs; its search finds the GIFs of a typed word. */
    @Test
    public void gifFoundBySearch() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tap(LatinKeyboardView.KEYCODE_G_MENU);
        View window = window(kb);
        find(window, v -> "GIF".equals(text(v))).performClick();
        waitFor(kb, () -> findOrNull(window, v -> v instanceof GifImageViewWithText && v.getTag() != null));
        find(window, v -> v instanceof ImageButton && v.isShown()).performClick();
        kb.afterInput();
        kb.type("cat");
        kb.tap('\n');
        View gif = waitFor(kb, () -> findOrNull(window, v -> v instanceof GifImageViewWithText && v.getTag() != null
                && ((GifTag) v.getTag()).getUrl().contains("cat-wave")
                && findOrNull(window, o -> o instanceof GifImageViewWithText && o.getTag() != null && ((GifTag) o.getTag()).getUrl().contains("thank-you")) == null));
        assertTrue(gif.isShown());
    }

    /** The GIF panels' own activity (their test host, beside the keyboard) shows them, with their search button. */
    @Test
    public void gifPanelActivityShowsTheGifPanels() throws Exception {
        new KeyboardHarness(); // the keyboard's start sets up what the panels read
        GifMainPanelActivity activity = Robolectric.buildActivity(GifMainPanelActivity.class).setup().get();
        find(activity.findViewById(android.R.id.content), v -> v instanceof ImageButton);
    }

    /** Lets the keyboard run (its web services answer from their threads) until the view is shown, 10 s at most. */
    private static View waitFor(KeyboardHarness kb, java.util.function.Supplier<View> view) {
        for (int i = 0; i < 25; i++) {
            View found = view.get();
            if (found != null) {
                return found;
            }
            kb.afterInput();
        }
        throw new AssertionError("not shown");
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static View window(KeyboardHarness kb) {
        return kb.service.getWindow().getWindow().getDecorView();
    }

    private static View find(View view, Predicate<View> test) {
        View found = findOrNull(view, test);
        assertNotNull("not shown", found);
        return found;
    }

    private static View findOrNull(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findOrNull(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
