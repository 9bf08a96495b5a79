/*
 * Adds a word-prediction and correction candidate bar (GingerCandidateView) to the LatinIME
 * keyboard, along with swipe typing, auto-replace revert, long-press smart delete, hub text
 * results and several promotional bars, and wires all of them into the input method lifecycle.
 * onCreate initialises the shared singletons through initGingerComponents, registers broadcast
 * receivers and builds the helper bars; onDestroy unregisters them and clears the static instance.
 * Selection changes arrive through onUpdateSelection, or through manual triggers for editors
 * flagged in onStartInputView, and reach notifyUpdateSelection. That method reads the current
 * selection from KeyboardController's UpdateSelectionParams rather than from its own arguments,
 * then calls the superclass and onUpdateSelectionImpl. Text produced by the hub waits in static
 * fields until an editor whose id matches starts. Several entry points return early while
 * KeyboardController has not been created.
 */
package org.draterio.pckeyboard.ginger;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.evvofen.android.analytics.AppsFlyerEvents;
import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.KeyboardPref;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.keyboard.EditorInfoEx;
import com.evvofen.android.internal.controller.keyboard.InputConnectionEvents;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.settings.GingerKeyboardSettings;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.theme.SdkThemes;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.RunnableWrapper;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.cp.GingerCandidateHolder;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.evvofen.android.internal.view.rephrase.RephraseFTUEDialog;
import com.evvofen.android.internal.view.wp.GingerAutoReplaceObject;
import com.evvofen.android.internal.view.wp.GingerWPCandidateView;
import com.evvofen.android.internal.wp.PredictResult;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPHelper;
import com.evvofen.android.webdialog.WebDialogServiceConnector;
import com.evvofen.widget.emoji.EmojiView;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.draterio.pckeyboard.DictionaryDownloadManager;
import org.draterio.pckeyboard.Keyboard;
import org.draterio.pckeyboard.KeyboardSwitcher;
import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.LatinKeyboard;
import org.draterio.pckeyboard.LatinKeyboardView;
import org.draterio.pckeyboard.R;
import org.draterio.pckeyboard.SwipeTestingActivity;

/**
 * Implements the callback interfaces of the candidate views, the input-connection events, the
 * keyboard switcher and the speed-dial bar, so those components call back into this adapter rather
 * than into LatinIME directly.
 */
