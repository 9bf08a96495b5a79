/*
 * One live instance is published in sInstance from onCreate until its own onDestroy, so other
 * screens can call it directly; when there is none they get null. onCreate initializes the
 * app-wide controllers, adds MainFragment with commitNow and only then passes it the intent, and
 * onNewIntent routes later intents the same way. Back, focus, saved state and the cursor word are
 * delegated to MainFragment. This class itself owns speech input and output and tracks events
 * under the write category.
 */
package com.evvofen.android.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.app.AppData;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.fragments.MainFragment;
import com.evvofen.android.app.tts.ISpeechToText;
import com.evvofen.android.app.tts.TextToSpeechAPI;
import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.internal.controller.AdvertisingID;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.KeyboardPref;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.AssetsIndex;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;
import com.facebook.FacebookRequestError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's main screen: the editor where the user writes the text the app checks, and its tools
 * (MainFragment). Other screens reach the running one through getInstance(). It reads a command
 * sent to the app (extras "cmd", "text", ...) when it starts and when it is sent again.
 */
public class MainActivity extends FBActivity implements GeneralTrackerListener {

    /**
     * The request code that ties onActivityResult to the recognizer started by startSpeechToText.
     */
    private static final int REQUEST_SPEECH_TO_TEXT = 2001;
    /**
     * Static, so it outlives the activity until onDestroy clears it. It is cleared only while it
     * still points at this instance.
     */
    private static MainActivity sInstance;
    /**
     * Static, so it survives this activity being recreated.
     */
    private static GingerSettings sGingerSettings;
    /**
     * Kept because the framework was handed null in onCreate; only the fragments restore from it.
     */
    private Bundle iSavedInstanceState;
    private MainFragment iMainFragment;
    private TextToSpeechAPI iTTS;
    private ISpeechToText iSpeechToTextListener;
    /**
     * Set in onResume and cleared in onPause before super, so it is already false while the pause
     * runs.
     */
    private boolean iIsRunning;
    private boolean iIgnoreOnboardingAndEnableKeyboard;

    public static MainActivity getInstance() {
        return sInstance;
    }

    /** The web services' settings, taken from the app once and kept until setGingerSettings(null). */
    public static GingerSettings getGingerSettings() {
        if (sGingerSettings == null) {
            sGingerSettings = AppLogic.getInstance().getGingerSettings();
        }
        return sGingerSettings;
    }

    public static void setGingerSettings(GingerSettings aSettings) {
        sGingerSettings = aSettings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As the app's other starts do: the controllers may not have run when this screen opens.
        Pref.init(getApplicationContext());
        AppController.init(getApplicationContext(), "GingerKeyboard");
        AppLogic.init(getApplicationContext());
        FeatureCapacityManager.init(getApplicationContext());
        KeyboardPref.init(getApplicationContext());
        SplunkAlert.init(getApplicationContext());
        AdvertisingID.init(getApplicationContext());
        // A failed read is logged and not rethrown, so the screen still opens without the assets
        // index.
        try {
            AssetsIndex.init(getApplicationContext());
        } catch (Exception e) {
            Log.e("MainActivity", "Unable to read the assets index", e);
        }
        // The fragments restore their own state from iSavedInstanceState (BaseFragment), so the
        // framework does not recreate them.
        super.onCreate(null);
        // Published before the fragment exists, so a caller reaching getInstance during the rest
        // of onCreate gets null from getMainFragment.
        sInstance = this;
        iSavedInstanceState = savedInstanceState;
        AppData.getInstance().load(this);
        setContentView(R.layout.main_editor_screen);
        iMainFragment = new MainFragment(this);
        // commitNow performs the add before returning, so the fragment is attached when
        // handleIntent runs on the next line rather than after a queued commit.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_host, iMainFragment).commitNow();
        iMainFragment.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-sent command goes to the fragment just like the first one. getIntent() still
        // returns the original intent, because setIntent is not called.
        iMainFragment.handleIntent(intent);
    }

    /** The state this screen was recreated with (its fragments restore from it), else aDefaultBundle. */
    public Bundle getSavedInstanceState(Bundle aDefaultBundle) {
        return iSavedInstanceState != null ? iSavedInstanceState : aDefaultBundle;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment writes into the same bundle, which comes back to onCreate as
        // savedInstanceState and is kept in iSavedInstanceState.
        iMainFragment.onSaveInstanceStateForFragment(outState);
    }

    public MainFragment getMainFragment() {
        return iMainFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        iIsRunning = true;
    }

    @Override
    protected void onPause() {
        iIsRunning = false;
        super.onPause();
    }

    /** True while this screen is in the foreground. */
    public boolean isRunning() {
        return iIsRunning;
    }

    public int getContentViewHeight() {
        // The height of the window's content area; it is 0 before the first layout.
        return findViewById(android.R.id.content).getHeight();
    }

