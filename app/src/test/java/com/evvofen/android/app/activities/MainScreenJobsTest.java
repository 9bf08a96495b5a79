package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evvofen.android.app.ui.GingerEditText;
import com.evvofen.android.app.ws.WSManager;
import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPService;
import com.evvofen.android.keyboard.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The main screen's editor, favorites, translate, synonyms and dictionary from the launcher's "Open"
 * button, against the replacement server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private ServiceController<WPService> wordPrediction;

    /** The system binds the editor's correction bar to the word prediction service. */
    @Before
    public void bindWordPrediction() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Intent bind = new Intent("com.evvofen.android.keyboard.wp_service.ACTION_BIND").setPackage(app.getPackageName());
        wordPrediction = Robolectric.buildService(WPService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, WPService.class), wordPrediction.get().onBind(bind));
    }

    @After
    public void stopWordPrediction() throws Exception {
        // the service's last messages (from its client's thread) are handled before it stops
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the app's process ends: its connection to the word prediction and its controllers (the
        // correction bar's uses counted by the first test) go with it
        WPConnector.releaseInstance();
        wordPrediction.destroy();
        for (Class<?> c : new Class<?>[] {AppController.class, FeatureCapacityManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private MainActivity openFromLauncher() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.evvofen.android.keyboard/com.evvofen.android.keyboard.GingerLatinIMEAdapter");
        LauncherScreenActivity launcher = Robolectric.buildActivity(LauncherScreenActivity.class).setup().get();
        launcher.findViewById(R.id.btnLaunchGingerPage).performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // the app's start registers an anonymous user with the server before it checks texts
        waitFor("user created", () -> Pref.getPref().isUserCreated());
        return main;
    }

    /** Picks a tool from the toolbar's navigation button. */
    private static void openTool(MainActivity main, int aToolId) {
        ViewGroup toolbar = main.findViewById(R.id.main_fragment_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(aToolId, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Lets the screen's clock and the server's answers run until the condition holds (10 s at most). */
    private static void waitFor(String aWhat, BooleanSupplier aCondition) throws InterruptedException {
        for (int i = 0; i < 200 && !aCondition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(aWhat, aCondition.getAsBoolean());
    }

    private static String text(View aView) {
        return ((TextView) aView).getText().toString();
    }

    private static ArrayList<String> texts(View aRoot) {
        ArrayList<String> all = new ArrayList<>();
        if (aRoot instanceof TextView) {
            all.add(text(aRoot));
        } else if (aRoot instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aRoot).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) aRoot).getChildAt(i)));
            }
        }
        return all;
    }

    /** The editor's text is checked as it is written; accepting the corrections mends it. */
    @Test
    public void editorCorrectsTheText() throws Exception {
        MainActivity main = openFromLauncher();
        GingerEditText editor = main.findViewById(R.id.txtEditor);
        editor.setText("Thanks for your hlep.");
        editor.setSelection(editor.length());
        waitFor("one mistake found", () -> "1".equals(text(main.findViewById(R.id.tvCorrectionCount))));
        assertTrue(main.findViewById(R.id.btnCorrect).isShown());
        main.findViewById(R.id.btnCorrect).performClick();
        waitFor("corrections shown", () -> main.findViewById(R.id.btnApproveAll) != null);
        main.findViewById(R.id.btnApproveAll).performClick();
        waitFor("corrected", () -> editor.getText().toString().equals("Thanks for your help."));
    }

    /** A word selected in the editor gets its synonyms and definitions in the contextual panel. */
    @Test
    public void selectedWordGetsSynonymsAndDefinitions() throws Exception {
        MainActivity main = openFromLauncher();
        GingerEditText editor = main.findViewById(R.id.txtEditor);
        editor.setText("I am happy today");
        editor.setSelection(5, 10);
        waitFor("panel shown", () -> main.findViewById(R.id.panelContextual_viewPager) != null
                && main.findViewById(R.id.panelContextual_viewPager).isShown());
        waitFor("synonyms", () -> texts(main.findViewById(R.id.layoutSynResults)).contains("glad"));
        ((TabLayout) main.findViewById(R.id.panelContextual_tabs)).getTabAt(1).select();
        waitFor("definitions", () -> texts(main.findViewById(R.id.panelContextual_viewPager)).toString()
                .contains("Feeling or showing pleasure or contentment."));
    }

    /** Offline, a word's definitions lookup answers its caller with none rather than never. */
    @Test
    public void definitionsLookupOfflineAnswersNone() throws Exception {
        MainActivity main = openFromLauncher();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        boolean[] answered = {false};
        WSManager.INSTANCE.getDefine(main, "happy", response -> answered[0] = response == null);
        waitFor("answered", () -> answered[0]);
    }

    /** A synonym picked in the contextual panel takes the selected word's place, and only its. */
    @Test
    public void pickedSynonymReplacesOnlyTheSelectedWord() throws Exception {
        MainActivity main = openFromLauncher();
        GingerEditText editor = main.findViewById(R.id.txtEditor);
        editor.setText("I am happy, not unhappy");
        editor.setSelection(5, 10);
        waitFor("synonyms", () -> main.findViewById(R.id.layoutSynResults) != null
                && texts(main.findViewById(R.id.layoutSynResults)).contains("glad"));
        main.findViewById(R.id.layoutSynResults).findViewWithTag("glad").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("I am glad, not unhappy", editor.getText().toString());
    }

    /** The editor's speaker reads out a word selected from its end back to its start. */
    @Test
    public void speakerReadsAWordSelectedBackwards() throws Exception {
        // the device's speech engine has an English voice
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        MainActivity main = openFromLauncher();
        GingerEditText editor = main.findViewById(R.id.txtEditor);
        editor.setText("I am happy today");
        editor.setSelection(10, 5);
        main.findViewById(R.id.speakerBtn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("happy", engine.getLastSpokenText());
    }

    /** The translate screen translates a sentence. */
    @Test
    public void translatesASentence() throws Exception {
        MainActivity main = openFromLauncher();
        openTool(main, R.id.tool_translate);
        EditText input = main.findViewById(R.id.txtTyping);
        input.setText("good morning");
        main.findViewById(R.id.btnTranslate).performClick();
        waitFor("translated", () -> !text(main.findViewById(R.id.lblTranslation)).isEmpty());
        assertEquals("bonjour", text(main.findViewById(R.id.lblTranslation)));
    }

    /** A text saved from the editor is listed in the favorites, and deleted from there. */
    @Test
    public void savesListsAndDeletesAFavorite() throws Exception {
        MainActivity main = openFromLauncher();
        // signed in: favorites are kept in the user's account
        Pref.getPref().setUserToken("token of a signed-in user");
        GingerEditText editor = main.findViewById(R.id.txtEditor);
        editor.setText("Meet me at noon.");
        main.findViewById(R.id.favBtn).performClick();
        openTool(main, R.id.tool_favorites);
        View list = main.findViewById(R.id.favorivsList);
        waitFor("listed", () -> texts(list).contains("Meet me at noon."));
        list.findViewById(R.id.favoritesMoreButton).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fav_more_delete).performClick();
        waitFor("deleted", () -> ((ListView) list).getAdapter().getCount() == 0);
        assertTrue(main.findViewById(R.id.infoLayout).isShown());
    }

    /** The synonyms screen finds a word's synonyms; the word's dictionary button defines it. */
    @Test
    public void synonymsAndDictionaryScreens() throws Exception {
        MainActivity main = openFromLauncher();
        // signed in: the dictionary is for signed-in users
        Pref.getPref().setUserToken("token of a signed-in user");
        openTool(main, R.id.tool_synonyms);
        EditText word = main.findViewById(R.id.textInputED);
        word.setText("happy");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View list = main.findViewById(R.id.rvSynonyms);
        waitFor("synonyms", () -> texts(list).contains("glad"));
        // the searched word's row, marked by its dictionary button
        ((View) list.findViewById(R.id.btnGoDictionary).getParent()).performClick();
        waitFor("definitions", () -> main.findViewById(R.id.def_list_container) != null
                && texts(main.findViewById(R.id.def_list_container)).contains("Feeling or showing pleasure or contentment."));
    }
}