public class GingerLatinIMEAdapter extends LatinIME implements GeneralTrackerListener,
        GingerCandidateView.ImeTextContext,
        GingerWPCandidateView.OnSuggestionClick,
        CombinedInputMethodService.OnKeyboardStatusChangedListener,
        InputConnectionEvents.OnFinishComposingTextListener,
        InputConnectionEvents.OnStartWritingListener,
        KeyboardSwitcher.OnInputViewKeyboardChanged,
        SpeedDialAds.EditTextInterface {

    private static final int MANUAL_UPDATE_SELECTION_INTERVAL = 500;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
     */
    private static GingerLatinIMEAdapter sInstance;

    /**
     * These boxed flags stay null until something assigns them. onCreate sets only QuickFix,
     * AutoSpace and Swipe; the others get a value only when their preference key changes in
     * onSharedPreferenceChanged.
     */
    Boolean AutoCapitalize;
    Boolean AutoPanctuate;
    Boolean AutoReplace;
    Boolean AutoSpace;
    Boolean QuickFix;
    Boolean Swipe;
    Boolean WordPrediction;

    /**
     * Lazily built by findSignatureSentenceAtText. Only the keys are used, as a set of known
     * signature sentences; every value is an empty string.
     */
    private Hashtable<String, String> iAllSignatures;
    /**
     * The last word committed by a swipe, exposed through getDefaultToken. onKey clears it, and so
     * does onUpdateSelection unless the last user interaction was a swipe.
     */
    private String iDefaultToken;
    private GingerAnalytics iGA;
    private String iSignatureSentence;
    /**
     * Recorded in onStartInputView; onFinishInputView turns it into the session duration it
     * reports, and onStartInputView also uses it to throttle the open-event timestamp.
     */
    private long iStartInputViewTime;

    private String TAG = "GingerLatinIMEAdapter";
    private boolean DBG = false;
    private boolean DBG_LG = false; //if true will not trigger onUpdateSelection

    /**
     * Filled in onStartInputView from Build.BRAND, with "" for null; it is also the prefix of the
     * key built by getFieldId.
     */
    private String iBrand = "";
    /**
     * The current editor's package, or "" when no editor info is available; createKeyboardParams
     * reports it.
     */
    private String iPackageName = "";

    /**
     * Upgrade details found by initGingerComponents, handed to onKeyboardUpgrade at the next
     * onWindowShown and then cleared, so each upgrade is handled at most once.
     */
    private AppController.UpgradeInfo iUpgradeInfo = null;

    /**
     * While set, auto punctuation is forced off and language changes are forwarded to this
     * activity.
     */
    private SwipeTestingActivity iSwipeTestingActivity = null;
    final int DELETE_CHARS_AMOUNT = 5000;
    final int GET_CHARS_AMOUNT = 5000;
    /**
     * Both counts go back to DELETE_CHARS_AMOUNT at every onStartInputView.
     */
    int iBeforeCount = DELETE_CHARS_AMOUNT, iAfterCount = DELETE_CHARS_AMOUNT;

    private boolean iEnableRephraseKey = false;
    private boolean iDisableRephraseWithGrayButton = true;
    /**
     * Passed to the candidate view whenever rephrase is pressed.
     */
    private boolean iIsRephraseKeyEnabled = false;

    //The limit of the counter
    private final int ON_START_FOCUS_LIMIT = 3;

    /**
     * Created by initCandidateViewer and null until then, which is why most methods check it
     * before use.
     */
    public GingerCandidateView iGingerCandidateView;

    /**
     * Read from the "test-kb-pref" preferences in onCreate. When true, a finished swipe commits
     * the textual form of the swipe info instead of a predicted word.
     */
    public static boolean debugSwipe;

    // Editor text at the time the last swipe ended.
    String lastSwipeText = null;

    /**
     * The word most recently committed by a swipe; handleBackspaceOnSwipe deletes exactly this
     * many characters.
     */
    String mLastSwipedTextResult = "";
    KeyboardSwipeInfo lastKeyboardSwipeInfo = null;
    /**
     * The default suggestion captured when a swipe starts; onSwipeEnded checks its auto-replace
     * flag to decide whether the partly typed word is auto-replaced before the swiped word goes
     * in.
     */
    ISuggestion lastPredictedWord = null;

    WebDialogServiceConnector iWebDialogServiceConnector;
    /**
     * Candidate range that iTriggerMenualyUpdateSelectionRunnable passes on; onFinishInputView
     * resets both ends to -1, meaning no candidates.
     */
    private int iCachedTextContext_candidatesStart = -1;
    private int iCachedTextContext_candidatesEnd = -1;
    private long lastGPressedAt = 0;
    private int gPressedCounter = 0;

    public final int DEV_MODE_INTERVAL_LIMIT = 5000;
    public final int DEV_MODE_COUNTER_LIMIT = 5;

    /**
     * Zero means not yet computed; streamToDistance fills it on first use and reuses it
     * afterwards.
     */
    private float widthInCM = 0;

    private String iLastText = "", tMeAvailable = "";
    private final String TME_TAG = "TMe";

    /**
     * keyboard contextual menu, shown while text is selected
     */
    private KeyboardContextualMenu iKeyboardContextualMenu = new KeyboardContextualMenu();

    /**
     * Matches the dictionary status broadcasts handled by iDownloadProgressBroadcastReceiver; the
     * receiver is registered with this filter in onCreate.
     */
    IntentFilter filterUL = new IntentFilter("org.draterio.pckeyboard.dictionary_status");
    /**
     * Turns dictionary download progress into UI updates. A broadcast is ignored unless it names
     * the current input language's dictionary, and the status is shown either on the default
     * word-prediction bar or on the candidate view, depending on canShowDefaultWordPredication.
     */
    private BroadcastReceiver iDownloadProgressBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Bundle data = intent.getExtras();
            if (data != null) {
                String lang = data.getString("language");
                String status = data.getString("status");

                // Without a status or a candidate view there is nothing to update.
                if (status == null || iGingerCandidateView == null)
                    return;

                //ignore notifications for other languages
                String curDictionary = getInputLanguage();
                // Maps the input language to its dictionary name when it has one, so the
                // comparison below uses the same identifier that the broadcast carries.
                if (WPSettings.doesLanguageHaveDictionary(curDictionary))
                    curDictionary = WPSettings.getDictionaryForLang(curDictionary);

                if (!lang.equals(curDictionary)) {
                    Log.d(TAG, "langs does not match: " + lang + ", " + curDictionary);
                    return;
                }

                if (DBG)
                    Log.d(TAG, "got notification from DictionaryDownloadManager: " + status + ", " + lang);

                // Only the statuses "start", "done" and "stop" are acted on; any other status
                // falls through without effect.
                if (status.equals("start")) {
                    if (canShowDefaultWordPredication())
                        iDefaultWPCandidateView.showDownloadWPStart();
                    else
                        iGingerCandidateView.showWPDownloadStart();
                }

                if (status.equals("done")) {
                    if (canShowDefaultWordPredication())
                        iDefaultWPCandidateView.showDefaultWP(true, lang, false);
                    else {
                        iGingerCandidateView.showWPDownloadDone();
                        iGingerCandidateView.loadWordPredictionLang(lang, DictionaryDownloadManager.getLocalDictionariesDirectoryForLanguage(getApplicationContext(), lang), false);
                    }
                }

                if (status.equals("stop")) {
                    if (canShowDefaultWordPredication())
                        iDefaultWPCandidateView.showWPDownloadStop(lang);
                    else
                        iGingerCandidateView.showWPDownloadStop(lang);
                }

            }
        }
    };

    /**
     * Moves to the latest start time only when more than 500 ms have passed since the last value.
     * Example: stored 10,000 and new start 10,400 gives 10,500 < 10,400, false, so it is kept; a
     * new start at 10,600 replaces it.
     */
    private long iKeyboardOpenEventTriggeredAt;
    /**
     * The editor seen in the last onStartInput or onStartInputView; hub results and getEditorId
     * are matched against it.
     */
    private EditorInfo iRecentEditorInfo;

    /**
     * Replays the stored selection from UpdateSelectionParams with the cached candidate range and
     * composing=false; the new selection values come from KeyboardController, not from the caller.
     */
    Runnable iTriggerMenualyUpdateSelectionRunnable = new Runnable() {
        @Override
        public void run() {
            notifyUpdateSelection(KeyboardController.getInstance().getUpdateSelectionParams().getOldSelStart(), KeyboardController.getInstance().getUpdateSelectionParams().getOldSelEnd(), KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart(), KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd(), iCachedTextContext_candidatesStart, iCachedTextContext_candidatesEnd, false);
        }
    };

    /**
     * Like the runnable above, but takes the candidate range from UpdateSelectionParams and treats
     * the text as composing when predicting or when a candidate range exists (start != -1).
     */
    Runnable iManualOnUpdateSelectionRunnable = new Runnable() {
        @Override
        public void run() {
            notifyUpdateSelection(KeyboardController.getInstance().getUpdateSelectionParams().getOldSelStart(),
                    KeyboardController.getInstance().getUpdateSelectionParams().getOldSelEnd(),
                    KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart(),
                    KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd(),
                    KeyboardController.getInstance().getUpdateSelectionParams().getCandidatesStart(),
                    KeyboardController.getInstance().getUpdateSelectionParams().getCandidatesEnd(),
                    mPredicting || KeyboardController.getInstance().getUpdateSelectionParams().getCandidatesStart() != -1);
        }
    };

    /**
     * True only for editors matched by either of the two email-editor checks in onStartInputView;
     * while false, notifyUpdateSelectionIfNeeded never posts manual selection updates.
     */
    private boolean iEnableManualNotifyUpdateSelectionForThisEditor = false;
    private long iLastManualUpdateSelection = 0;
    /**
     * Raised around super.onKey, so any notifyUpdateSelectionIfNeeded call made from inside the
     * superclass key handling returns at once; the explicit call after super.onKey does the
     * notifying.
     */
    private boolean iPauseNotifyUpdateSelection;
    /**
     * Set when an input view starts and cleared by the first selection update afterwards, which
     * then calls onInputViewStarted once.
     */
    private boolean iOnStartingInputView;

    /**
     * Static cache keyed by getFieldId (a hash of brand plus field id) recording whether an editor
     * sends selection updates while typing; created lazily on the first write.
     */
    static HashMap<Integer, Boolean> sEditorSendingSelectionUpdatesResult;

    /*
     * Ginger settings
     */
    protected GingerKeyboardSettings iKeyboardSettings;
    /**
     * Set when initGingerComponents sees the first run; the next onStartInputView consumes it
     * instead of switching the keyboard state to usage.
     */
    private boolean iTransientFirstRun;
    RunnableWrapper iBGRunnableWrapper = new RunnableWrapper();
    RunnableWrapper iUIRunnableWrapper = new RunnableWrapper();

    /**
     * Opens the named zone panel when an open-zone broadcast arrives; the "panelName" extra
     * selects the panel.
     */
    private BroadcastReceiver iOpenGingerZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            String panelName = aIntent.getStringExtra("panelName");
            openGingerZone(panelName);
        }
    };

    /**
     * Opens a web URL from a broadcast only while the keyboard's input view is shown. Without a
     * window token for the input view it falls back to Utils.openWebUrl; otherwise it hands the
     * URL to openWebBrowserDialog.
     */
    private BroadcastReceiver iOpenWebViewDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            String url = aIntent.getStringExtra("url");
            String title = aIntent.getStringExtra("title");

            if (!mService.isInputViewShown()) {
                /*
                 * websites should not be opened when keyboard is not in use
                 */
                return;
            }

            IBinder windowToken = null;
            View inputView = getInputView();
            if (inputView != null) {
                windowToken = inputView.getWindowToken();
            }
            if (windowToken == null) {
                Utils.openWebUrl(getContext(), url);
                return;
            }
            openWebBrowserDialog(url, title, windowToken);
        }
    };

    /**
     * Posted by showSpeedDialAds. It shows the bar only once the input view exists and has been
     * laid out (width > 0), and it clears the posted flag on every path so the bar can be posted
     * again.
     */
    private Runnable iShowSpeedDialAdsRunner = new Runnable() {
        @Override
        public void run() {
            View inputView = getInputView();
            if (inputView != null && inputView.getWidth() > 0) {
                try {
                    iSpeedDialAds.showInPopup(inputView, inputView.getWidth());
                } catch (WindowManager.BadTokenException e) {
                    iSpeedDialAds.hide();

                    Map<String, String> params = new ArrayMap<String, String>();
                    params.put("reason", e.toString());
                    SplunkAlert.getInstance().sendAlert("adMarketPlaceBarShowingError", params);
                }
            }
            iShowSpeedDialAdsRunnerPosted = false;
        }
    };

    /**
     * Guards against posting iShowSpeedDialAdsRunner twice; hideSpeedDialAds uses it to know
     * whether a post has to be cancelled.
     */
    private boolean iShowSpeedDialAdsRunnerPosted;

    /**
     * On each keyboard-idle broadcast the speed-dial data is refreshed, but only if it has
     * expired.
     */
    private BroadcastReceiver iOnKeyboardIdle = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            iSpeedDialAds.refreshDataIfExpired();
        }
    };

    /**
     * Tracks whether iOnKeyboardWritingIdle is registered, so registration, unregistration and
     * KeyboardController's request counter stay balanced.
     */
    private boolean registeredToOnKeyboardWritingIdle;
    /**
     * On writing idle, shows the rate-us bar first. Once rate-us has been triggered it shows the
     * tell-a-friend bar, unless that one has also been triggered. Nothing is shown while the
     * contextual menu is up.
     */
    private BroadcastReceiver iOnKeyboardWritingIdle = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (iKeyboardContextualMenu.isShown()) {
                return;
            }

            if (iKeyboardRateUsBar.isTriggered()) {
                if (!iKeyboardTellAFriendBar.isTriggered()) {
                    showTellAFriendBar();
                }
            } else {
                showRateUsBar();
            }
        }
    };

    public static GingerLatinIMEAdapter getInstance() {
        return sInstance;
    }

    /**
     * Main initialization of the input method component. Be sure to call to
     * super class.
     */
    @Override
    public void onCreate(InputMethodService service) {
        // The superclass must create the service state first; this method relies on it, for
        // example on mService, mKeyboardSwitcher and the resources.
        super.onCreate(service);

        sInstance = this;

        // Drops any hub text left pending so it cannot be applied to the new service instance.
        sHubResultText = null;

        // The settings object is built only once; onConfigurationChanged repeats the same guarded
        // construction in case it runs first.
        if (iKeyboardSettings == null) {
            iKeyboardSettings = new GingerKeyboardSettings();
            iKeyboardSettings.setInputMethodService(getService());
            iKeyboardSettings.setApiKey("GingerKeyboard");
            iKeyboardSettings.setImeTextContext(this);
        }

        initGingerComponents(iKeyboardSettings);

        Resources r = getResources();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mService);
        // QuickFix, AutoSpace and Swipe are loaded here with resource defaults; later changes
        // reach them through onSharedPreferenceChanged.
        QuickFix = pref.getBoolean("smart_writing_quick_fix", r.getBoolean(R.bool.default_quick_fix));
        AutoSpace = pref.getBoolean("smart_writing_auto_space", r.getBoolean(R.bool.default_auto_space));
        Swipe = pref.getBoolean("swipe_on", r.getBoolean(R.bool.default_swipe_on));

        SharedPreferences prefs = service.getSharedPreferences("test-kb-pref", Context.MODE_PRIVATE);
        debugSwipe = prefs.getBoolean("debug-swipe", false);

        // Paired with iDownloadProgressBroadcastReceiver for the whole service lifetime.
        registerReceiver(iDownloadProgressBroadcastReceiver, filterUL);

        // The prediction data handler is registered as a keyboard usage listener;
        // switchGingerWordPrediction saves it to disk before loading another language.
        mWppDataHandler = new WPPDataHandler();
        CombinedInputMethodService.getInstance().addOnKeyboardUsageListener(mWppDataHandler);

        // Both listeners are detached again in onDestroy by setting them to null.
        KeyboardController.getInstance().getInputConnectionEvents().setOnFinishComposingTextListener(this);
        KeyboardController.getInstance().getInputConnectionEvents().setOnStartWritingListener(this);

        BroadcastUtils.registerToOpenWebBrowserDialog(mService, iOpenWebViewDialogReceiver);
        BroadcastUtils.registerToOpenGingerZone(mService, iOpenGingerZoneReceiver);

        mKeyboardSwitcher.setOnInputViewKeyboardUpdated(this);

        boolean websiteShortcutsEnabled = pref.getBoolean("keys_website_shortcuts", r.getBoolean(R.bool.default_enable_website_shortcuts));
        // The initial enable state comes from the website-shortcuts preference;
        // onSharedPreferenceChanged updates it later.
        iSpeedDialAds = new SpeedDialAds(getService(), this, websiteShortcutsEnabled);
        BroadcastUtils.registerToOnKeyboardIdle(getService(), iOnKeyboardIdle);

        // Both bars get the application context rather than the service.
        iKeyboardRateUsBar = new KeyboardRateUsBar(getService().getApplicationContext());
        iKeyboardTellAFriendBar = new KeyboardTellAFriendBar(getService().getApplicationContext());
    }

    /**
     * Registers at most once, however often onWindowShown asks, and tells KeyboardController so it
     * tracks the pending idle request.
     */
    private void registerToOnKeyboardWritingIdle() {
        if (!registeredToOnKeyboardWritingIdle) {
            BroadcastUtils.registerToOnKeyboardWritingIdle(getService(), iOnKeyboardWritingIdle);
            KeyboardController.getInstance().keyboardWritingIdealRequestRegistered();
            registeredToOnKeyboardWritingIdle = true;
        }
    }

    /**
     * Safe to call repeatedly; it does nothing unless a registration is active.
     */
    private void unregisterToOnKeyboardWritingIdle() {
        if (registeredToOnKeyboardWritingIdle) {
            BroadcastUtils.unregisterLocal(getService(), iOnKeyboardWritingIdle);
            KeyboardController.getInstance().keyboardWritingIdealRequestUnregistered();
            registeredToOnKeyboardWritingIdle = false;
        }
    }

    /**
     * Loads emoji data on a separate thread only when it has not been loaded yet, so the caller is
     * not blocked.
     */
    private void loadEmoji() {
        if (EmojiView.isEmojiLoaded() == false) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Utils.setThreadName(this);
                    EmojiView.isEmojiAvailable(getContext());
                }
            });
            t.start();
        }
    }

    public void setSwipeTestingActivity(SwipeTestingActivity aSwipeTestingActivity) {
        iSwipeTestingActivity = aSwipeTestingActivity;
    }

    /**
     * Undoes onCreate: clears the static instance and the input-connection listeners, releases the
     * popup context, then unregisters receivers and tears down the dialog, menu and bars.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
        KeyboardController.getInstance().getInputConnectionEvents().setOnFinishComposingTextListener(null);
        KeyboardController.getInstance().getInputConnectionEvents().setOnStartWritingListener(null);
        GingerCandidateView.onDestoryService();
        PopupManager.getInstance().releaseKeybordContext();

        if (iGingerCandidateView != null) {
            iGingerCandidateView.onDestoryCandidatesView();
        }

        // Each of these receivers is nulled after unregistering, so a second pass skips it.
        if (iOpenWebViewDialogReceiver != null) {
            BroadcastUtils.unregisterLocal(mService, iOpenWebViewDialogReceiver);
            iOpenWebViewDialogReceiver = null;
        }

        if (iOpenGingerZoneReceiver != null) {
            BroadcastUtils.unregisterLocal(mService, iOpenGingerZoneReceiver);
            iOpenGingerZoneReceiver = null;
        }

        // The idle receiver is unregistered without a guard, unlike the two receivers above.
        BroadcastUtils.unregisterLocal(mService, iOnKeyboardIdle);
        unregisterToOnKeyboardWritingIdle();

        closeWebBrowserDialog(true);
        iKeyboardContextualMenu.onServiceDestory();
        iKeyboardRateUsBar.onServiceDestory();
        iKeyboardTellAFriendBar.onServiceDestory();
    }

    /**
     * Ignores every change until KeyboardController exists, and in that case the superclass
     * handler is skipped too. Otherwise the superclass runs first, then the key picks the single
     * field to refresh from the preferences, using the resource default when the key is unset.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (!KeyboardController.isCreated()) {
            return;
        }

        super.onSharedPreferenceChanged(prefs, key);

        Resources r = getService().getResources();
        if ("smart_writing_enable_word_prediction".equals(key)) {
            iEnableWordPrediction = prefs.getBoolean("smart_writing_enable_word_prediction", r.getBoolean(R.bool.default_enable_word_prediction));

            if (DBG) {
                Log.i(TAG, "Pref smart_writing_enable_word_prediction been updated to the value=" + iEnableWordPrediction);
            }

            // Changing the word-prediction setting rebuilds the candidates before the boxed mirror
            // is updated.
            reloadCandidates();

            if (WordPrediction == null || WordPrediction.booleanValue() != iEnableWordPrediction)
                WordPrediction = Boolean.valueOf(iEnableWordPrediction);
        } else if ("smart_writing_auto_replace".equals(key)) {
            boolean value = prefs.getBoolean("smart_writing_auto_replace", r.getBoolean(R.bool.default_auto_replace));
            if (AutoReplace == null || AutoReplace.booleanValue() != value)
                AutoReplace = Boolean.valueOf(value);
        } else if ("smart_writing_auto_capitalization".equals(key)) {
            boolean value = prefs.getBoolean("smart_writing_auto_capitalization", r.getBoolean(R.bool.default_auto_capitalization));
            if (AutoCapitalize == null || AutoCapitalize.booleanValue() != value)
                AutoCapitalize = Boolean.valueOf(value);
        } else if ("smart_writing_auto_punctuate".equals(key)) {
            boolean value = prefs.getBoolean("smart_writing_auto_punctuate", r.getBoolean(R.bool.default_auto_punctuate));
            // An attached swipe testing activity forces auto punctuation off whatever the
            // preference says.
            if (iSwipeTestingActivity != null)
                value = false;
            if (AutoPanctuate == null || AutoPanctuate.booleanValue() != value)
                AutoPanctuate = Boolean.valueOf(value);
        } else if ("smart_writing_auto_space".equals(key)) {
            boolean value = prefs.getBoolean("smart_writing_auto_space", r.getBoolean(R.bool.default_auto_space));
            if (AutoSpace == null || AutoSpace.booleanValue() != value)
                AutoSpace = Boolean.valueOf(value);
        } else if ("smart_writing_quick_fix".equals(key)) {
            boolean value = prefs.getBoolean("smart_writing_quick_fix", r.getBoolean(R.bool.default_quick_fix));
            if (QuickFix == null || QuickFix.booleanValue() != value)
                QuickFix = Boolean.valueOf(value);
        } else if ("swipe_on".equals(key)) {
            boolean value = prefs.getBoolean("swipe_on", r.getBoolean(R.bool.default_swipe_on));
            if (Swipe == null || Swipe.booleanValue() != value)
                Swipe = Boolean.valueOf(value);
        } else if ("keys_website_shortcuts".equals(key)) {
            boolean value = prefs.getBoolean("keys_website_shortcuts", r.getBoolean(R.bool.default_enable_website_shortcuts));
            // Website shortcuts are not mirrored in a field; the speed-dial bar is told directly.
            iSpeedDialAds.setEnableByUser(value);
        }
    }

    /**
     * Builds the candidate view when there is none or when force is set, destroying the old one
     * first and publishing the new one through GingerCandidateHolder. Whether or not it rebuilt,
     * it re-applies word prediction, creation, auto-replace settings and the action bar. Any
     * Throwable is logged and null is returned.
     */
    @Override
    protected View initCandidateViewer(boolean force) {
        try {
            if (iGingerCandidateView == null || force) {
                if (iGingerCandidateView != null) {
                    iGingerCandidateView.onDestoryCandidatesView();
                }

                iGingerCandidateView = new GingerCandidateView(getService(), iKeyboardSettings, this, getLocalCommandHandler(), false, isWordPredictionEnabled());
                GingerCandidateHolder.setGingerCandidateView(iGingerCandidateView);
                iGingerCandidateView.setOnSuggestionClick(this);
            }

            enableGingerWordPrediction(isWordPredictionEnabled());

            iGingerCandidateView.onCreateCandidatesView();
            iGingerCandidateView.setAutoReplaceSettings(mAutoReplaceOn, QuickFix, mAutoSpaceOn, mEmojiPredicitionOn);
            updateActionBarOnCandidateView(iIsActionBarEnabled);

            return iGingerCandidateView;

        } catch (Throwable e) {
            Log.e(TAG, "Error at initCandidateViewer() while create and init CandidateView", e);
        }
        return null;
    }

    /**
     * Does nothing until the candidate view exists.
     */
    private void enableGingerWordPrediction(boolean active) {
        if (iGingerCandidateView != null) {
            if (DBG)
                Log.i(TAG, "enableGingerWordPrediction() to " + active);

            iGingerCandidateView.enableWordPrediction(active);
        }
    }

    /**
     * Resets the focus counter and marks the start of a new input. On a fresh, non-restarting
     * start it schedules a check one second later: if no onStartInputView arrived by then, the
     * pending hub result is handled from here.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);

        Pref.getPref().isOrientationChange();

        iRecentEditorInfo = attribute;
        iOnStartingInputView = true;
        iOnStartInpupFocusConuter = 0;

        iOnStartInputViewCalled = false;
        if (!restarting) {
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (iOnStartInputViewCalled == false) {
                        onHandleHubResult();
                    }
                }
            }, 1000);

        }
    }

    /**
     * A pending hub result applies only when the recorded editor id contains the editor's package
     * and the full id matches. If the package is absent from the id, the pending result is
     * discarded. Example: id "com.app-7-body" with package "com.app" is compared in full against
     * createEditorId(info).
     */
    private boolean shouldHandleHubResult(final EditorInfo info) {
        if (sHubResultText != null && sHubEditorId != null) {
            if (sHubEditorId.contains(info.packageName)) {
                return createEditorId(info).equals(sHubEditorId);
            } else {
                sHubEditorId = null;
                sHubResultText = null;
            }
        }

        return false;
    }

    /**
     * Joins package name, field id and field name with dashes, for example "com.app-7-body"; null
     * editor info gives "".
     */
    private String createEditorId(final EditorInfo attribute) {
        if (attribute == null) {
            return "";
        }
        return attribute.packageName + "-" + attribute.fieldId + "-" + attribute.fieldName;
    }

    /**
     * Prepares per-editor state before the superclass starts the view: quirk flags, reset
     * counters, keyboard state and whether selection updates must be simulated. After the
     * superclass it configures the candidate views, auto-replace, popups and the speed-dial bar.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {

        if (DBG)
            Log.i(TAG, "onStartInputView");

        iOnStartInputViewCalled = true;
        Pref.getPref().isOrientationChange();

        iIsEditorResetComposingWhenCurserJumps = InputMethodUtils.isInsideEmailSamsungEditor(Build.BRAND, attribute.packageName, attribute);

        // Makes sure a user exists, anonymous if needed, before the keyboard is used.
        if (!AppController.getInstance().isUserProvisionedOrCompleteRegister()) {
            AppController.getInstance().doCreateAnonymousUser(null);
        }

        iStartInputViewTime = System.currentTimeMillis();

        iBeforeCount = iAfterCount = DELETE_CHARS_AMOUNT;
        iOnStartingInputView = true;
        iOnStartInpupFocusConuter = 0;

        // The first input view after a first run leaves the first-opened state in place; later
        // ones switch to normal usage.
        if (iTransientFirstRun) {
            iTransientFirstRun = false;
        } else {
            KeyboardPref.getPref().setKeyboardState(KeyboardPref.KeyboardState.GingerKeyboardUsage);
        }

        iRecentEditorInfo = attribute;
        iBrand = (Build.BRAND != null) ? Build.BRAND : "";
        iPackageName = (attribute != null && attribute.packageName != null) ? attribute.packageName : "";

        // Enables manual selection notification when either of the two InputMethodUtils
        // email-editor checks matches this brand and package, and disables it otherwise.
        if (!InputMethodUtils.isInsideEmailLGApp(iBrand, iPackageName)) {
            if (InputMethodUtils.isInsideEmailHTCApp(iBrand, iPackageName)) {
                iEnableManualNotifyUpdateSelectionForThisEditor = true;
            } else {
                iEnableManualNotifyUpdateSelectionForThisEditor = false;
            }
        } else {
            iEnableManualNotifyUpdateSelectionForThisEditor = true;
        }

        if (DBG)
            Log.d(TAG, "iEnableManualNotifyUpdateSelectionForThisEditor: " + iEnableManualNotifyUpdateSelectionForThisEditor);

        if (DBG) {
            Log.d(TAG, "attribute.inputType: " + attribute.inputType);
        }
        if (iEnableManualNotifyUpdateSelectionForThisEditor) {
            // For the first of those checks the flag is narrowed further and stays on only for one
            // specific inputType value.
            if (InputMethodUtils.isInsideEmailLGApp(iBrand, iPackageName)) {
                iEnableManualNotifyUpdateSelectionForThisEditor = (attribute.inputType == 49153);
            }
        }
        if (DBG) {
            Log.d(TAG, "iEnableManualNotifyUpdateSelectionForThisEditor: " + iEnableManualNotifyUpdateSelectionForThisEditor);
        }

		/*
         * start super LatinIME.onStartInputView(attribute,
		 * restarting)
		 */
        super.onStartInputView(attribute, restarting);

        // The default prediction bar is refreshed only when it is the one in use.
        if (canShowDefaultWordPredication() && iDefaultWPCandidateView != null) {
            iDefaultWPCandidateView.onStartInputView(iIsActionBarEnabled);
        }

        if (iGingerCandidateView != null) {
            iGingerCandidateView.onStartInputView(mKeyboardSwitcher.getInputView(), KeyboardController.getInstance().getUpdateSelectionParams().getCursorPos(), restarting);
        }

        EditorInfoEx editorInfo = KeyboardController.getInstance().getEditorInfo();
        // URL and email fields turn both auto-replace and quick fix off; auto space and emoji
        // prediction keep their settings.
        iShouldTurnOffAutoReplace = editorInfo.isUrlField() || editorInfo.isEmailField();

        if (iGingerCandidateView != null) {
            if (iShouldTurnOffAutoReplace) {
                iGingerCandidateView.setAutoReplaceSettings(false, false, mAutoSpaceOn, mEmojiPredicitionOn);
            } else {
                iGingerCandidateView.setAutoReplaceSettings(mAutoReplaceOn, QuickFix, mAutoSpaceOn, mEmojiPredicitionOn);
            }
        }

        // These editor quirk flags are cached once per input view; revertAutoReplace reads one of
        // them.
        iIsLGG2EmailApp = KeyboardController.getInstance().getEditorInfo().isInsideLGG2EmailEditor();
        iIsLGG3EmailApp = KeyboardController.getInstance().getEditorInfo().isInsideLGG3EmailEditor();
        iIsOneNoteApp = KeyboardController.getInstance().getEditorInfo().isInsideOneNoteEditor();

        if (!restarting) {
            if (iKeyboardOpenEventTriggeredAt + 500 < iStartInputViewTime) // keep a gap between two triggered periods
            {
                iKeyboardOpenEventTriggeredAt = iStartInputViewTime;
            }
        }

        PopupManager.getInstance().initKeyboardContext(getService(), getInputView());

        // The speed-dial bar is shown or hidden only on a fresh start, not on a restart of the
        // same input.
        if (!restarting) {
            if (iSpeedDialAds.canShow()) {
                showSpeedDialAds();
            } else if (iSpeedDialAds.isShown()) {
                hideSpeedDialAds();
            }
        }
    }

    /**
     * Hands any pending upgrade info to onKeyboardUpgrade once, then decides whether to listen for
     * writing-idle and show a bar. Times are keyboard-window usage times, not wall-clock times.
     */
    @Override
    public void onWindowShown() {
        super.onWindowShown();

        AppController.UpgradeInfo upgradeInfo = iUpgradeInfo;
        if (upgradeInfo != null) {
            iUpgradeInfo = null;
            onKeyboardUpgrade(upgradeInfo);
        }

        if (iKeyboardRateUsBar.isTriggered()) {
            // Example: rate-us triggered at usage time T; at T plus 5 hours, with the last bar
            // shown more than 10 minutes ago, the idle listener is registered and the
            // tell-a-friend bar can appear.
            if (!iKeyboardTellAFriendBar.isTriggered()) { // if rate us bar was triggered, and the share with friends bar wasn't, check to show share with friends when possible
                long triggeredAt = iKeyboardRateUsBar.getTriggeredTime();
                long keyboardUsageTime = KeyboardController.getKeyboardWindowUsageTime(getService()).getTime();

                // 4 hours after rate us bar, and no bar shown in the last 10 minutes
                if (triggeredAt + 14400000L < keyboardUsageTime &&
                        iShowedBarAt + 600000L < keyboardUsageTime) {
                    registerToOnKeyboardWritingIdle();
                }
            }
        } else // never showed rate us bar either
        {
            long keyboardUsageTime = KeyboardController.getKeyboardWindowUsageTime(getService()).getTime();
            // no bar shown in the last 24 hours
            if (iShowedBarAt + 86400000L < keyboardUsageTime) {
                registerToOnKeyboardWritingIdle();
            }
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        // The idle listener is tied to the window being visible and is dropped whenever it hides.
        unregisterToOnKeyboardWritingIdle();
    }

    private boolean iOnStartInputViewCalled;

    /**
     * Applies the pending hub text when the editor matches. On success the pending data is cleared
     * and the focus counter jumps to the limit, so no further attempts follow. Without a match,
     * the pending data is discarded once the counter has passed the limit.
     */
    private void onHandleHubResult() {
        if (shouldHandleHubResult(iRecentEditorInfo)) {
            if (DBG) {
                Log.i(TAG, "handle hub result: " + sHubResultText);
            }

            if (setTextResultFromHub(sHubResultText, sHubResultSelectionStart, sHubResultSelectionEnd)) {
                sHubResultText = null;
                sHubEditorId = null;
                iOnStartInpupFocusConuter = ON_START_FOCUS_LIMIT;
            }

        } else if (isFocusLimit()) {
            sHubResultText = null;
            sHubEditorId = null;
        }
    }

    //true if counter is greater than the limit
    private boolean isFocusLimit() {
        // Strictly greater: notifyUpdateSelection increments before checking, so updates 1 to 3
        // after a start still try the hub result and the fourth does not.
        return iOnStartInpupFocusConuter > ON_START_FOCUS_LIMIT;
    }

    private int iOnStartInpupFocusConuter;

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        if (DBG)
            Log.i(TAG, "onFinishInput");

        // Any popups still open are closed when input finishes.
        PopupManager.getInstance().dismissPopups();
    }

    /**
     * Passes the new language to the candidate view, refreshes its keyboard type, forwards the
     * language to a swipe testing activity (ignoring any failure there), then reconciles the
     * speed-dial bar with canShow.
     */
    @Override
    protected void onLanguageChanged(String prevLan, String newLang) {
        super.onLanguageChanged(prevLan, newLang);

        if (iGingerCandidateView != null) {
            iGingerCandidateView.onLanguageChanged(newLang);
            iGingerCandidateView.setKeyboardType(getKeyboardType());
        }
        if (iSwipeTestingActivity != null) {
            try {
                iSwipeTestingActivity.onKeyboardLanguageChanged(newLang);
            } catch (Throwable t) {
            }
        }

        if (iSpeedDialAds.canShow() && !iSpeedDialAds.isShown()) {
            showSpeedDialAds();
        } else if (!iSpeedDialAds.canShow() && iSpeedDialAds.isShown()) {
            hideSpeedDialAds();
        }
    }

    public CommandHandler getCommandHandler() {
        return sSettingsCommandHandler;
    }

    /**
     * Returns without effect before KeyboardController exists; otherwise the candidate view
     * selects from 0 to the length of the entire editor text.
     */
    public void selectAll() {
        if (!KeyboardController.isCreated()) {
            return;
        }
        String text = KeyboardController.getInstance().getEditingUtils().getEntireText();
        iGingerCandidateView.setSelection(0, text.length());
    }

    /**
     * Runs the replay at once on the main thread and posts it otherwise, so notifyUpdateSelection
     * always runs on the main thread.
     */
    public void triggerMenualyUpdateSelection() {
        if (Utils.isRunningOnMainThread()) {
            iTriggerMenualyUpdateSelectionRunnable.run();
        } else {
            postOnMainThread(iTriggerMenualyUpdateSelectionRunnable);
        }
    }

    @Override
    public void switchToEmojiMode(boolean byUser, boolean billing) {
        // The contextual menu and both bars are closed before the emoji panel replaces the
        // keyboard.
        hideKeyboardContextualMenu();
        hideRateUsBar(false);
        hideTellAFriendBar(false);

        super.switchToEmojiMode(byUser, billing);
    }

    /**
     * The system callback. It keeps the swipe token only when the last user interaction was a
     * swipe, marks that an update arrived, then defers to notifyUpdateSelection.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int candidatesStart,
                                  int candidatesEnd) {

        if (DBG_LG) {
            return;
        }

        if (DBG)
            Log.d("temp tag", "updateShiftKeyState, newSelEnd: " + newSelEnd);

        // 2: last user interaction was a swipe
        if(KeyboardController.getInstance().getEditingUtils().getLastUserInteraction() != 2){
            iDefaultToken = null;
        }

        onUpdateSelectionCalled = true;

        notifyUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd, true);
    }

    /**
     * Shared by the system callback and the manual triggers. Only the cursor-jump check uses the
     * arguments; everything after it reads the stored UpdateSelectionParams. The two post helpers
     * run their runnables inline, so the whole sequence happens synchronously on the calling
     * thread.
     */
    public void notifyUpdateSelection(final int oldSelStart,
                                      final int oldSelEnd, final int newSelStart, final int newSelEnd,
                                      final int candidatesStart, final int candidatesEnd, boolean allowNonExtractedView) {

        stopComposingIfCursorJumped(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);

        postOnBackgroundThreadHandler(new Runnable() {

            @Override
            public void run() {
                // Right after an auto-replace, records the editor text up to the replacement end,
                // without trailing spaces and newlines, so a later backspace can recognise the
                // replaced text (see willRevertAutoreplaceOnBackspace).
                if (mAR.mAutoReplaceJustAdded) {
                    String entireText = KeyboardController.getInstance().getCachedInputConnection().getEntireText();
                    if (entireText.length() > 0) {
                        if (mAR.mLastAutoReplaceTextAfterReplace == null) {
                            Log.e("autoreplace - keyboard", "mLastAutoReplaceTextAfterReplace = null, retireiving text: " + entireText + "|");
                            mAR.mLastAutoReplaceTextAfterReplace = entireText.substring(0, Math.min(Math.max(mAR.mLastAutoReplaceAfterCursorEnd, 0), Math.max(entireText.length(), 0)));
                        }

                        if (DBG) {
                            Log.d("autoreplace - keyboard", "mLastAutoReplaceTextAfterReplace: " + mAR.mLastAutoReplaceTextAfterReplace + "|");
                        }

                        //excluding latest spaces
                        for (int i = mAR.mLastAutoReplaceTextAfterReplace.length() - 1; i >= 0; i--) {
                            if (mAR.mLastAutoReplaceTextAfterReplace.charAt(i) == ' ' || mAR.mLastAutoReplaceTextAfterReplace.charAt(i) == '\n') {
                                mAR.mLastAutoReplaceTextAfterReplace = mAR.mLastAutoReplaceTextAfterReplace.substring(0, i);
                            } else {
                                break;
                            }
                        }

                        mAR.mLastAutoReplaceAfterCursorEnd = mAR.mLastAutoReplaceTextAfterReplace.length();

                        if (DBG) {
                            Log.d("autoreplace - keyboard", "mLastAutoReplaceTextBeforeReplace: " + mAR.mLastAutoReplaceTextBeforeReplace + "|");
                            Log.d("autoreplace - keyboard", "mLastAutoReplaceTextAfterReplace: " + mAR.mLastAutoReplaceTextAfterReplace + "|");
                            Log.d("autoreplace - keyboard", "mLastAutoReplaceBeforeCursorEnd: " + mAR.mLastAutoReplaceBeforeCursorEnd);
                            Log.d("autoreplace - keyboard", "mLastAutoReplaceTokenBefore: " + mAR.mLastAutoReplaceTokenBefore);
                        }

                        iGingerCandidateView.updateLastAutoReplaceText(mAR);
                    }
                    // The flag is cleared even when the editor text was empty, so the capture is
                    // attempted only once per auto-replace.
                    mAR.mAutoReplaceJustAdded = false;
                }
                // Composing means the superclass is predicting or the editor reports a candidate
                // range.
                final boolean composing = mPredicting || KeyboardController.getInstance().getUpdateSelectionParams().getCandidatesStart() != -1;
                Log.i("temp tag", "composing:" + composing);
                postOnMainThreadHandler(new Runnable() {

                    @Override
                    public void run() {

                        // The superclass update runs before onUpdateSelectionImpl, so the
                        // candidate view sees the state the superclass has already updated.
                        GingerLatinIMEAdapter.super.onUpdateSelection(KeyboardController.getInstance().getUpdateSelectionParams().getOldSelStart(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getOldSelEnd(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getCandidatesStart(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getCandidatesEnd());

                        onUpdateSelectionImpl(KeyboardController.getInstance().getUpdateSelectionParams().getOldSelStart(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getOldSelEnd(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getCandidatesStart(),
                                KeyboardController.getInstance().getUpdateSelectionParams().getCandidatesEnd(),
                                composing);

                        if (iOnStartingInputView) {
                            iOnStartingInputView = false;
                            onInputViewStarted();
                        }

                        // Counts updates since the input started; only the first three try to
                        // apply a pending hub result (see isFocusLimit).
                        iOnStartInpupFocusConuter++;
                        if (!isFocusLimit())
                            onHandleHubResult();

                        // Uses the argument rather than the stored params: a cursor at offset 0
                        // counts as the beginning for shift handling.
                        boolean isCursorAtBeginning = (newSelStart == 0 ? true : false);
                        updateShiftKeyState(getCurrentInputEditorInfo(), isCursorAtBeginning);

                        // After a swipe commit, the first update is skipped and the next one ends
                        // the swipe state; the skip flag is set in onSwipeEnded.
                        if (iSwipeJustEnded) {
                            if (ignoreFirstOnUpdateSelectionOnSwipeEnded == false) {
                                setSwipeEnded(false);
                            } else {
                                ignoreFirstOnUpdateSelectionOnSwipeEnded = false;
                            }
                        }

                        if (iSpeedDialAds.isShown()) {
                            // While the speed-dial bar is visible, every selection change searches
                            // it with the entire editor text.
                            iSpeedDialAds.search(getText());
                        }

                    }
                });
            }
        });
    }

    /**
     * Same threading rule as triggerMenualyUpdateSelection, but with the candidate range and
     * composing state taken from the stored params.
     */
    @Override
    public void manualOnUpdateSelectionRetry() {
        if (Utils.isRunningOnMainThread()) {
            iManualOnUpdateSelectionRunnable.run();
        } else {
            postOnMainThread(iManualOnUpdateSelectionRunnable);
        }
    }

    /**
     * Ensures settings and components exist (the same guarded setup as onCreate), flags an
     * orientation change when it differs from mOrientation, and lets the candidate view react
     * before the superclass handles the configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration conf) {
        if (iKeyboardSettings == null) {
            iKeyboardSettings = new GingerKeyboardSettings();
            iKeyboardSettings.setInputMethodService(getService());
            iKeyboardSettings.setApiKey("GingerKeyboard");
            iKeyboardSettings.setImeTextContext(this);
        }

        initGingerComponents(iKeyboardSettings);

        if (conf.orientation != mOrientation) {
            Pref.getPref().setOrientationChange(true);
        }

        if (iGingerCandidateView != null) {
            iGingerCandidateView.onConfigurationChanged(conf);
        }

        super.onConfigurationChanged(conf);
    }

    /**
     * Sends text line by line: each newline becomes an Enter key event instead of a committed
     * character. Example: "ab\ncd" commits "ab", sends Enter, then commits "cd"; consecutive
     * newlines send Enter repeatedly with no empty commits.
     */
    private void samsungS3CommitText(InputConnection ic, String aText) {
        if (DBG)
            Log.i("temp tag", "samsungS3CommitText");

        if (ic != null) {
            StringBuilder sb = new StringBuilder();
            for (char c : aText.toCharArray()) {
                if (c == '\n') {
                    if (sb.length() > 0) {
                        ic.commitText(sb, 1);
                    }
                    sb.setLength(0);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                } else {
                    sb.append(c);
                }
            }

            if (sb.length() > 0) {
                ic.commitText(sb, 1);
            }

            notifyUndoManager(ic);
        }
    }

    /**
     * Two cases. Text starting with a newline, then spaces, then another newline loses that prefix
     * ("\n  \nHi" gives "Hi"). Otherwise, when the candidate view's email-app version check
     * returns below 200000, lTrimSeparatorsV1 is applied. Text shorter than two characters, or a
     * newline-space start without the closing newline, is returned unchanged.
     */
    public String lTrimSeparators(final String aText) {
        if (aText == null) {
            return "";
        }

        String result = aText;
        int textLen = aText.length();
        if (textLen > 1) {
            if (aText.charAt(0) == '\n' && aText.charAt(1) == ' ') {
                int i = 2;
                for (; i < textLen; i++) {
                    if (aText.charAt(i) != ' ') {
                        break;
                    }
                }

                if (i < textLen && aText.charAt(i) == '\n') {
                    return aText.substring(i + 1);
                }
            } else if (GingerCandidateView.getEmailSamsungAppVersion(getService()) < 200000) {
                result = lTrimSeparatorsV1(aText);
            }
        }

        return result;
    }

    /**
     * Skips leading characters that are word separators or the letter 'X'. Example: if ',' and ' '
     * are separators, ", Xyz" becomes "yz". Null, empty or all-whitespace input gives "".
     */
    public String lTrimSeparatorsV1(final String aText) {
        if (aText == null || aText.length() == 0 || aText.trim().length() == 0) {
            return "";
        }

        int i = 0;
        while (i < aText.length() && (isWordSeparator(aText.charAt(i)) || aText.charAt(i) == 'X')) {
            i++;
        }
        return aText.substring(i);
    }

    /**
     * Removes trailing spaces and newlines only, so tabs stay. Example: "abc \n " gives "abc";
     * text made only of spaces and newlines gives "".
     */
    public String rTrimSeparators(final String aText) {
        if (aText == null) {
            return "";
        }

        String result = "";
        int i = aText.length() - 1;
        while (i >= 0) {
            if (aText.charAt(i) != '\n' && aText.charAt(i) != ' ') {
                break;
            }

            i--;
        }

        result = aText.substring(0, i + 1);

        return result;
    }

    @Override
    public void trackEvent(String action, String label, Long value) {
        // Every event is filed under the current keyboard track category.
        iGA.sendEvent(KeyboardPref.getPref().getCurrentKeyboardTrackCategory(), action, label, value);
    }

    @Override
    public void trackTiming(long timeLen, String action, String lable) {
        iGA.sendTiming(KeyboardPref.getPref().getCurrentKeyboardTrackCategory(), timeLen, action, lable);
    }

    /**
     * The service argument is not used; the locale comes from the language switcher and may be
     * empty.
     */
    @Override
    public String getInputLocale(InputMethodService service) {
        String lang = mLanguageSwitcher.getInputLanguage();
        if (DBG)
            Log.i(TAG, new StringBuilder().append("Keyboard locale is: ").append(Utils.isEmpty(lang) ? "empty!" : lang).toString());
        return lang;
    }

    /**
     * Called from onCreate and onConfigurationChanged. It initialises the preference, alert and
     * analytics singletons, creates AppController only once, reports an app upgrade, records
     * first-run state, and on a first install matches the SDK theme to the keyboard theme (1 for
     * dark, 0 otherwise). First-run is then cleared and saved, so later calls take the usage
     * branch.
     */
    private void initGingerComponents(GingerSettings aKeyboardSettings) {
        Pref.init(getApplicationContext());
        KeyboardPref.init(getApplicationContext());
        SplunkAlert.init(getApplicationContext());
        iGA = GingerAnalytics.init(getApplicationContext());

        if (!AppController.isInstanceCreated()) {
            AppController.init(getApplicationContext(), aKeyboardSettings);
        }
        LatinThemes.init(this);
        // the correction bar's free capacity (its pen button asks it)
        FeatureCapacityManager.init(getApplicationContext());
        iUpgradeInfo = AppController.getInstance().isAppBeenUpgraded();
        if (iUpgradeInfo != null) {
            iGA.sendEvent(KeyboardPref.getPref().getCurrentKeyboardTrackCategory(), "AppUpgrade", iUpgradeInfo.oldVersionCode + "/" + iUpgradeInfo.newVersionCode, null);
        }

        if (KeyboardPref.getPref().isFirstRun()) {
            iTransientFirstRun = true;
            KeyboardPref.getPref().setKeyboardState(KeyboardPref.KeyboardState.GingerKeyboardFirstOpened);
        } else {
            KeyboardPref.getPref().setKeyboardState(KeyboardPref.KeyboardState.GingerKeyboardUsage);
        }

        if (Pref.getPref().isFirstInstall() && iTransientFirstRun) {
            // Setting initial theme selection to match the selected keyboard theme,
            // this is done only once at installation time
            final int defaultDarkThemeIndex = ThemeProvider.getSelectedKeyboardThemeProps(getService()).isDark() ? 1 : 0;
            SdkThemes.getInstance().setCurrentTheme(defaultDarkThemeIndex);
            mKeyboardSwitcher.setCurrentThemeIndex(defaultDarkThemeIndex);
        }

        KeyboardPref.getPref().setFirstRun(false);
        KeyboardPref.getPref().savePreferences(getService());

        // Extra test tooling is initialised only for a super user.
        if (AppController.isInstanceCreated() && AppController.getInstance().getIsSuperUser()) {
            Test.init(mService);
        }
    }

    /**
     * Returns the last sentence of aText when its trimmed form is a known signature, untrimmed so
     * the caller gets the exact text; null otherwise. The signature set is built once from
     * resources, dropping one leading and one trailing character when it is either of the two
     * marker code points.
     */
    private String findSignatureSentenceAtText(String aText) {
        if (iAllSignatures == null) {
            String[] sigs = getService().getResources().getStringArray(R.array.all_signatures);
            iAllSignatures = new Hashtable<String, String>(sigs.length);
            for (String s : sigs) {
                int Length = s.length();
                int StartIdx = (s.charAt(0) == (char) 0x200E ||
                        s.charAt(0) == (char) 0x200F) ? 1 : 0;
                int EndIdx = (s.charAt(Length - 1) == (char) 0x200E ||
                        s.charAt(Length - 1) == (char) 0x200F) ? s.length() - 1 : s.length();

                iAllSignatures.put(s.substring(StartIdx, EndIdx), "");
            }
        }

        if (aText != null && aText.length() > 0) {
            String[] sentences = GingerTextUtils.splitToSentences(aText);
            if (sentences != null && sentences.length > 0) {
                String lastSentence = sentences[sentences.length - 1];
                if (iAllSignatures.containsKey(lastSentence.trim())) {
                    return lastSentence;
                }
            }
        }

        return null;
    }

    private HashMap<String, String> createKeyboardParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Reports the current package, or "" when there is none.
        params.put("Application", Utils.hasContent(iPackageName) ? iPackageName : "");

        return params;
    }

    @Override
    protected void onGMenuPressed() {
        // The G menu key opens the emoji panel, marked as a user action.
        switchToEmojiMode(true, true);
    }

    /**
     * Asks the candidate view to rephrase when online and shows a toast when offline. If the
     * window token is stale, it pushes the current input view into the settings and retries once,
     * logging a second failure.
     */
    protected void onRephrasePressed() {
        if (DBG) {
            Log.i(TAG, "onRephrasePressed");
        }

        if (iGingerCandidateView != null) {
            try {
                if (NetworkUtils.isConnected(getService())) {
                    iGingerCandidateView.onRephrasePressed(iIsRephraseKeyEnabled);
                } else {
                    ToastCentered.makeText(getService(), R.string.lbl_no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            } catch (WindowManager.BadTokenException ex)
            {
                View input = getInputView();
                if (input != null && input.getWindowToken() != null) {
                    iKeyboardSettings.setInputView(input);
                    iGingerCandidateView.setGingerKeyboardSettings(iKeyboardSettings);

                    try {
                        iGingerCandidateView.onRephrasePressed(iIsRephraseKeyEnabled);
                    } catch (WindowManager.BadTokenException e2) {
                        Log.w(TAG, "Unable to open the FTUE / rephrase window ! ", e2);
                    }
                }
            }
        }
    }

    /**
     * Concatenates leading text, the current selection and trailing text.
     */
    private String getTextFromContext(TextContext context) {
        return context.getLeadingText() + getSelectedText(context) + context.getTrailingText();
    }

    /**
     * The context argument is not used; the selection is read from the live input connection, and
     * a missing connection or selection gives "".
     */
    private String getSelectedText(TextContext context) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            CharSequence v = ic.getSelectedText(0);
            if (v != null) {
                return v.toString();
            }
        }
        return "";
    }

    /**
     * "" means no prediction engine is loaded yet.
     */
    public String getCurrentLanguage() {
        if (iGingerCandidateView != null && iGingerCandidateView.getiWP() != null)
            return iGingerCandidateView.getiWP().getCurrentLanguage();
        return "";
    }

    /**
     * If the requested language is already loaded, or has no dictionary, the candidate view shows
     * word prediction only, turned off temporarily when the locale maps to no language. Otherwise
     * pending prediction data is saved and the dictionary is loaded 50 ms later on the main
     * thread, with a flag saying whether it is still downloading.
     */
    @Override
    public void switchGingerWordPrediction(final String lang, final String langPath) {
        if (DBG)
            Log.d(TAG, "switchGingerWordPrediction: " + lang + " ,current: " + getCurrentLanguage());

        String curLang = getCurrentLanguage();

        if ((!curLang.equals("") && lang.equals(curLang)) || !WPSettings.doesLanguageHaveDictionary(lang)) {
            if (iGingerCandidateView != null) {
                boolean tempTurnOff = (GingerSettings.getLanguageFromLocale(lang) == null);
                iGingerCandidateView.showWordPredictionOnly(tempTurnOff);
            }
        } else {
            mWppDataHandler.saveToDisk();
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (iGingerCandidateView != null) {
                        iGingerCandidateView.loadWordPredictionLang(lang, langPath, mDictionaryDownloadManager.isDictionaryBeingDownloaded(lang));
                    }
                }
            }, 50);
        }
    }

    /**
     * Only one bar is visible at a time. Hiding the candidate view shows the default prediction
     * bar when allowed, or defers to checkToShowDefaultWPBarWithAB.
     */
    @Override
    public void setCandidatesViewShownForGinger(boolean shown) {
        if (DBG)
            Log.d("Tali", "setCandidatesViewShownForGinger: " + shown);

        if (iGingerCandidateView == null)
            return;

        if (shown) {
            iGingerCandidateView.setVisibility(View.VISIBLE);
            iDefaultWPCandidateView.setVisibility(View.GONE);
        } else {
            iGingerCandidateView.setVisibility(View.GONE);

            if (canShowDefaultWordPredication()) {
                iDefaultWPCandidateView.turnOnWP(true);
                iDefaultWPCandidateView.setVisibility(View.VISIBLE);
                iDefaultWPCandidateView.showDefaultWP(hasDictionaryForCurrentLanguage(), mInputLocale, mDictionaryDownloadManager.isDictionaryBeingDownloaded(mInputLocale));
            } else {
                checkToShowDefaultWPBarWithAB();
            }
        }
    }

    /**
     * The editor counts as empty if KeyboardController says so or if its cached text is only
     * whitespace; an empty editor gets a toast instead of a rephrase.
     */
    @Override
    public void openRephrase() {
        boolean isEmptyRephrase = KeyboardController.getInstance().getEditingUtils().isEditorEmpty();
        if (!isEmptyRephrase) {

            String text = KeyboardController.getInstance().getCachedInputConnection().getEntireText();

            //the cached text may be empty even when the editor is not
            if (text == null || text.trim().length() == 0) {
                isEmptyRephrase = true;
            }
        }

        if (isEmptyRephrase) {
            ToastCentered.makeText(getService(), R.string.lbl_enter_text_to_rephrase, Toast.LENGTH_SHORT).show();
        } else {
            onRephrasePressed();
        }
    }

    @Override
    public int getLastKeyPressed() {
        return mCurrentPrimaryKey;
    }

    /**
     * Known panel names preselect the zone panel; any other name leaves the previous choice, and
     * the zone opens in every case.
     */
    public void openGingerZone(String aPanelName) {
        if (TextUtils.equals(aPanelName, "links")) {
            LatinKeyboardView.setGingerZoneNextPanel(LatinKeyboardView.GingerZonePanelType.Links);
        } else if (TextUtils.equals(aPanelName, "games")) {
            LatinKeyboardView.setGingerZoneNextPanel(LatinKeyboardView.GingerZonePanelType.Games);
        } else if (TextUtils.equals(aPanelName, "themes")) {
            LatinKeyboardView.setGingerZoneNextPanel(LatinKeyboardView.GingerZonePanelType.Themes);
        } else if (TextUtils.equals(aPanelName, "settings")) {
            LatinKeyboardView.setGingerZoneNextPanel(LatinKeyboardView.GingerZonePanelType.Settings);
        }

        switchToGingerZone(true, true);
    }

    @Override
    public void openGingerZone() {
        switchToGingerZone(true, true);
    }

    @Override
    public String getEditorId() {
        // Uses the same format as createEditorId, so hub callers can hand it back through
        // setHubResult.
        return iRecentEditorInfo != null ? createEditorId(iRecentEditorInfo) : "";
    }

    @Override
    public String getDefaultToken() {
        return iDefaultToken;
    }

    @Override
    public boolean isKeyboardShown() {
        return getInputView() == null ? false : getInputView().isShown();
    }

    @Override
    public boolean isCandidateShown() {
        return ((CombinedInputMethodService) mService).isCandidateFrameShown();
    }

    @Override
    public void refreshEmojiRecents() {
        if (getEmojiMainPanel() != null)
            getEmojiMainPanel().notifyRecentChanged(true);

    }

    public static void setHubCommandHandler(CommandHandler aHubCommandHandler) {
        sSettingsCommandHandler = aHubCommandHandler;
    }

    /**
     * Stores a result for an editor until onHandleHubResult applies or discards it; the fields are
     * static, so a newer call replaces a pending result.
     */
    public static void setHubResult(String aResultText, int aSelectionStart, int aSelectionEnd, String aEditorId) {
        sHubResultText = aResultText;
        sHubResultSelectionStart = aSelectionStart;
        sHubResultSelectionEnd = aSelectionEnd;
        sHubEditorId = aEditorId;
    }

    /**
     * Replaces [aStart, aEnd] with the hub text and moves the cursor after it 250 ms later. For an
     * insertion point that follows a non-whitespace character, a space is prefixed. Example:
     * "Hello" with start=end=5 and "world" inserts " world" and places the cursor at 11. Any
     * failure gives false.
     */
    private boolean setTextResultFromHub(final String aResultText, final int aStart, final int aEnd) {
        try {
            final GingerCandidateView view = iGingerCandidateView;

            String text = aResultText;
            if (aStart == aEnd) {
                String editorText = KeyboardController.getInstance().getCachedInputConnection().getEntireText();
                if (aStart > 0 && editorText != null && aStart <= editorText.length()) {
                    char charBeforeForSelection = editorText.charAt(aStart - 1);
                    if (charBeforeForSelection != ' ' && charBeforeForSelection != '\n' && charBeforeForSelection != '\t') {
                        text = " " + text;
                    }
                }
            }

            KeyboardController.getInstance().getEditingUtils().replace(aStart, aEnd, text);
            final int selectionPosition = aStart + text.length();

            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    view.setSelection(selectionPosition);
                }
            }, 250);

            return true;
        } catch (Throwable t) {
            Log.w(TAG, "Unable to set text from hub result!", t);
        }

        return false;
    }

    /**
     * False until a candidate view exists; otherwise the candidate view decides.
     */
    @Override
    protected boolean isGingerWordPredicationActive() {
        if (iGingerCandidateView == null) {
            return false;
        }

        return (iGingerCandidateView == null) ? false : iGingerCandidateView.isWordPredictionActive();
    }

    /**
     * A suggestion is picked only while a word is being composed; the return value tells the
     * caller whether it was.
     */
    @Override
    public boolean onWordPredictionSuggestionClick(int index, String word, String typedWord,
                                                   PredictionMode type, String addedText, boolean autoReplace,
                                                   boolean fromQuickAccessBar) {
        boolean checkPicking = mPredicting;
        if (checkPicking) {
            pickSuggestionManually(index, word, typedWord);
        }
        return checkPicking;
    }

    @Override
    public void onWordPredictionSuggestionCommitedWithSpace() {
        mJustAddedAutoSpace = true;
        if (DBG)
            Log.d("temp tag", "mJustAddedAutoSpace = true -> onWordPredictionSuggestionCommitedWithSpace");
    }

    /**
     * With prediction active, the candidate view's top suggestion (or null when there is none)
     * becomes the best word before the superclass picks.
     */
    @Override
    protected boolean pickDefaultSuggestion() {
        if (isGingerWordPredicationActive()) {
            ISuggestion topSuggestion = iGingerCandidateView.getDefaultWordPredictionSuggestion();
            mBestWord = (topSuggestion != null ? topSuggestion.text() : null);
        }

        return super.pickDefaultSuggestion();
    }

    /**
     * Auto-replace is switched off while the candidate view exists but is not visible, and the
     * resulting settings are pushed to the candidate view.
     */
    @Override
    protected void updateCorrectionMode() {
        super.updateCorrectionMode();
        if (mAutoReplaceOn && iGingerCandidateView != null && iGingerCandidateView.getVisibility() != View.VISIBLE) {
            mAutoReplaceOn = false; //if the candidate view is not shown, we should not perform autoreplace
        }

        if (iGingerCandidateView != null) {
            iGingerCandidateView.setAutoReplaceSettings(mAutoReplaceOn, QuickFix, mAutoSpaceOn, mEmojiPredicitionOn);
        }
    }

    /**
     * Always returns 0; the suggestion fetched when prediction is active is not used.
     */
    @Override
    protected int autoCompleteWithTheCurrentSuggestion() {
        if (isGingerWordPredicationActive()) {
            iGingerCandidateView.getDefaultWordPredictionSuggestion();
        }
        return 0;
    }

    @Override
    protected boolean shouldSendKeyCharOnModifiedKeyDownUp() {
        // True only when KeyboardController exists and the editor matches either of the two app
        // checks on EditorInfoEx.
        return !KeyboardController.isCreated() ? false : KeyboardController.getInstance().getEditorInfo().isInsideSnapchat()
                || KeyboardController.getInstance().getEditorInfo().isInsideNineApp();
    }

    @Override
    public String getComposingText() {
        if (DBG)
            Log.d("temp tag", "getComposingText: mPredicting: " + mPredicting + ", mComposing: " + mComposing);
        // Returns null unless a word is being composed.
        if (mPredicting && mComposing != null) {
            return mComposing.toString();
        }

        return null;
    }

    /**
     * A non-null composing word becomes the composing text, with pre kept as its context, and
     * prediction starts. A null composing word commits what was typed, but only if a word was
     * being composed.
     */
    @Override
    public void setComposingText(String pre, String composing) {
        if (DBG) {
            Log.e(TAG, "setComposingText: " + composing);
        }

        if (composing != null) {
            composing_SetText(composing);
            if (pre != null)
                iComposingContext = new StringBuffer(pre);
            else
                iComposingContext = null;
            mPredicting = true;
        } else {
            if (mPredicting) {
                commitTyped(getCurrentInputConnection(), true);
            }
        }
    }

    @Override
    public void onShiftStateChanged(final int oldState, final int newState) {
        if (iGingerCandidateView != null) {
            iGingerCandidateView.onShiftStateChanged(oldState, newState);
        }
    }

    /**
     * Resolves the start activity by name at runtime and launches it in a new task, since the
     * context may not be an activity. A missing class or activity produces a toast instead of a
     * crash.
     */
    public static void openLoginScreen(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName("com.evvofen.android.app.activities.StartActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            Toast.makeText(context, "This keyboard does not contains com.evvofen.android.app.activities.StartActivity activity class.", Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "This keyboard does not contains SigninActivity activity.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches the dialog to the keyboard's window token as an attached dialog with a 50% dim, so
     * getInputView must not be null here.
     */
    private void setDialogParams(final Dialog dialog) {
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.windowAnimations = R.style.PopupDialogAnimation;
        wlp.token = getInputView().getWindowToken();
        wlp.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        wlp.dimAmount = 0.5f;

        window.setAttributes(wlp);

        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        /*
         * Dismiss Dialog on touch outside
         */
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Created once and reused. Commands 15 to 18 are handled here; any other id goes to the static
     * settings handler, or yields false when none is set.
     */
    @Override
    public CommandHandler getLocalCommandHandler() {
        if (iCommandHandler == null) {
            iCommandHandler = new CommandHandler() {
                @Override
                public boolean onHandleCommand(int aCommandId, String aText, ContextualElement aContextualElement) {
                    // 15: rephrase / FTUE
                    if (aCommandId == 15) {
                        onRephrasePressed();
                        // The first-use rephrase dialog appears until the user has confirmed it.
                        if (!Pref.getPref().getIsConfirmedRephraseDialog()) {
                            Dialog dialog = RephraseFTUEDialog.build(getApplicationContext());
                            setDialogParams(dialog);
                            dialog.show();
                        }
                        return true;
                    }

                    // 16: emoji
                    if (aCommandId == 16) {

                        switchToEmojiMode(true, true);
                        return true;
                    }

                    // 17: settings
                    if (aCommandId == 17) {
                        launchKeyboardSettingsDialog(null);
                        return true;
                    }
                    // 18: word prediction modes
                    if (aCommandId == 18) {
                        if (iGingerCandidateView == null)
                            return true;

                        // Toggling is allowed only when the candidate view enables the modes
                        // toggle, and it happens only while the prediction bar is visible;
                        // otherwise a no-connection toast is shown.
                        boolean isWifiConnected = iGingerCandidateView.isBtnModesToggleEnabled();
                        if (isWifiConnected) {
                            boolean wordPredictionBarShown = iGingerCandidateView.isWPBarVisible();
                            if (wordPredictionBarShown)
                                iGingerCandidateView.toggleCandidatesBarsFromHub();
                        } else {
                            ToastCentered.makeText(getApplicationContext(), R.string.lbl_no_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }

                    return sSettingsCommandHandler != null ? sSettingsCommandHandler.onHandleCommand(aCommandId, aText, aContextualElement) : false;
                }
            };
        }
        return iCommandHandler;
    }

    private void openWebBrowserDialog(String url, String title, IBinder windowToken) {
        if (DBG) {
            Log.w(TAG, "WebviewDialog support was not included in this build. Please set Definitions.ENABLE_WEBVIEW_DIALOG_SUPPORT to true");
            ToastCentered.makeText(getService(), "WebviewDialog support was not included in this build. Please set Definitions.ENABLE_WEBVIEW_DIALOG_SUPPORT to true", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false when no web dialog connector exists; otherwise returns the connector's result.
     */
    private boolean closeWebBrowserDialog(boolean force) {
        if (iWebDialogServiceConnector == null) {
            return false;
        }

        return iWebDialogServiceConnector.closeDialog(force);
    }

    final Context getContext() {
        return mService;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open web dialog first and the key is consumed; otherwise it goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && closeWebBrowserDialog(false)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public GingerCandidateView getGingerCandidateView() {
        return iGingerCandidateView;
    }

    @Override
    protected boolean switchPanelMode(boolean aHideInput, boolean aHideCandidatesBar) {
        return super.switchPanelMode(aHideInput, aHideCandidatesBar);
    }

    @Override
    public void onInputViewKeyboardChanged(LatinKeyboard keyboard) {
	    /*
	     * Specifying that candidate view should be visible when
		 * Symbols keyboard is on
		 */
        boolean forceShowCandidateView = (keyboard != null) ? keyboard.isSymbolsKeyboard() : false;
        if (iGingerCandidateView != null) {
            iGingerCandidateView.forceActiveWordPredictionWhenHidden(forceShowCandidateView);
        } else if (DBG) {
            Log.w(TAG, "calling onInputViewKeyboardChanged while iGingerCandidateView is null!");
        }
    }

    private KeyboardRateUsBar iKeyboardRateUsBar;
    private KeyboardTellAFriendBar iKeyboardTellAFriendBar;
    private long iShowedBarAt;
    private SpeedDialAds iSpeedDialAds;

    /**
     * Posts the show runnable at most once until it runs or is cancelled.
     */
    private void showSpeedDialAds() {
        if (!iShowSpeedDialAdsRunnerPosted) {
            iMainHandler.post(iShowSpeedDialAdsRunner);
            iShowSpeedDialAdsRunnerPosted = true;
        }
    }

    /**
     * Cancels a pending show before hiding, so a queued show cannot bring the bar back.
     */
    private void hideSpeedDialAds() {
        if (iShowSpeedDialAdsRunnerPosted) {
            iMainHandler.removeCallbacks(iShowSpeedDialAdsRunner);
            iShowSpeedDialAdsRunnerPosted = false;
        }
        iSpeedDialAds.hide();
    }

    //Interface implementation
    @Override
    public String getText() {
        // Returns "" until KeyboardController exists.
        if (!KeyboardController.isCreated()) {
            return "";
        }
        return KeyboardController.getInstance().getEditingUtils().getEntireText();
    }

    @Override
    public boolean setText(String aText) {
        if (!KeyboardController.isCreated()) {
            return false;
        }

        return KeyboardController.getInstance().getEditingUtils().replace(0, 2000, aText);
    }

    @Override
    public boolean sendSearch() {
        if (!KeyboardController.isCreated()) {
            return false;
        }
        // Sends Enter as a key down/up pair to trigger the editor's search action.
        return sendEnterKeyDownUp();
    }
    @Override
    public boolean isGoogleQuickSearchBoxEditor() {
        if (!KeyboardController.isCreated()) {
            return false;
        }
        // Any search field counts here; nothing else about the editor is checked.
        if (!KeyboardController.getInstance().getEditorInfo().isSearchField()){
            return false;
        }

        return true;
    }

    @Override
    public boolean isBrowserSearchBarEditor() {
        if (!KeyboardController.isCreated()) {
            return false;
        }
        if (!KeyboardController.getInstance().getEditorInfo().isUrlField()){
            return false;
        }

        // Beyond being a URL field, the editor's Enter action must be search, go, send, done or
        // unspecified.
        int editorAction = KeyboardController.getInstance().getEditorInfo().getEnterImeAction();
        return (editorAction == EditorInfo.IME_ACTION_SEARCH ||
                editorAction == EditorInfo.IME_ACTION_GO ||
                editorAction == EditorInfo.IME_ACTION_SEND ||
                editorAction == EditorInfo.IME_ACTION_DONE ||
                editorAction == EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    @Override
    public String getCurrentAppPackageId() {
        if (!KeyboardController.isCreated()) {
            return "";
        }
        return KeyboardController.getInstance().getEditorInfo().getPackageName();
    }

    @Override
    public String getCurrentKeyboardLanguage() {
        // Reports the locale field itself, which may differ from the language switcher's value
        // returned by getInputLocale.
        return mInputLocale;
    }

    /**
     * Snapshot of an editor's text context and selection. The copy constructor also copies the
     * TextContext through its own copy constructor. reset restores the empty context and
     * candidates of -1 and clears hasData, but leaves updated unchanged.
     */
    public static class CachedTextContext {
        private static final String EmptyString = "";
        private static final TextContext EmptyTextContext = new TextContext(EmptyString, EmptyString, EmptyString);

        public TextContext textContext;
        public String text;
        public int oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd;
        public boolean hasData;
        public boolean updated;

        public CachedTextContext() {
            super();
            textContext = EmptyTextContext;
            text = EmptyString;
            reset();
        }

        public CachedTextContext(CachedTextContext cachedTextContext) {
            super();
            textContext = new TextContext(cachedTextContext.textContext);
            text = cachedTextContext.text;
            oldSelStart = cachedTextContext.oldSelStart;
            oldSelEnd = cachedTextContext.oldSelEnd;
            newSelStart = cachedTextContext.newSelStart;
            newSelEnd = cachedTextContext.newSelEnd;
            candidatesStart = cachedTextContext.candidatesStart;
            candidatesEnd = cachedTextContext.candidatesEnd;
            hasData = cachedTextContext.hasData;
            updated = cachedTextContext.updated;
        }

        public void reset() {
            textContext = EmptyTextContext;
            text = EmptyString;
            oldSelStart = 0;
            oldSelEnd = 0;
            newSelStart = 0;
            newSelEnd = 0;
            candidatesStart = -1;
            candidatesEnd = -1;
            hasData = false;
        }
    }

    @Override
    public void onFinishComposingText() {
        // When the editor finishes composing, the keyboard's composing state is reset to match.
        resetComposing(true);
    }

    /**
     * Updates the keyboard type on the candidate view and tracks a StartWriting event every time;
     * the first-start-writing event is sent once, guarded by a persisted flag.
     */
    @Override
    public void onStartWriting() {
        String currentKeyboardType = getKeyboardType();
        if (iGingerCandidateView != null) {
            iGingerCandidateView.setKeyboardType(getKeyboardType());
        }
        if (!Pref.getPref().isStartWritingBeenSent()) {
            Pref.getPref().setStartWritingBeenSent(mService);
            AppsFlyerEvents.sendFirststartWriting();
        }
        trackEvent("StartWriting", currentKeyboardType, null);

        if (iGingerCandidateView != null) {
            iGingerCandidateView.onStartWriting();
        }
    }

    /**
     * Examples: a Chinese keyboard with a drawing pad placeholder gives "ChineseDrawing", one
     * without gives "ChineseKeyboard", a Latin keyboard with locale "en" gives
     * "DefaultKeyboard_en", and no keyboard gives "DefaultKeyboard_null".
     */
    public String getKeyboardType() {
        return getLatinKeyboard() != null ?
                getLatinKeyboard().isChineseKeyboard() ?
                        getLatinKeyboard().hasPlaceholderForDrawingPad() ? "ChineseDrawing" : "ChineseKeyboard" :
                        "DefaultKeyboard_" + getInputLocale() : "DefaultKeyboard_null";
    }

    /**
     * Key interaction is forwarded so the candidate view can react to typing.
     */
    @Override
    protected void onUserKeyboardInteraction() {
        if (iGingerCandidateView != null) {
            iGingerCandidateView.onUserKeyboardInteraction();
        }
    }

    /**
     * Marks the swipe text as not yet committed and remembers the current default suggestion
     * before the candidate view enters swipe mode; outside shift mode it also applies the swipe
     * shift handling.
     */
    @Override
    public void onSwipeStarted() {
        if (DBG) {
            Log.d("swipe", "onSwipeStarted");
        }

        if (iGingerCandidateView == null) {
            return;
        }

        setSwipeTextCommited(false);

        lastPredictedWord = iGingerCandidateView.getDefaultWordPredictionSuggestion();

        iGingerCandidateView.setSwipeStarted(true);
        iGingerCandidateView.checkActionBarForSwipe();
        iGingerCandidateView.onUserKeyboardInteraction();

        if (!isShiftMod()) {
            iGingerCandidateView.onStartSwipeShift();
        }
    }

    /**
     * An empty swipe just resets the prediction engine. A one-character swipe is committed
     * directly. Otherwise the word before the cursor is examined and prediction runs
     * asynchronously. The callback commits the top suggestion inside a batch edit, possibly
     * auto-replacing or deleting the partial word first, and records the result for backspace undo
     * and the next update.
     */
    @Override
    public void onSwipeEnded(final String aSwipedText, final KeyboardSwipeInfo aSwipeInfo, final long aSwipeStartTime, boolean emptySwipe) {
        if (DBG) {
            Log.d("swipe", "onSwipeEnded");
            Log.d("swipe", "aSwipedText: " + aSwipedText);
        }

        if (iGingerCandidateView == null) {
            return;
        }

        if (emptySwipe) {
            setSwipeEnded(false);
            iGingerCandidateView.setSwipeStarted(false);
            iGingerCandidateView.getiWP().setEmptySwipe(true);
            iGingerCandidateView.getiWP().onFinishLoadingLogic();
            return;
        }

        // Single characters skip prediction; in shift mode, when the language allows auto-cap, the
        // character is uppercased.
        if (aSwipedText.length() <= 1) {
            String swipeFixText = aSwipedText;
            if (isShiftMod() && mLanguageSwitcher.allowAutoCap()) {
                swipeFixText = swipeFixText.toUpperCase();
            }
            commitText(swipeFixText, 1);

            setSwipeEnded(true);
            setSwipeTextCommited(true);
            return;
        }

        String entireText = KeyboardController.getInstance().getCachedInputConnection().getEntireText();
        String charBefore = null;
        boolean uncompletedWordFinal = false;
        if (entireText != null && entireText.length() > 0) {
            int updateSelectionPos = KeyboardController.getInstance().getUpdateSelectionParams().getCursorPos();
            // Looks at the character just before the cursor. Example: "hel" with the cursor at 3
            // gives 'l', so a partial word precedes the swipe; "hi " with the cursor at 3 gives '
            // ', so none does.
            if (updateSelectionPos > 0 && updateSelectionPos < entireText.length()+1){
                charBefore = entireText.substring(updateSelectionPos - 1, updateSelectionPos);
                uncompletedWordFinal = !charBefore.equals(" ") && !charBefore.equals("\n");
            }
        }

        lastSwipeText = entireText;
        lastKeyboardSwipeInfo = aSwipeInfo;

        setSwipeEnded(true);

        final boolean isUncompletedWordFinal = uncompletedWordFinal;
        iGingerCandidateView.predict(entireText, aSwipeInfo, null, new WPConnector.OnGetSuggestionsListener() {
            @Override
            public void onGetSuggestions(final PredictResult aPredictResult) {
                if (DBG)
                    Log.d("swipe", "onGetSuggestions");

                //if debug mode, no prediction.
                if (debugSwipe) {
                    // Debug mode commits the swipe info's textual form plus a space instead of a
                    // prediction.
                    commitText(aSwipeInfo.toString() + " ", 1);
                    setSwipeTextCommited(true);
                    return;
                }

                final InputConnection ic = getCurrentInputConnection();

                ISuggestion topSuggestion = (aPredictResult.suggestions() != null && aPredictResult.suggestions().size() > 0) ? aPredictResult.suggestions().get(0) : null;
                // No connection or no non-empty top suggestion ends the swipe as empty.
                if (ic == null || topSuggestion == null || topSuggestion.text().isEmpty()) {

                    if (DBG)
                        Log.d(TAG, "Empty Prediction");

                    setSwipeEnded(false);
                    iGingerCandidateView.getiWP().setEmptySwipe(true);
                    iGingerCandidateView.getiWP().onFinishLoadingLogic();

                } else {

                    ic.beginBatchEdit();
                    //Capitalizing the word
                    String topWordCapitalized = iGingerCandidateView.getiWP().capSuggestion(topSuggestion.text());

                    // With a partial word before the cursor, composing is finished first. If the
                    // swipe began after the last key down, the partial word is auto-replaced only
                    // when the captured suggestion allows it and quick fix is on. Otherwise a
                    // composed word longer than one character gets the same check, and a single
                    // composed character is deleted. Only when none of these applies does a space
                    // separate the words.
                    String prefix = " ";
                    if (isUncompletedWordFinal) {
                        int len = mComposing.length();

                        String composingText = mComposing.toString();

                        ic.finishComposingText();

                        if (aSwipeStartTime - iTimeStampOfKeyDown > 0) {

                            if (lastPredictedWord != null && lastPredictedWord.autoReplace() && QuickFix) {
                                checkForAutoReplace(true, null, false, true, composingText);
                                prefix = "";
                            }
                        } else {
                            if (mComposing.length() > 1) {

                                if (lastPredictedWord != null && lastPredictedWord.autoReplace() && QuickFix) {
                                    checkForAutoReplace(true, null, false, true, composingText);
                                    prefix = "";
                                }
                            } else {
                                ic.deleteSurroundingText(1, 0);
                                prefix = "";
                            }
                        }
                    } else {
                        prefix = "";
                    }

                    String text = prefix + topWordCapitalized;

                    commitText(text, 1);
                    KeyboardController.getInstance().getEditingUtils().setLastSwipedWord(topWordCapitalized);

                    iDefaultToken = topWordCapitalized;
                    // Makes the next selection update, caused by this commit, be skipped.
                    ignoreFirstOnUpdateSelectionOnSwipeEnded = true;

                    ic.endBatchEdit();

                    //save last result for swipe backspace and revert
                    mLastSwipedTextResult = topWordCapitalized;

                    mJustAddedAutoSpace = true;

                    if (DBG)
                        Log.i("temp tag", "set swipe text: " + topWordCapitalized);

                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            if (DBG)
                                Log.i("temp tag", "displaySwipeResult");

                            iGingerCandidateView.displaySwipeResult(aPredictResult);
                        }
                    });

                    // The swipe distance is appended to the user usage data.
                    float swipeDistance = streamToDistance(aSwipeInfo.path());
                    AppController.getInstance().getUserUsageData().onSwipeDistance.append(swipeDistance);
                }

                // Runs after both the empty and the committed outcome, so the swipe state never
                // stays open.
                iGingerCandidateView.setSwipeStarted(false);
                setSwipeTextCommited(true);
            }

        });

        iGingerCandidateView.checkActionBarForSwipe();
    }

    /**
     * Scales the path length by a per-display factor: screen width in inches times 2.54, divided
     * by 10. Example: 1080 px at xdpi 400 gives 2.7 in, 6.858 cm, factor 0.6858, so a path string
     * of length 50 gives about 34.3.
     */
    private float streamToDistance(String path) {
        if (widthInCM == 0) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            widthInCM = ((float) dm.widthPixels / dm.xdpi) * 2.54f / 10f;
        }
        return widthInCM * path.length();
    }

    /**
     * Intermediate predictions run only with a candidate view and more than one swiped character;
     * the entire cached text goes in as context.
     */
    @Override
    public void callDuringSwipePredict(String swipedText, KeyboardSwipeInfo aSwipeInfo, boolean final_predict) {
        if (iGingerCandidateView == null) {
            return;
        }

        if (swipedText.length() <= 1) {
            return;
        }

        String entireText = KeyboardController.getInstance().getCachedInputConnection().getEntireText();
        iGingerCandidateView.predictDuringSwipe(entireText, aSwipeInfo, null, final_predict);
    }

    @Override
    protected void handleBackspaceOnSwipe() {
        InputConnection connection = getCurrentInputConnection();
        if (connection == null) {
            return;
        }

        // Example: after the swipe committed "world", backspace removes the 5 characters before
        // the cursor.
        if (mLastSwipedTextResult != null && mLastSwipedTextResult.length() > 0) {
            connection.deleteSurroundingText(mLastSwipedTextResult.length(), 0);
        }

        iSwipeJustEnded = false;
    }

    /**
     * Committing records the time, which isSwipeTextWaitingToBeCommited compares against.
     */
    public void setSwipeTextCommited(boolean val) {
        iSwipeTextCommited = val;
        if (val)
            iSwipeTextCommitedLastTime = System.currentTimeMillis();
    }

    /**
     * False only when a commit is recorded and is at least 200 ms old. Example: committed at t
     * gives true at t+150 and false at t+300; while a swipe is in progress (flag false) it returns
     * true.
     */
    @Override
    public boolean isSwipeTextWaitingToBeCommited() {
        long delta = System.currentTimeMillis() - iSwipeTextCommitedLastTime;
        boolean result = iSwipeTextCommited && delta < 200; //If the text was just committed in the last 200ms, assume it is all fine.
        result = result || !iSwipeTextCommited;  //If there was no swipe just now, assume all text has been committed.
        return result;
    }

    @Override
    public boolean isWPLoaded() {
        if (iGingerCandidateView != null) {
            return iGingerCandidateView.getiWP().isWPLoaded();
        }
        return false;
    }

    @Override
    public void commitText(String text, int position) {
        InputConnection connection = getCurrentInputConnection();
        // For editors the candidate view flags as the special email editor, text is set as
        // composing and finished at once instead of committed, and position is not used.
        if (connection != null && iGingerCandidateView != null && iGingerCandidateView.isEmailSamsungEditor()) {
            iGingerCandidateView.getSelectionStart();
            connection.setComposingText(text, 1);
            connection.finishComposingText();
        } else {
            super.commitText(text, position);
        }

    }

    /**
     * Locking records the time so onKey can release a lock still held after 700 ms.
     */
    @Override
    public void lockBackspaceReplace(boolean lock) {
        if (iGingerCandidateView != null) {
            iGingerCandidateView.setHandlingReplaceRollback(lock);
        }

        if (lock) {
            iLastKeyLockTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPress(int primaryCode) {
        super.onPress(primaryCode);

        // Enter is reported to the speed-dial bar as a search action.
        if (primaryCode == KEYCODE_ENTER) {
            iSpeedDialAds.onImeSearchClicked();
        }
    }

    /**
     * Releases a rollback lock older than 700 ms, drops keys while a rollback is still running,
     * and runs the superclass with manual notification paused. After every key except shift it may
     * simulate a selection update, immediately for most keys and 100 ms later for delete.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes, int x, int y) {
        if (DBG)
            Log.e("enter", "onKey: " + primaryCode);
        final long NO_BACKSPACE_LIMIT = 700;

        /*
         * Fail safe in case the rollback lock was not released.
		 */
        boolean timeToCancel = (System.currentTimeMillis() - iLastKeyLockTime) > NO_BACKSPACE_LIMIT;

        iDefaultToken = null;

        if (iGingerCandidateView != null && iGingerCandidateView.isHandlingReplaceRollback() && timeToCancel) {
            lockBackspaceReplace(false);

            if (DBG)
                Log.i("temp tag", "Turn Off Key Lock fail safe");
        }

        if (iGingerCandidateView != null && iGingerCandidateView.isHandlingReplaceRollback()) {
            // Ignore keys while a rollback is in progress

            if (DBG)
                Log.i("temp tag", "Ignoring keys during rollback. keycode: " + primaryCode);
            return;
        }

        iPauseNotifyUpdateSelection = true;
        super.onKey(primaryCode, keyCodes, x, y);
        iPauseNotifyUpdateSelection = false;

        if (primaryCode != Keyboard.KEYCODE_SHIFT) {
            notifyUpdateSelectionIfNeeded((primaryCode == Keyboard.KEYCODE_DELETE ? false : true));
        }
    }

    /**
     * Nothing happens while paused or for editors not flagged in onStartInputView; otherwise
     * triggerMenualyUpdateSelection is posted after 0 or 100 ms.
     */
    private void notifyUpdateSelectionIfNeeded(boolean aImmediateNotify) {
        if (DBG) {
            Log.d(TAG, "notifyUpdateSelectionIfNeeded()");
        }
        if (iPauseNotifyUpdateSelection) {
            return;
        }

        if (!iEnableManualNotifyUpdateSelectionForThisEditor) {
            return;
        }

        if (DBG) {
            Log.i(TAG, "Current editor id: " + getCurrentEditorFieldId() + " is not sending selection updates. Call onUpdateSelection explicatly");
        }

        int delay = (aImmediateNotify ? 0 : 100);
        if (DBG) {
            Log.d(TAG, "notifyUpdateSelectionIfNeeded, delay: " + delay);
        }

        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                triggerMenualyUpdateSelection();
            }
        }, delay);
    }

    private Boolean hasSelectionUpdatesDuringType() {
        return isEditorSendingSelectionUpdatesDuringType(getCurrentInputEditorInfo());
    }

    private boolean isSelectionUpdatesDuringTypeTested() {
        return isEditorBeenTestedForSendingSelectionUpdatesDuringType(getCurrentInputEditorInfo());
    }

    /**
     * Editors with field id 0 never count as tested, and neither does any editor before the first
     * result is stored.
     */
    private boolean isEditorBeenTestedForSendingSelectionUpdatesDuringType(EditorInfo aEditorInfo) {
        if (aEditorInfo == null) {
            return false;
        }

        if (aEditorInfo.fieldId == 0) {
            return false;
        }

        if (sEditorSendingSelectionUpdatesResult == null) {
            return false;
        }

        return sEditorSendingSelectionUpdatesResult.get(getFieldId(aEditorInfo)) != null;
    }

    private Integer getFieldId(EditorInfo aEditorInfo) {
        // Example: brand "abc" and field id 12 give the key "abc12".hashCode().
        return (iBrand + aEditorInfo.fieldId).hashCode();
    }

    /**
     * Defaults to true (the editor is assumed to send updates) when there is no editor, its id is
     * 0 or nothing is stored yet. For an editor never recorded, the map lookup returns null.
     */
    private Boolean isEditorSendingSelectionUpdatesDuringType(EditorInfo aEditorInfo) {
        if (aEditorInfo == null) {
            return true;
        }

        if (aEditorInfo.fieldId == 0) {
            return true;
        }

        if (sEditorSendingSelectionUpdatesResult == null) {
            return true;
        }

        return sEditorSendingSelectionUpdatesResult.get(getFieldId(aEditorInfo));
    }

    /**
     * Field id 0 cannot be told apart from other editors, so it is never stored; the map is
     * created on the first valid write.
     */
    protected void setIsEditorSendingSelectionUpdatesDuringType(EditorInfo aEditorInfo, Boolean aResult) {
        if (aEditorInfo == null) {
            return;
        }

        if (aEditorInfo.fieldId == 0) {
            return;
        }

        if (sEditorSendingSelectionUpdatesResult == null) {
            sEditorSendingSelectionUpdatesResult = new HashMap<Integer, Boolean>();
        }

        sEditorSendingSelectionUpdatesResult.put(getFieldId(aEditorInfo), aResult);
    }

    private String getCurrentEditorFieldId() {
        return "" + (getCurrentInputEditorInfo() != null ? getCurrentInputEditorInfo().fieldId : "no current editor");
    }

    /**
     * Runs the runnable immediately on the calling thread.
     */
    private void postOnBackgroundThreadHandler(Runnable aRunnable) {
        aRunnable.run();
    }

    /**
     * Also runs the runnable inline; notifyUpdateSelection relies on both helpers.
     */
    private void postOnMainThreadHandler(Runnable aRunnable) {
        aRunnable.run();
    }

    private boolean deleteOneCharacter() {
        InputConnection connection = getCurrentInputConnection();
        // Deletes one character before the cursor only with a connection and a candidate view
        // whose selection start is above 0; otherwise returns false.
        return (connection != null && iGingerCandidateView != null && iGingerCandidateView.getSelectionStart() > 0) ? connection.deleteSurroundingText(1, 0) : false;
    }

    /**
     * Starts smart delete for a long backspace press: it finishes composing, then deletes word by
     * word, starting at a 350 ms interval, over the text before the cursor. A missing connection
     * or an out-of-range cursor ends it immediately.
     */
    @Override
    protected void deleteTextOnLongPress() {
        if (DBG) {
            Log.d("temp tag", "deleteTextOnLongPress");
        }

    	 /*
         * Allowing us to constantly delete without waiting the normal
		 * period time.
		 */
        isSmartDeleteOn = true;
        smartDeleteCounter = 0;
        smartDeleteCurrentInterval = 350;

        InputConnection connection = getCurrentInputConnection();
        if (connection == null) {
            isSmartDeleteOn = false;
            return;
        }

        connection.finishComposingText();

        String entireText = KeyboardController.getInstance().getCachedInputConnection().getEntireText();
        int cursorPos = KeyboardController.getInstance().getUpdateSelectionParams().getCursorPos();

        if (cursorPos > 0 && cursorPos <= entireText.length()) {
            String textUntilCursor = entireText.substring(0, cursorPos);

            deleteUntilSpaceForSmartDelete(textUntilCursor);
        } else {
            isSmartDeleteOn = false;
        }
    }

    /**
     * Deletes back to the previous space, then reschedules itself with the remaining text while
     * the long press lasts. Example: "hello big world  " (17 chars) with two trailing blanks
     * trimmed gives 2 + (15 - 9 - 1) = 7 deleted, leaving "hello big "; the next round deletes
     * "big ", and the last deletes all of "hello ".
     */
    private void deleteUntilSpaceForSmartDelete(final String aTextUntilCurser) {
        if (DBG) {
            Log.d(TAG, "deleteUntilSpaceForSmartDelete: " + aTextUntilCurser + "|");
        }

        if (isKeyUp()) {
            smartDeleteHandler.removeCallbacksAndMessages(null);
            isSmartDeleteOn = false;

            return;
        }

        long now = System.currentTimeMillis();
        // A call sooner than the current interval after the previous deletion is retried 100 ms
        // later.
        if (now - lastSmartDeleteTime < smartDeleteCurrentInterval) {
            smartDeleteHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    deleteUntilSpaceForSmartDelete(aTextUntilCurser);
                }
            }, 100);

            return;
        } else {
            lastSmartDeleteTime = now;
        }

        smartDeleteCounter++;
        // From the fifth deletion on, the pace rises to one every 150 ms.
        if (smartDeleteCounter > 4) {
            if (DBG) {
                Log.d(TAG, "SMART_DELETE_MIN_INTERVAL reached");
            }
            smartDeleteCurrentInterval = 150;
        }

        InputConnection connection = KeyboardController.isCreated() ? getCurrentInputConnection() : null;
        if (connection != null) {
            connection.finishComposingText();

            int textLen = aTextUntilCurser.length();
            String originalText = aTextUntilCurser.replace("\r", " ").replace("\n", " ");

            String textUntilCurser = Utils.trimTrailingBlanks(originalText);
            int charsToDelete = textLen - textUntilCurser.length();

            if (DBG) {
                Log.d(TAG, "charsToDelete after trim: " + charsToDelete);
            }

            int lastSpaceIndex = textUntilCurser.lastIndexOf(" ");
            // Without a space everything before the cursor is deleted.
            charsToDelete = (lastSpaceIndex != -1 ? charsToDelete + (textUntilCurser.length() - lastSpaceIndex - 1) : textLen);

            if (DBG) {
                Log.d(TAG, "charsToDelete after last space: " + charsToDelete);
            }

            connection.deleteSurroundingText(charsToDelete, 0);
            performKeyFeedback();

            LatinKeyboardView lKeyboardView = mKeyboardSwitcher.getInputView();
            // The cycle stops on key up, when the long press has ended, without a keyboard view,
            // or during a swipe.
            if (!isLongPressOnBackspace || isKeyUp() || lKeyboardView == null || lKeyboardView.isDuringSwipe()) {
                // Long Press has been stopped
                isSmartDeleteOn = false;
                return;
            }

            //length of the text left before the cursor
            charsToDelete = textLen - charsToDelete;
            if (charsToDelete > 0) {
                final String updatedTextUntilCurser = originalText.substring(0, charsToDelete);
                smartDeleteHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        deleteUntilSpaceForSmartDelete(updatedTextUntilCurser);
                    }
                }, smartDeleteCurrentInterval);
            } else {
                isSmartDeleteOn = false;
            }
        } else {
            isSmartDeleteOn = false;
        }
    }

    @Override
    public void predict(String entireText, KeyboardSwipeInfo swipeInfo, WPHelper.PredictCallContext callContext, WPConnector.OnGetSuggestionsListener onGetSuggestionsListener) {
        // The candidate view predicts when its prediction is active; otherwise the superclass
        // does.
        if (!isGingerWordPredicationActive()) {
            super.predict(entireText, swipeInfo, callContext, onGetSuggestionsListener);
        } else {
            iGingerCandidateView.predict(entireText, swipeInfo, callContext, onGetSuggestionsListener);
        }
    }

    @Override
    public boolean willRevertAutoreplaceOnBackspace() {
        if (DBG) {
            Log.d("Revert Auto Replace", "willRevertAutoreplaceOnBackspace() check started...");
        }

        GingerAutoReplaceObject currentAR = GingerCandidateView.mAR;
        if (currentAR.mLastAutoReplaceTextAfterReplace == null) {
            if (DBG) {
                Log.d("Revert Auto Replace", "willRevertAutoreplaceOnBackspace() return false since currentAR.mLastAutoReplaceTextAfterReplace == null");
            }
            return false;
        }

        String text = KeyboardController.getInstance().getCachedInputConnection().getEntireText();

        if (text == null) {
            if (DBG) {
                Log.d("Revert Auto Replace", "willRevertAutoreplaceOnBackspace() return false since getCachedInputConnection().getEntireText() == null (no text to work with)");
            }
            return false;
        }

        if (text.length() == 0) {
            if (DBG) {
                Log.d("Revert Auto Replace", "willRevertAutoreplaceOnBackspace() return false since text.length() == 0");
            }
            return false;
        }

        if (DBG) {
            Log.d("Revert Auto Replace", "getCachedInputConnection().getEntireText()=" + text);
        }

        int currentPosition = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd();
        currentPosition = currentPosition - 1;

        if (currentPosition > text.length()) {
            if (DBG) {
                Log.d("Revert Auto Replace", "willRevertAutoreplaceOnBackspace() return false since currentPosition > text.length(). currentPosition=" + currentPosition + ", text.length()=" + text.length());
            }
            return false;
        }

        if (currentPosition <= 0) {
            if (DBG) {
                Log.d("Revert Auto Replace", "willRevertAutoreplaceOnBackspace() return false since currentPosition <= 0. currentPosition=" + currentPosition);
            }
            return false;
        }

        int startPosition = 0;
        int replaceLen = currentAR.mLastAutoReplaceTextAfterReplace.length();

        if (currentPosition > replaceLen) {
            startPosition = currentPosition - replaceLen;
            startPosition = Math.max(startPosition, 0);
        }

        try {
            text = text.substring(startPosition, currentPosition);
        } catch (Exception ex) {
            if (DBG) {
                Log.d("Revert Auto Replace", "willRevertAutoreplaceOnBackspace() return false due exception on text.substring(). text=" + text + ", startPosition=" + startPosition
                        + ", currentPosition(end)=" + currentPosition + ", text.len=" + text.length());
                Log.w("Revert Auto Replace", "The exception is -->", ex);
            }
            return false;
        }

        if (DBG) {
            Log.i("autoreplace - keyboard", "WillRevertAutoreplaceOnBackspace, currentText: " + text + "|");
            Log.i("autoreplace - keyboard", "WillRevertAutoreplaceOnBackspace, currentAR.mLastAutoReplaceTextAfterReplace: " + currentAR.mLastAutoReplaceTextAfterReplace + "|");
        }

        if (text.equals(currentAR.mLastAutoReplaceTextAfterReplace)) {
            if (DBG) {
                Log.d("Revert Auto Replace", "WillRevertAutoreplaceOnBackspace returns true!");
            }
            return true;
        }

        if (DBG) {
            Log.d("Revert Auto Replace", "WillRevertAutoreplaceOnBackspace returns false since " + "currentText != currentAR.mLastAutoReplaceTextAfterReplace. currentText=" + text
                    + ", currentAR.mLastAutoReplaceTextAfterReplace=" + currentAR.mLastAutoReplaceTextAfterReplace);
        }
        return false;

    }

    @Override
    public boolean revertAutoReplace() {
        if (iGingerCandidateView == null) {
            return false;
        }

        GingerAutoReplaceObject currentAR = GingerCandidateView.mAR;
        if (DBG) {
            Log.d("autoreplace - keyboard", "revertAutoReplace: true");
            Log.d("autoreplace - keyboard", "mLastAutoReplaceTokenBefore: " + currentAR.mLastAutoReplaceTokenBefore + "|");
            Log.d("autoreplace - keyboard", "mLastAutoReplaceTokenAfter: " + currentAR.mLastAutoReplaceSuggestion + "|");
        }

        if (currentAR.mLastAutoReplaceSuggestion == null || currentAR.mLastAutoReplaceTokenBefore == null) {
            return false;
        }

        if (Utils.hasContent(mComposing.toString())) {
            return false;
        }

        if (KeyboardController.getInstance().getCurrentInputConnection() == null) {
            return false;
        }

        String replacementWord = currentAR.mLastAutoReplaceSuggestion;
        String userWord = currentAR.mLastAutoReplaceTokenBefore;
        int currentPosition = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart();
        int start = currentPosition - replacementWord.length();
        int end = currentPosition;

        // A stored trailing space moves the end past it and drops the last character of the user's
        // word, so with the example above [6, 10) becomes the word without its space.
        if (currentAR.mLastAutoReplaceHasSpaceAtEnd) {
            currentPosition++;
            userWord = userWord.substring(0, userWord.length() - 1);
        }
        if (currentAR.mLastAutoReplaceDoubleSpace) {
            start--;
        }
        if (currentAR.mLastAutoReplaceEnter) {
            end = currentPosition;
            start--;
        } else {
            end = currentPosition - 1;
            start--;
        }

        if (DBG) {
            Log.d("autoreplace - keyboard", "userWord: " + userWord);
        }

        iGingerCandidateView.clearAutoReplaceText();
        iGingerCandidateView.setAutoReplaceRevert(true);
        // One editor flag set in onStartInputView widens the range by one more character when the
        // replacement ended with a space.
        if (iIsLGG3EmailApp && currentAR.mLastAutoReplaceHasSpaceAtEnd) {
            end++;
        }

        KeyboardController.getInstance().getEditingUtils().replace(start, end, userWord, true);
        // Blocks cursor-jump handling for 200 ms so the replace is not taken for the user moving
        // the cursor.
        iDiscardCursorJumpUntil = System.currentTimeMillis() + 200;//don't allow a cursor jump to be handled for the next 200ms

        setComposingText(null, userWord);

        return true;
    }

    /**
     * Reverts the auto-replacement that ends exactly at the cursor: [cursor - suggestion length,
     * cursor) receives the user's word, which becomes the composing text.
     */
    @Override
    public boolean revertAutoReplaceCurrent() {
        if (iGingerCandidateView == null) {
            return false;
        }

        GingerAutoReplaceObject currentAR = GingerCandidateView.mAR;
        if (DBG) {
            Log.d("autoreplace - keyboard", "revertAutoReplaceCurrent: true");
            Log.d("autoreplace - keyboard", "mLastAutoReplaceTokenBefore: " + currentAR.mLastAutoReplaceTokenBefore + "|");
            Log.d("autoreplace - keyboard", "mLastAutoReplaceTokenAfter: " + currentAR.mLastAutoReplaceSuggestion + "|");
        }

        if (currentAR.mLastAutoReplaceSuggestion == null || currentAR.mLastAutoReplaceTokenBefore == null) {
            return false;
        }

        if (KeyboardController.getInstance().getCurrentInputConnection() == null) {
            return false;

        }

        String replacementWord = currentAR.mLastAutoReplaceSuggestion;
        String userWord = currentAR.mLastAutoReplaceTokenBefore;
        int currentPosition = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart();
        int start = currentPosition - replacementWord.length();
        int end = currentPosition ;

        iGingerCandidateView.clearAutoReplaceText();
        iGingerCandidateView.setAutoReplaceRevert(true);

        if (DBG) {
            Log.d("autoreplace - keyboard", "userWord: " + userWord);
            Log.d("autoreplace - keyboard", "replace, start: " + start + " , end: " + end);
        }

        KeyboardController.getInstance().getEditingUtils().replace(start, end, userWord, true);
        iDiscardCursorJumpUntil = System.currentTimeMillis() + 200;//don't allow a cursor jump to be handled for the next 200ms

        setComposingText(null, userWord);

        // With equal lengths the cursor ends at the same offset, so a selection update is
        // triggered manually.
        if (replacementWord.length() == userWord.length()) { //same length: trigger a selection update manually
            if (DBG)
                Log.e("autoreplace - keyboard", "manual call for updateSelection");

            postOnMainThread(new Runnable() {

                @Override
                public void run() {
                    triggerMenualyUpdateSelection();
                }
            });
        }
        return true;
    }

    @Override
    public void updateAutoReplaceOnDoubleSpace() {
        // Both delegates expect the candidate view to exist already.
        iGingerCandidateView.updateAutoReplaceOnDoubleSpace();
    }

    @Override
    protected void addCharToAutoReplaceRevertWord(char replacedChar) {
        iGingerCandidateView.addCharToAutoReplaceRevertWord(replacedChar);
    }

    /**
     * Applies the action-bar flag to whichever candidate views exist.
     */
    @Override
    protected void updateActionBarOnCandidateView(boolean aIsActionBarEnabled) {
        if (iDefaultWPCandidateView != null) {
            iDefaultWPCandidateView.setActionBarEnabled(aIsActionBarEnabled);
        }

        if (iGingerCandidateView != null) {
            iGingerCandidateView.setActionBarEnabled(aIsActionBarEnabled);
        }
    }

    public void resetActionBar() {
        // The reset goes to the default prediction bar when it is in use, and to the candidate
        // view otherwise.
        if (canShowDefaultWordPredication()) {
            if (iDefaultWPCandidateView != null) {
                iDefaultWPCandidateView.resetActionBar();
            }
        } else if (iGingerCandidateView != null) {
            iGingerCandidateView.resetActionBar();
        }
    }

    public void resetActionBarApp(String usage) {
        if (canShowDefaultWordPredication()) {
            if (iDefaultWPCandidateView != null) {
                iDefaultWPCandidateView.resetActionBarApp(usage);
            }
        } else if (iGingerCandidateView != null) {
            iGingerCandidateView.resetActionBarApp(usage);
        }
    }

    @Override
    public void checkToShowDefaultWPBarWithAB(){
        // For input locales with word prediction, or Chinese, the default bar stays hidden;
        // otherwise it is shown with prediction turned off.
        if (isWPCurrentInputLocale() || isChineseCurrentInputLocale()) {
            iDefaultWPCandidateView.setVisibility(View.GONE);
        }
        else{
            iDefaultWPCandidateView.turnOnWP(false);
            iDefaultWPCandidateView.setVisibility(View.VISIBLE);
        }
    }

    public GingerKeyboardSettings getSettings() {
        return iKeyboardSettings;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // Measured before the superclass runs; 0 when the input view never recorded a start.
        long processingTime = iStartInputViewTime > 0 ? System.currentTimeMillis() - iStartInputViewTime : 0;
        super.onFinishInputView(finishingInput);

        if (DBG)
            Log.i(TAG, "onFinishInputView");

        // Forgets the cached candidate range, so the next manual replay reports no candidates.
        iCachedTextContext_candidatesStart = iCachedTextContext_candidatesEnd = -1;

        iDuringTesting = false;
        if (iGingerCandidateView != null) {
            iGingerCandidateView.onFinishInputView(finishingInput);
        }

        trackTiming(processingTime, "KeyboardOperation", null);

        AppController.getInstance().onFinishWriteSession(isInsideGingerPage());

        PopupManager.getInstance().dismissPopups();
        closeWebBrowserDialog(true);

        hideSpeedDialAds();
        hideKeyboardContextualMenu();
        hideRateUsBar(false);
        hideTellAFriendBar(false);
    }

    private boolean iDuringTesting;

    /**
     * Hides the bars with animation, shows the contextual menu only for a non-empty selection,
     * updates the default bar's action bar, and passes the update and the swipe skip flag to the
     * candidate view.
     */
    public void onUpdateSelectionImpl(int oldSelStart, int oldSelEnd,
                                      int newSelStart, int newSelEnd, int candidatesStart,
                                      int candidatesEnd, boolean composing) {

        hideRateUsBar(true);
        hideTellAFriendBar(true);

        if (newSelStart < newSelEnd) {
            onTextSelection();
        } else {
            onNonTextSelection();
        }

        if (canShowDefaultWordPredication() && iDefaultWPCandidateView != null) {
            iDefaultWPCandidateView.checkForActionBarOnSelection(newSelStart);
        }

        if (iGingerCandidateView != null) {
            iGingerCandidateView.onUpdateSelection(oldSelStart, oldSelEnd,
                    newSelStart, newSelEnd, candidatesStart, candidatesEnd, composing, ignoreFirstOnUpdateSelectionOnSwipeEnded);
        }

    }

    private void onTextSelection() {
        showKeyboardContextualMenu();
    }

    private void onNonTextSelection() {
        hideKeyboardContextualMenu();
    }

    private void showKeyboardContextualMenu() {
        iKeyboardContextualMenu.showKeyboardContextualMenu(this);
    }

    private void hideKeyboardContextualMenu() {
        iKeyboardContextualMenu.hideKeyboardContextualMenu();
    }

    private void showRateUsBar() {
        // A shown bar ends the idle listening and records the usage time that onWindowShown's
        // 10-minute and 24-hour checks compare against.
        if (iKeyboardRateUsBar.show(getService(), null)) {
            unregisterToOnKeyboardWritingIdle();
            iShowedBarAt = KeyboardController.getKeyboardWindowUsageTime(getContext()).getTime();
        }
    }

    private void hideRateUsBar(boolean allowAnimation) {
        iKeyboardRateUsBar.hide(allowAnimation);
    }

    private void showTellAFriendBar() {
        if (iKeyboardTellAFriendBar.show(getService(), null)) {
            unregisterToOnKeyboardWritingIdle();
            iShowedBarAt = KeyboardController.getKeyboardWindowUsageTime(getContext()).getTime();
        }
    }

    private void hideTellAFriendBar(boolean allowAnimation) {
        iKeyboardTellAFriendBar.hide(allowAnimation);
    }

    private void replaceAll(InputConnection ic, String aReplaceWord) {
    }

    private void notifyUndoManager(InputConnection ic) {
    }

    /**
     * Called once per input view start from notifyUpdateSelection; empty here, so subclasses can
     * override it.
     */
    protected void onInputViewStarted() {
    }

    @Override
    public void onKeyboardStatusChanged() {
    }

    /**
     * Receives the upgrade info from onWindowShown; empty here, so subclasses can override it.
     */
    protected void onKeyboardUpgrade(AppController.UpgradeInfo aUpgradeAppInfo) {
    }

    protected void openUpgradeDialog() {
    }

    @Override
    public void trackBIEvent(String category, String action, HashMap<String, String> params) {
    }

    @Override
    public void openRegistrationScreen(String aActionName, Runnable aOnFinishRunnable) {
    }

    @Override
    public void setRephraseButtonState(boolean isVisible, boolean isEnabled) {
    }
}
