package com.evvofen.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvofen.android.app.activities.GingerStoreActivity;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.activities.NotificationHandlerActivity;
import com.evvofen.android.common.R;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.ginger.ContentFeedManager;
import com.evvofen.android.internal.panel.ginger.FeedsPanel;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.theme.tme.TMEInstallService;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.view.WebDialogActivity;
import com.evvofen.android.internal.view.slider.SliderView;
import com.evvofen.android.internal.view.ab.YahooSearchActivityContainer;
import com.evvofen.widget.hubmenu.GingerHubMenu;
import com.evvofen.widget.settingdialog.KeyboardSettingsDialog;
import com.yahoo.mobile.client.share.search.ui.activity.SearchToLinkActivity;

import org.draterio.pckeyboard.CheckBoxPreferenceWithProgressBar;
import org.draterio.pckeyboard.GingerIMESettings;
import org.draterio.pckeyboard.InputLanguageSelection;
import org.draterio.pckeyboard.LatinKeyboardView;
import org.draterio.pckeyboard.PrefScreenSmartWriting;
import org.draterio.pckeyboard.ginger.GingerLatinIMEAdapter;
import org.draterio.pckeyboard.ginger.KeyboardRateUsBar;
import org.draterio.pckeyboard.ginger.ResizeKeyboardView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The keyboard's menus, bars, languages, themes, feed and web dialog through the
 * keyboard service as the system starts it (KeyboardHarness).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class KeyboardMenusJobsTest {

    @After
    public void stopKeyboard() {
        KeyboardHarness.stop();
    }

    /**
     * The keyboard's options key opens its settings dialog; the dialog's Settings button
     * closes it and opens the keyboard settings screen.
     */
    @Test
    public void optionsKeyOpensTheKeyboardSettingsDialog() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.tap(LatinKeyboardView.KEYCODE_OPTIONS);
        Dialog dialog = settingsDialog();
        assertNotNull("no settings dialog", dialog);

        dialog.findViewById(R.id.btnSettings).performClick();
        kb.afterInput();
        assertFalse(dialog.isShowing());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GingerIMESettings.class.getName(), started.getComponent().getClassName());
    }

    /** The settings dialog's Languages, Smart typing and Resize buttons open their screens and the resize view over the keys. */
    @Test
    public void settingsDialogButtonsOpenTheirScreens() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        assertEquals(InputLanguageSelection.class.getName(), fromSettingsDialog(kb, R.id.btnLanguages).getComponent().getClassName());
        assertEquals(PrefScreenSmartWriting.class.getName(), fromSettingsDialog(kb, R.id.btnSmartTyping).getComponent().getClassName());
        assertNull(fromSettingsDialog(kb, R.id.btnResize));
        PopupWindow resize = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(resize.getContentView() instanceof ResizeKeyboardView);
        assertTrue(resize.isShowing());
    }

    /** Taps the options key and the settings dialog's button: the screen started, null when none. */
    private static Intent fromSettingsDialog(KeyboardHarness kb, int button) {
        kb.tap(LatinKeyboardView.KEYCODE_OPTIONS);
        settingsDialog().findViewById(button).performClick();
        kb.afterInput();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The keyboard's settings dialog when it shows (the first-run tutorial may show beside it). */
    private static Dialog settingsDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof KeyboardSettingsDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** The hub menu over the keys, with the keyboard's command handler. */
    private static GingerHubMenu showHub(KeyboardHarness kb) {
        GingerLatinIMEAdapter ime = GingerLatinIMEAdapter.getInstance();
        GingerHubMenu hub = new GingerHubMenu(kb.service);
        GingerHubMenu.Settings settings = new GingerHubMenu.Settings();
        settings.sourceAppPackage = kb.activity.getPackageName();
        hub.setSettings(settings);
        hub.setCommandHandler(ime.getLocalCommandHandler());
        hub.show(kb.keyboardView, ime, ime.getGingerCandidateView(), null);
        kb.afterInput();
        return hub;
    }

    /**
     * The app's commands open their screens: the action bar's Ginger button offers Themes, whose
     * command (5) the app's main screen turns into the store; the invite notification's command (8)
     * into the share chooser; the hub menu's phrase of the day (7) shows the day's page, which the
     * server serves.
     */
    @Test
    public void appCommandsOpenTheirScreens() throws Exception {
        KeyboardHarness.sEditorPackage = "com.example.notes";
        KeyboardHarness kb = new KeyboardHarness();
        Application app = RuntimeEnvironment.getApplication();
        tagged(kb.service.getWindow().getWindow().getDecorView(), "GingerLauncher").performClick();
        kb.afterInput();
        View actions = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        ((View) textView(actions, "Themes").getParent()).performClick();
        Intent themes = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Definitions.APP_CMD_OPEN_GINGER_STORE, themes.getIntExtra("cmd", -1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, themes).setup().get();
        assertEquals(GingerStoreActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(NotificationHandlerActivity.class, new Intent().putExtra("share_app", true)).setup();
        Intent invite = Shadows.shadowOf(app).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, invite).setup().get();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        showHub(kb).getContentView().findViewById(R.id.btnPhraseOfTheDay).performClick();
        kb.afterInput();
        main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        String page = Shadows.shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(Definitions.PHRASE_OF_THE_DAY_WEB_URL + "android", page);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Phrase of the day</h1>"));
        }
    }

    /**
     * British English checked on the languages screen: its dictionary comes from the
     * dictionaries' server and is registered; with the screen closed (its setting saved) the
     * keyboard's word prediction switches to it and suggests as the user types.
     */
    @Test
    public void secondLanguageIsDownloadedAndTypedIn() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        kb.service.sendBroadcast(new Intent(Definitions.DOWNLOAD_LANGUAGE).putExtra("language", "en_GB"));
        for (int i = 0; i < 150 && !WPSettings.isLangDownloaded(kb.service, "en_GB"); i++) {
            kb.afterInput();
        }
        assertTrue("en_GB not downloaded", WPSettings.isLangDownloaded(kb.service, "en_GB"));
        android.preference.PreferenceManager.getDefaultSharedPreferences(kb.service).edit()
                .putString("selected_languages", "en_GB,").commit();
        kb.afterInput();
        kb.afterInput();
        assertEquals("en_GB", GingerLatinIMEAdapter.getInstance().getCurrentLanguage());
        kb.type("th");
        assertFalse("no suggestions in en_GB", kb.suggestions().isEmpty());
    }

    /**
     * Français ticked on the languages screen (from the keyboard's settings dialog), whose
     * dictionary the server lacks: the screen tells of the failed download, and with the screen
     * closed the keyboard keeps English and its suggestions.
     */
    @Test
    public void failedLanguageDownloadKeepsEnglish() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        Application app = RuntimeEnvironment.getApplication();
        // the screen opens only while this keyboard is the default input method
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + KeyboardHarness.SERVICE);
        ActivityController<InputLanguageSelection> screen = Robolectric.buildActivity(InputLanguageSelection.class,
                fromSettingsDialog(kb, R.id.btnLanguages)).setup();
        PreferenceScreen rows = screen.get().getPreferenceScreen();
        for (int i = 0; i < rows.getPreferenceCount(); i++) {
            CheckBoxPreferenceWithProgressBar row = (CheckBoxPreferenceWithProgressBar) rows.getPreference(i);
            if (row.getLanguage().equals("fr")) {
                row.getView(null, screen.get().getListView()).findViewById(R.id.checkBox).performClick();
            }
        }
        for (int i = 0; i < 150 && ShadowToast.getTextOfLatestToast() == null; i++) {
            kb.afterInput();
        }
        assertEquals(app.getString(R.string.ginger_sdk_dialog_error_network_general), ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
        kb.afterInput();
        assertEquals("en", GingerLatinIMEAdapter.getInstance().getCurrentLanguage());
        kb.type("hel");
        assertFalse("no suggestions in English", kb.suggestions().isEmpty());
    }

    /**
     * The Ginger zone's themes panel (the theme store) sends its store button to the app's
     * store (command 5); a theme the theme partner hands over by its id is downloaded from the
     * themes' server, unpacked and made the keyboard's theme, and the partner is told it applied.
     */
    @Test
    public void themeStorePanelAndThemeDownloadApplyTheTheme() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        BroadcastUtils.sendOpenGingerZone(kb.service, "themes");
        kb.afterInput();
        View window = kb.service.getWindow().getWindow().getDecorView();
        assertFalse(kb.keyboardView.isShown());
        window.findViewById(R.id.btnStore).performClick();
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Definitions.APP_CMD_OPEN_GINGER_STORE, store.getIntExtra("cmd", -1));

        Intent install = new Intent(kb.service, TMEInstallService.class).putExtra(TMEInstallService.INTENT_EXTRA_THEME_ID, "1");
        TMEInstallService service = Robolectric.buildService(TMEInstallService.class, install).create().get();
        Method handle = TMEInstallService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, install);
        Intent reply = null;
        for (int i = 0; i < 100 && reply == null; i++) {
            kb.afterInput();
            for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.evvofen.android.keyboard.TME_THEME_APPLIED".equals(sent.getAction())) {
                    reply = sent;
                }
            }
        }
        assertNotNull("no reply to the theme partner", reply);
        assertTrue(reply.getStringExtra("TmeThemeAppliedError"), reply.getBooleanExtra("TmeThemeApplied", false));
        assertEquals("com.evvofen.keyboard.theme.materialdesignwhite", ThemeProvider.getSelectedThemeId());

        // the next id is asked of the server anew (it has no theme 2), not answered by the last zip
        Intent next = new Intent(kb.service, TMEInstallService.class).putExtra(TMEInstallService.INTENT_EXTRA_THEME_ID, "2");
        handle.invoke(service, next);
        Intent nextReply = null;
        for (int i = 0; i < 100 && nextReply == null; i++) {
            kb.afterInput();
            for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.evvofen.android.keyboard.TME_THEME_APPLIED".equals(sent.getAction()) && sent.getIntExtra("TmeThemeId", 0) == 2) {
                    nextReply = sent;
                }
            }
        }
        assertNotNull("no reply for theme 2", nextReply);
        assertFalse("theme 2 reported applied", nextReply.getBooleanExtra("TmeThemeApplied", true));
    }

    /**
     * After a day of use the keyboard asks to be rated when writing pauses (its rate us bar
     * in the suggestions' place); typing on puts the suggestions back.
     */
    @Test
    public void rateUsBarShowsWhenWritingPausesAndGoesOnTyping() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref-time-counters", Context.MODE_PRIVATE).edit()
                .putLong("KEYBOARD_WINDOW", 2L * Utils.DAY).commit();
        KeyboardHarness kb = new KeyboardHarness();
        View window = kb.service.getWindow().getWindow().getDecorView();
        kb.type("hi");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        View rateUs = window.findViewById(org.draterio.pckeyboard.R.id.btnRateUs);
        assertNotNull("no rate us bar", rateUs);
        assertTrue(rateUs.isShown());

        Thread.sleep(KeyboardRateUsBar.SHOW_MIN_TIME + 100);
        kb.type("s");
        assertNull(window.findViewById(org.draterio.pckeyboard.R.id.btnRateUs));
        assertEquals("His", kb.text());
    }

    /**
     * On its first run the keyboard (GingerKeyboardService) shows its slider tutorial over
     * the keys, and marks it shown; the keyboard closing closes it.
     */
    @Test
    public void firstRunShowsTheSliderTutorialOverTheKeyboard() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        // it waits a second for the editor's screen to be up
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial instanceof SliderView);
        assertTrue(tutorial.isShowing());
        assertTrue(Pref.getPref().isFtueStartDialogWasShown(kb.service));
        kb.service.hideWindow();
        assertFalse(tutorial.isShowing());
    }

    /**
     * A message the server left for the user opens, when the keyboard opens, in the web
     * dialog over the keyboard (WebDialogActivity, as high as the keyboard); its button closes it.
     */
    @Test
    public void serverMessageOpensInTheWebDialogOverTheKeyboard() throws Exception {
        Pref.init(RuntimeEnvironment.getApplication());
        Pref.getPref().setCurrentMessage("http://localhost/message.html");
        KeyboardHarness kb = new KeyboardHarness();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebDialogActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getIntExtra("window-height", 0) > 0);
        assertNull(Pref.getPref().getCurrentMessage());

        WebDialogActivity dialog = Robolectric.buildActivity(WebDialogActivity.class, started).setup().get();
        WebView page = dialog.findViewById(R.id.webViewGinger);
        assertEquals("http://localhost/message.html", Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals(started.getIntExtra("window-height", 0), dialog.getWindow().getAttributes().height);
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(dialog.isFinishing());
    }

    /**
     * The action bar's search button opens the search-to-link screen over the editor; the
     * web result the user picks there is shared as its link, and the search closes.
     */
    @Test
    public void actionBarSearchSharesThePickedLink() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        View search = tagged(kb.service.getWindow().getWindow().getDecorView(), "Search");
        assertNotNull("no search button on the action bar", search);
        search.performClick();
        kb.afterInput();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YahooSearchActivityContainer.class.getName(), started.getComponent().getClassName());

        YahooSearchActivityContainer container = Robolectric.buildActivity(YahooSearchActivityContainer.class, started).setup().get();
        Intent searchToLink = Shadows.shadowOf(container).getNextStartedActivityForResult().intent;
        assertEquals(SearchToLinkActivity.class.getName(), searchToLink.getComponent().getClassName());
        Bundle picked = new Bundle();
        picked.putInt("type", 1);
        picked.putString("title", "Keyboards");
        picked.putString("attrib_url", "http://localhost/keyboards");
        Shadows.shadowOf(container).receiveResult(searchToLink, Activity.RESULT_OK, new Intent().putExtra("share_bundle", picked));
        Intent share = Shadows.shadowOf(container).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://localhost/keyboards"));
        assertTrue(container.isFinishing());
    }

    /**
     * The action bar's Tasks slot, no task app assigned yet, offers the task apps in a bottom
     * sheet; an app tapped there, the finger shifting a few pixels, is picked and the sheet
     * keeps its height.
     */
    @Test
    public void taskAppTappedInTheSheetIsPickedAndTheSheetStays() throws Exception {
        PackageInfo anydo = new PackageInfo();
        anydo.packageName = "com.anydo";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(anydo);
        KeyboardHarness kb = new KeyboardHarness();
        tagged(kb.service.getWindow().getWindow().getDecorView(), "Tasks").performClick();
        kb.afterInput();
        View actions = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) textView(actions, "New Task").getParent()).performClick();
        kb.afterInput();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView apps = sheet.findViewById(R.id.app_list);
        int height = apps.getHeight();
        long t = SystemClock.uptimeMillis();
        apps.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 30, 0));
        apps.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 35, 0));
        kb.afterInput();
        assertTrue(sheet.findViewById(R.id.butt3).isShown()); // the picked app isn't installed: GET APP
        assertEquals(height, apps.getHeight());
    }

    /**
     * Japanese chosen as the input language (the languages screen's setting) switches the
     * combined keyboard to its Japanese keyboard (the Mozc stand-in's view in the keys' place).
     */
    @Test
    public void japaneseChosenShowsTheJapaneseKeyboard() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        android.preference.PreferenceManager.getDefaultSharedPreferences(kb.service).edit()
                .putString("selected_languages", "ja,").commit();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View window = kb.service.getWindow().getWindow().getDecorView();
        TextView japanese = textView(window, "\u65e5\u672c\u8a9e");
        assertNotNull("no Japanese keyboard", japanese);
        assertTrue(japanese.isShown());
        assertFalse(kb.keyboardView.isShown());
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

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

    /**
     * The content feed panel (nothing opens it while Definitions.ENABLE_NEWS_FEED is off), made
     * as the keyboard makes its zone panels and shown in the keys' place in a panel group, the host
     * it reports to: it lists the articles of its default section (the first outside the US) from
     * the feed server; another section picked in its header's list loads that section's articles.
     */
    @Test
    public void feedPanelListsTheArticlesOfThePickedSection() throws Exception {
        KeyboardHarness kb = new KeyboardHarness();
        ContentFeedManager.init(kb.service);
        FeedsPanel feed = new FeedsPanel(kb.service, kb.keyboardView);
        PanelGroup zone = new PanelGroup(kb.service);
        zone.addPanel(feed);
        zone.doCreate(null);
        ((ViewGroup) kb.keyboardView.getParent()).addView(zone.getView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, kb.keyboardView.getHeight()));
        kb.keyboardView.setVisibility(View.GONE);
        zone.doStart();
        zone.doResume();
        View window = kb.service.getWindow().getWindow().getDecorView();
        for (int i = 0; i < 100 && shownTitles(window).isEmpty(); i++) {
            kb.afterInput();
        }
        assertEquals("[\u00c9crire plus vite]", shownTitles(window).toString());

        window.findViewById(R.id.spinnerTopicName).performClick();
        ListView sections = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        kb.afterInput();
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            if ("Top stories".equals(sections.getAdapter().getItem(i).toString())) {
                sections.performItemClick(sections.getChildAt(i), i, i);
            }
        }
        for (int i = 0; i < 100 && !shownTitles(window).contains("Swipe typing tips"); i++) {
            kb.afterInput();
        }
        assertEquals("[Typing faster with word prediction, Swipe typing tips]", shownTitles(window).toString());
        assertEquals("Top stories", ((TextView) window.findViewById(R.id.spinnerTopicName)).getText().toString());
    }

    /** The titles of the feed's shown articles. */
    private static List<String> shownTitles(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getId() == R.id.lblFeedSubject && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(shownTitles(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