    /** The keyboard was shown over the editor or hidden: the screen has no other part to move. */
    public void onKeyboardShown(boolean aShown) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        iMainFragment.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // The fragment sees Back first. The activity's default Back runs only when the fragment
        // returns false.
        if (!iMainFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** The screens' shared text-to-speech engine, started on first use. */
    public TextToSpeechAPI getTTS() {
        if (iTTS == null) {
            // Every engine event is ignored here; callers get only the engine itself.
            iTTS = new TextToSpeechAPI(getApplicationContext(), new TextToSpeechAPI.OnAppTTSEvents() {
                @Override public void onTTSInit(TextToSpeechAPI aTTS, boolean aSuccess, String aError) {}
                @Override public void onTTSStartText(TextToSpeechAPI aTTS) {}
                @Override public void onTTSStartSentense(TextToSpeechAPI aTTS, GingerTextUtils.SentenceInfo aSentence) {}
                @Override public void onTTSEndSentense(TextToSpeechAPI aTTS, GingerTextUtils.SentenceInfo aSentence) {}
                @Override public void onTTSErrorSentense(TextToSpeechAPI aTTS, GingerTextUtils.SentenceInfo aSentence) {}
                @Override public void onTTSEndText(TextToSpeechAPI aTTS) {}
                @Override public void onTTSStop(TextToSpeechAPI aTTS) {}
            });
            // init runs once, when the engine is created; shutdown in onDestroy releases it.
            iTTS.init();
        }
        return iTTS;
    }

    public void setSpeechToTextListener(ISpeechToText aListener) {
        iSpeechToTextListener = aListener;
    }

    /** Asks the system's speech recognizer for one English phrase; the listener gets it. */
    public void startSpeechToText() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
        try {
            // With no recognizer installed, the listener hears the failure at once instead of
            // waiting for a result.
            startActivityForResult(intent, REQUEST_SPEECH_TO_TEXT);
        } catch (ActivityNotFoundException e) {
            if (iSpeechToTextListener != null) {
                iSpeechToTextListener.speechToTextFailed(e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent iData) {
        super.onActivityResult(iRequestCode, iResultCode, iData);
        // Other request codes, and any result while no listener is set, go only to the base class.
        if (iRequestCode == REQUEST_SPEECH_TO_TEXT && iSpeechToTextListener != null) {
            ArrayList<String> results = iData == null ? null : iData.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first result is used. A cancel, a missing data intent or an empty list all
            // report the same fixed failure text.
            if (iResultCode == RESULT_OK && results != null && !results.isEmpty()) {
                iSpeechToTextListener.speechToTextSuccess(results.get(0));
            } else {
                iSpeechToTextListener.speechToTextFailed("No speech recognized");
            }
        }
    }

    /** The word at the editor's cursor (the side tabs' dictionary and synonyms look it up). */
    public String getWordByCurrentCursorPosition() {
        return iMainFragment.getEditorFragment().getWordByCurrentCursorPosition();
    }

    /** The settings screen has signed the user out (AppController, Facebook, Google): the menu is redrawn for it. */
    public void signout() {
        // Recreates the options menu so its next display reflects the signed-out state.
        invalidateOptionsMenu();
    }

    /** Tell a friend: the app's share chooser with its message and store link. */
    public void spreadTheWord() {
        Utils.shareApp(this, getString(R.string.share_app_meassege));
    }

    public void setIgnoreOnboardingAndEnableKeyboard(boolean aIgnore) {
        iIgnoreOnboardingAndEnableKeyboard = aIgnore;
    }

    /** Opens the install wizard (enable the keyboard, make it the default) when the app should start from
     *  onboarding or this keyboard is not enabled and default, unless that is set to be ignored. */
    public void redirectToAnotherScreenIfNeeded() {
        // The ignore flag overrides both checks. Otherwise either condition opens the wizard; for
        // example, a keyboard that is enabled but not default still redirects.
        if (!iIgnoreOnboardingAndEnableKeyboard && (Pref.getPref().shouldStartFromOnboarding()
                || !InputMethodUtils.isEnabled(this) || !InputMethodUtils.isDefault(this))) {
            startActivity(new Intent(this, OnBoardingActivityV2.class));
        }
    }

    public void goToUpgradePage() {
        startActivity(new Intent(this, UpgradesActivity.class));
    }

    @Override
    public void trackEvent(String aAction, String aLabel, Long aValue) {
        // iGA comes from the base class; every event from this screen is sent under the write
        // category.
        iGA.sendEvent("write", aAction, aLabel, aValue);
    }

    @Override
    public void trackTiming(long aDuration, String aAction, String aLabel) {
        iGA.sendTiming("write", aDuration, aAction, aLabel);
    }

    /**
     * BI events from this screen are dropped.
     */
    @Override
    public void trackBIEvent(String aEventType, String aActionType, HashMap<String, String> aParamsMap) {
    }

    // This screen starts no Facebook sign-in of its own (SigninActivity does): nothing to answer.
    @Override
    protected void onFacebookSessionError(Throwable error) {
    }

    @Override
    protected void onRequestFacebookMEData(GraphUserWithInfo iUser) {
    }

    @Override
    protected void onFacebookOperationCanceled() {
    }

    @Override
    protected void onRequestFacebookMEFailure(FacebookRequestError error) {
    }

    @Override
    protected void onDestroy() {
        // The engine is created lazily, so it may never have been made.
        if (iTTS != null) {
            iTTS.shutdown();
        }
        // Clears the shared reference only if it is still this instance, so a newer MainActivity
        // that has already published itself stays reachable.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
