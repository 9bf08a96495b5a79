/*
 * Runs the letter keyboard inside a host input method service, mService. The host forwards its
 * lifecycle and editor callbacks here, and this class answers through the host's input connection.
 * Keys from the keyboard view arrive at onKey, which sends characters to handleCharacter,
 * separators to handleSeparator and function codes to their own handlers. Letters grow mComposing,
 * which is shown as composing text while mPredicting is true, and commitTyped ends the word. After
 * each edit, updateShiftKeyState resets auto-capitalization and updateSuggestions asks the word
 * prediction about the text before the cursor. Panels such as emoji and the zone take the keys'
 * place through showZonePanel.
 */
package org.draterio.pckeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.inputmethodservice.AbstractInputMethodService;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.GamePanel;
import com.evvofen.android.internal.panel.KeyboardPanelGroup;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.ginger.EmojisMainPanel;
import com.evvofen.android.internal.panel.ginger.GameHostPanel;
import com.evvofen.android.internal.panel.ginger.GamesGridPanel;
import com.evvofen.android.keyboard.simongame.SimonPanel;
import com.evvofen.game.sliderpuzzle.PuzzlePanel;
import com.example.android.snake.SnakeGamePanel;
import com.gallara.android_2048.G2048GamePanel;
import com.yourname.copterclassic.CopterGamePanel;
import com.evvofen.android.internal.settings.GingerKeyboardSettings;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.cp.GingerCandidateHolder;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.evvofen.android.internal.view.wp.GingerAutoReplaceObject;
import com.evvofen.android.internal.view.wp.Suggestion;
import com.evvofen.android.internal.wp.PredictResult;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPHelper;
import com.evvofen.combinedime.CombinedInputMethodInterface;
import com.evvofen.combinedime.CombinedInputMethodWrapper;
import com.evvofen.widget.settingdialog.KeyboardSettingsDialog;
import com.evvofen.widget.panel.StorePanel;
import com.evvofen.panel.LinksPanel;
import com.evvofen.panel.QuickSettingPanel;
import com.evvofen.combinedime.InputMethodParentInterface;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionContext;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.draterio.pckeyboard.ginger.CombinedInputMethodService;
import org.draterio.pckeyboard.ginger.DefaultWPCandidateView;
import org.draterio.pckeyboard.ginger.WPPDataHandler;

/**
 * The Latin keyboard: a child of the combined input method service (mService), which it serves
 * through the service's calls. It shows the keyboard view, turns its keys into text in the editor
 * (the word being typed stays composing until a separator), fills the suggestions bar from the word
 * prediction and, on a separator, replaces a misspelt word as the auto-replace setting says.
 */
public class LatinIME extends CombinedInputMethodWrapper implements CombinedInputMethodInterface,
        LatinKeyboardBaseView.OnKeyboardActionListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Key codes are character values, so enter and space compare directly with primary codes.
     */
    protected static final int KEYCODE_ENTER = '\n';
    private static final int KEYCODE_SPACE = ' ';
    /**
     * Any of these ends the word being typed, including space and newline. The apostrophe and the
     * hyphen are not in the list, so they can stay inside a word.
     */
    private static final String WORD_SEPARATORS = " \n.,;:!?()[]{}<>\"/@&*+=_~#$%^|\\";
    /**
     * Punctuation that, right after a picked word and its added space, is moved in front of that
     * space.
     */
    private static final String SENTENCE_PUNCTUATION = ".,;:!?)";

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance.
     */
    private static LatinIME sInstance;
    private static EmojisMainPanel sEmojiMainPanel;
    private static EmojisMainPanel sEmojiWhatsappMainPanel;
    private static long sKeyDownStartTime;
    /**
     * Key timing for a test run; -1 means no measurement is pending.
     */
    private static int sMeasuredKeyIndex = -1;

    protected static CommandHandler sSettingsCommandHandler;
    protected static String sHubResultText;
    protected static String sHubEditorId;
    protected static int sHubResultSelectionStart;
    protected static int sHubResultSelectionEnd;

    public KeyboardSwitcher mKeyboardSwitcher;
    public LanguageSwitcher mLanguageSwitcher;
    public DictionaryDownloadManager mDictionaryDownloadManager;
    protected WPPDataHandler mWppDataHandler;
    protected GingerAutoReplaceObject mAR;

    /**
     * The word being typed, kept in step with the editor's composing text while mPredicting is
     * true.
     */
    protected StringBuilder mComposing = new StringBuilder();
    protected StringBuffer iComposingContext;
    protected boolean mPredicting;
    protected boolean mPredictionOn;
    protected String mBestWord;
    protected boolean mAutoReplaceOn;
    protected boolean mAutoSpaceOn;
    protected boolean mEmojiPredicitionOn;
    /**
     * True right after a space came with a picked word or a swipe, so the next space or
     * punctuation can reuse it.
     */
    protected boolean mJustAddedAutoSpace;
    protected int mCurrentPrimaryKey;
    protected String mInputLocale;
    protected int mOrientation;

    protected DefaultWPCandidateView iDefaultWPCandidateView;
    protected CommandHandler iCommandHandler;
    protected Handler iMainHandler;
    protected boolean iEnableWordPrediction;
    protected boolean iIsActionBarEnabled;
    protected boolean iIsEditorResetComposingWhenCurserJumps;
    protected boolean iIsLGG2EmailApp;
    protected boolean iIsLGG3EmailApp;
    protected boolean iIsOneNoteApp;
    protected boolean iShouldTurnOffAutoReplace;
    /**
     * Until this time, stopComposingIfCursorJumped ignores cursor moves.
     */
    protected long iDiscardCursorJumpUntil;
    protected long iLastKeyLockTime;
    protected long iTimeStampOfKeyDown;

    protected boolean iSwipeJustEnded;
    protected boolean iSwipeTextCommited;
    protected long iSwipeTextCommitedLastTime;
    protected boolean ignoreFirstOnUpdateSelectionOnSwipeEnded;

    protected boolean isLongPressOnBackspace;
    protected boolean isSmartDeleteOn;
    protected long lastSmartDeleteTime;
    protected int smartDeleteCounter;
    protected int smartDeleteCurrentInterval;
    protected Handler smartDeleteHandler;
    protected boolean onUpdateSelectionCalled;

    private boolean mReady;
    private boolean mKeyUp = true;
    private boolean mAutoCapOn;
    /**
     * True after an auto-replace, until a character, backspace or enter ends the chance to undo
     * it.
     */
    private boolean mJustAutoReplaced;
    /**
     * Used for the double-space period.
     */
    private boolean mLastKeyWasSpace;
    /**
     * Repeats of a held backspace, reset on key release.
     */
    private int mDeleteRepeatCount;
    /**
     * The last prediction answer, used for auto-replace and for reporting a picked suggestion by
     * its index.
     */
    private PredictResult mLastPredictResult;
    private LinearLayout mCandidateViewContainer;
    /**
     * The one panel shown in the keys' place; showZonePanel closes any earlier one.
     */
    private Panel mZonePanel;
    /**
     * The keys' height when the first panel opened, reused by later panels while one is open.
     */
    private int mZoneHeight;
    /** The zone panels' ABC button: leaves the Ginger zone. */
    private final View.OnClickListener mCloseGingerZone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeGingerZone();
        }
    };
    /**
     * At most one settings dialog; launchKeyboardSettingsDialog closes the previous one before
     * making another.
     */
    private KeyboardSettingsDialog mSettingsDialog;

    public static LatinIME getInstance() {
        return sInstance;
    }

    public InputMethodService getService() {
        return mService;
    }

    public static CommandHandler getsSettingsCommandHandler() {
        return sSettingsCommandHandler;
    }

    public static void createEmojiMainPanel(CombinedInputMethodService service) {
        // Static and shared by all instances. switchToEmojiMode does nothing until this panel is
        // made.
        sEmojiMainPanel = new EmojisMainPanel(service, false);
    }

    public static void createEmojiWhatsappMainPanel(CombinedInputMethodService service) {
        sEmojiWhatsappMainPanel = new EmojisMainPanel(service, true);
    }

    protected EmojisMainPanel getEmojiMainPanel() {
        return sEmojiMainPanel;
    }

    /** A keyboard view with the letters layout, for previews outside the keyboard (theme editor). */
    public static View generateSampleInputView(Context context) {
        KeyboardSwitcher switcher = new KeyboardSwitcher(context);
        // makeInputView returns the inner keyboard view, and its parent is the inflated frame,
        // which is what callers get.
        return (View) switcher.makeInputView(null).getParent();
    }

    /**
     * The keyboard's suggestions bar in its sample form (the word prediction bar, id
     * wordPredictionParent), for previews outside the keyboard (theme editor): no editor and no
     * keyboard behind it.
     */
    public static View generateSampleCandidateView(Context context) {
        GingerKeyboardSettings settings = new GingerKeyboardSettings();
        settings.setImeTextContext(SAMPLE_TEXT_CONTEXT);
        // Built with a fixed text context, so the bar has no editor or keyboard to talk to.
        return new GingerCandidateView(context, settings, null, null, true, true);
    }

    /**
     * Answers the bar's queries with fixed values (empty texts, en_US, bar shown, keyboard
     * hidden), and its actions do nothing.
     */
    private static final GingerCandidateView.ImeTextContext SAMPLE_TEXT_CONTEXT = new GingerCandidateView.ImeTextContext() {
        public void refreshEmojiRecents() {}
        public String getDefaultToken() { return ""; }
        public void setComposingText(String newString, String aToken) {}
        public String getComposingText() { return ""; }
        public String getInputLocale(InputMethodService aInputMethodService) { return "en_US"; }
        public void setCandidatesViewShownForGinger(boolean aShowCandidatesView) {}
        public String getEditorId() { return ""; }
        public void setRephraseButtonState(boolean aIsCanEnable, boolean aDisplayHintIfDisabled) {}
        public boolean isCandidateShown() { return true; }
        public int getLastKeyPressed() { return 0; }
        public void openRegistrationScreen(String aRegistrationSource, Runnable aOnSuccess) {}
        public void openRephrase() {}
        public boolean isKeyboardShown() { return false; }
        public void openGingerZone() {}
    };

    public static boolean isChineseLocale(String lang) {
        // True for any code starting with zh, such as zh_TW; null is not Chinese.
        return lang != null && lang.startsWith("zh");
    }

    /** Starts timing a key press of a keyboard test run; the time is taken when the key arrives. */
    public static void startMeasureKeyDurationWithKeyIndex(int keyIndex) {
        // onKey logs the time since this call for the next key that arrives, then clears the
        // index.
        sMeasuredKeyIndex = keyIndex;
        sKeyDownStartTime = System.currentTimeMillis();
    }

    // ---[ life cycle ]-------------------------------------------------------------------------

    public void onCreate(InputMethodService service) {
        // Set first, because every later step reaches resources and the editor through mService.
        mService = service;
        sInstance = this;
        // Both handlers post to the main thread from any caller, and onDestroy empties their
        // queues.
        iMainHandler = new Handler(Looper.getMainLooper());
        smartDeleteHandler = new Handler(Looper.getMainLooper());
        mKeyboardSwitcher = new KeyboardSwitcher(service);
        mLanguageSwitcher = new LanguageSwitcher();
        // An empty replacement record, until checkForAutoReplace makes a real one.
        mAR = new GingerAutoReplaceObject(null, null, null, null, -1, -1, false, "", "", false, false, false, false);
        mOrientation = service.getResources().getConfiguration().orientation;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
        // Registered before the first load so that later changes reach onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // mPredictionOn is still false at this point, so auto-replace starts off until an editor
        // starts.
        loadSettings(prefs);

        mDictionaryDownloadManager = new DictionaryDownloadManager(service, this,
                new DictionaryDownloadManager.DictionaryDownloadManagerListener() {
                    @Override
                    public void onDictionaryLoaded(String localePath, String dictFilePath) {
                        // Only a dictionary for the language now in use switches the prediction.
                        if (localePath != null && localePath.equals(mInputLocale)) {
                            switchGingerWordPrediction(mInputLocale, DictionaryDownloadManager.getLocalDictionariesDirectoryForLanguage(mService, mInputLocale));
                        }
                    }
                });
        // after the download manager's first look at the setting: the English the word prediction copies is not fetched
        mLanguageSwitcher.loadLocales(prefs);
        // One receiver handles three actions. Any action other than download or stop with a
        // language, including the update action, refills pending requests.
        IntentFilter languages = new IntentFilter(Definitions.DOWNLOAD_LANGUAGE);
        languages.addAction(Definitions.STOP_DOWNLOAD_LANGUAGE);
        languages.addAction("org.draterio.pckeyboard.update_languages");
        registerReceiver(mLanguagesReceiver, languages);
        // From here on, isReady reports true.
        mReady = true;
    }

    /** The languages screen's and the suggestions bar's requests: download a language's dictionary, stop it, or fetch the selected ones. */
    private final BroadcastReceiver mLanguagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lang = intent.getStringExtra("language");
            // Download and stop need the language extra; without it they fall through to refilling
            // pending requests.
            if (Definitions.DOWNLOAD_LANGUAGE.equals(intent.getAction()) && lang != null) {
                mDictionaryDownloadManager.addDownloadRequest(lang);
            } else if (Definitions.STOP_DOWNLOAD_LANGUAGE.equals(intent.getAction()) && lang != null) {
                mDictionaryDownloadManager.stopDownloadByLang(lang);
            } else {
                mDictionaryDownloadManager.fillPendingRequests(false);
            }
        }
    };

    @Override
    public boolean isReady() {
        return mReady;
    }

    @Override
    public void onDestroy() {
        // Cleared first, so isReady reports false while teardown runs.
        mReady = false;
        // An open panel is paused, stopped and destroyed before the listeners are removed.
        closeZonePanel();
        PreferenceManager.getDefaultSharedPreferences(mService).unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(mLanguagesReceiver);
        // Drops queued posts so none runs after destroy.
        iMainHandler.removeCallbacksAndMessages(null);
        smartDeleteHandler.removeCallbacksAndMessages(null);
        if (sInstance == this) {
            sInstance = null;
        }
    }

    private void loadSettings(SharedPreferences prefs) {
        Resources r = mService.getResources();
        // Each flag falls back to its default in resources when unset.
        iEnableWordPrediction = prefs.getBoolean("smart_writing_enable_word_prediction", r.getBoolean(R.bool.default_enable_word_prediction));
        mAutoSpaceOn = prefs.getBoolean("smart_writing_auto_space", r.getBoolean(R.bool.default_auto_space));
        mAutoCapOn = prefs.getBoolean("smart_writing_auto_capitalization", r.getBoolean(R.bool.default_auto_capitalization));
        mEmojiPredicitionOn = prefs.getBoolean("smart_writing_emoji_prediction", r.getBoolean(R.bool.default_emoji_prediction));
        iIsActionBarEnabled = prefs.getBoolean("action_bar_enabled", r.getBoolean(R.bool.default_action_bar_enabled));
        // Auto-replace also depends on the field, so it is recomputed with every settings load.
        updateCorrectionMode();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any change reloads every flag, and only the two language keys reread the locales.
        loadSettings(prefs);
        // The language is switched only when loadLocales reports a real change.
        if (("selected_languages".equals(key) || "input_language".equals(key)) && mLanguageSwitcher.loadLocales(prefs)) {
            updateInputLanguage();
        }
    }

    /** Reads the auto-replace setting; it is off in fields where words must stay as typed. */
    protected void updateCorrectionMode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mService);
        // Example: with the setting on in a password field, mPredictionOn is false and
        // auto-replace stays off.
        mAutoReplaceOn = prefs.getBoolean("smart_writing_auto_replace", mService.getResources().getBoolean(R.bool.default_auto_replace))
                && mPredictionOn && !iShouldTurnOffAutoReplace;
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        // Only an orientation change ends the word; other configuration changes keep it.
        if (conf.orientation != mOrientation) {
            mOrientation = conf.orientation;
            commitTyped(getCurrentInputConnection(), true);
        }
    }

    @Override
    public void onInitializeInterface() {
    }

    @Override
    public View onCreateInputView() {
        // Built once; later calls return the same view.
        if (mKeyboardSwitcher.getInputView() == null) {
            mKeyboardSwitcher.makeInputView(this);
        }
        return mKeyboardSwitcher.getInputView();
    }

    /** The keyboard view shown to the user, null before it is made. */
    public View getInputView() {
        return mKeyboardSwitcher.getInputView();
    }

    public LatinKeyboard getLatinKeyboard() {
        return mKeyboardSwitcher.getCurrentKeyboard();
    }

    @Override
    public View onCreateCandidatesView() {
        // The container is kept and refilled, so the host keeps the same view.
        if (mCandidateViewContainer == null) {
            mCandidateViewContainer = new LinearLayout(mService);
            mCandidateViewContainer.setOrientation(LinearLayout.VERTICAL);
        }
        mCandidateViewContainer.removeAllViews();
        // each bar is one row high; the bars fill their rows
        LinearLayout.LayoutParams row = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) mService.getResources().getDimension(R.dimen.ginger_sdk_candidate_height));
        // Null here, so only the plain bar is added unless initCandidateViewer returns a view.
        View candidateView = initCandidateViewer(false);
        if (candidateView != null) {
            // A view can have only one parent, so it is detached from any earlier container first.
            removeFromParent(candidateView);
            mCandidateViewContainer.addView(candidateView, row);
        }
        // The plain bar is made once and reused.
        if (iDefaultWPCandidateView == null) {
            iDefaultWPCandidateView = new DefaultWPCandidateView(mService, getLocalCommandHandler());
            iDefaultWPCandidateView.setService(this);
        }
        removeFromParent(iDefaultWPCandidateView);
        mCandidateViewContainer.addView(iDefaultWPCandidateView, row);
        // Starts hidden; onStartInputView decides whether the language needs it.
        iDefaultWPCandidateView.setVisibility(View.GONE);
        return mCandidateViewContainer;
    }

    private static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The suggestions bar of the keyboard; none here, the Ginger keyboard makes its own. */
    protected View initCandidateViewer(boolean force) {
        // Returns no view, so both callers skip the first bar.
        return null;
    }

    /** Builds the suggestions bar again, e.g. after word prediction was turned on or off. */
    public void reloadCandidates() {
        // Does nothing before onCreateCandidatesView. Unlike that method, it adds the bars with
        // default layout params.
        if (mCandidateViewContainer != null) {
            mCandidateViewContainer.removeAllViews();
            View candidateView = initCandidateViewer(true);
            if (candidateView != null) {
                removeFromParent(candidateView);
                mCandidateViewContainer.addView(candidateView);
            }
            if (iDefaultWPCandidateView != null) {
                removeFromParent(iDefaultWPCandidateView);
                mCandidateViewContainer.addView(iDefaultWPCandidateView);
            }
        }
    }

    @Override
    public boolean setCandidatesViewShown(boolean visible) {
        return false;
    }

    @Override
    public void onFinishCandidatesView(boolean finishingInput) {
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
    }

    @Override
    public boolean onEvaluateInputViewShown(boolean isInputViewShown) {
        // Shows the keys whenever the host would.
        return isInputViewShown;
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        // Never fullscreen, so the editor stays visible above the keyboard.
        return false;
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
    }

    @Override
    public AbstractInputMethodService.AbstractInputMethodImpl onCreateInputMethodInterface() {
        return null;
    }

    @Override
    public void onBindInput() {
    }

    @Override
    public void onUnbindInput() {
    }

    @Override
    public void onExtractedTextClicked() {
    }

    @Override
    public void onExtractedCursorMovement(int dx, int dy) {
    }

    @Override
    public void hideWindow() {
        // Any open settings dialog goes away with the window.
        closeKeyboardSettingsOnWindowHidden();
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter fout, String[] args) {
        fout.println("LatinIME: language=" + mInputLocale + " predicting=" + mPredicting + " composing=" + mComposing);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        // The view may not exist yet if input starts before the host asked for it.
        if (mKeyboardSwitcher.getInputView() == null) {
            onCreateInputView();
        }
        // A fresh start shows the letters, while a restart in the same editor keeps the current
        // page.
        if (!restarting) {
            mKeyboardSwitcher.setKeyboardMode(KeyboardSwitcher.MODE_TEXT);
        }
        // Any leftover word state is dropped, not committed.
        mComposing.setLength(0);
        mPredicting = false;
        mJustAddedAutoSpace = false;
        mJustAutoReplaced = false;
        // Prediction runs only in text fields that are not password fields; number, phone and date
        // fields get none.
        int inputClass = attribute.inputType & InputType.TYPE_MASK_CLASS;
        mPredictionOn = inputClass == InputType.TYPE_CLASS_TEXT
                && !com.evvofen.android.internal.controller.keyboard.EditorInfoEx.checkIsPasswordField(attribute);
        if (mKeyboardSwitcher.getInputView() != null) {
            mKeyboardSwitcher.getInputView().updateThemeProps(true);
        }
        // Reloaded after mPredictionOn is set, so updateCorrectionMode sees this field.
        loadSettings(PreferenceManager.getDefaultSharedPreferences(mService));
        updateInputLanguage();
        // The plain bar is shown only when the other bar is not serving this language.
        if (iDefaultWPCandidateView != null && !isGingerWordPredicationActive()) {
            iDefaultWPCandidateView.setVisibility(canShowDefaultWordPredication() ? View.VISIBLE : View.GONE);
        }
        // the bars' row above the keys; each bar hides itself where it has nothing to show
        mService.setCandidatesViewShown(true);
        // Sets shift from the editor's caps mode, so a sentence start capitalizes the first
        // letter.
        updateShiftKeyState(attribute, true);
    }

    /** Takes the current input language; on a change the word prediction loads the new one. */
    private void updateInputLanguage() {
        String prev = mInputLocale;
        mInputLocale = mLanguageSwitcher.getInputLanguage();
        // The controller gets the new language before any change handling runs.
        KeyboardController.getInstance().getInputLanguageParams().setInputLanguage(mInputLocale);
        KeyboardController.getInstance().getInputLanguageParams().setSelectedLanguagesArray(mLanguageSwitcher.getEnabledLanguages());
        // On the first call prev is null, so the language always loads.
        if (!mInputLocale.equals(prev)) {
            onLanguageChanged(prev, mInputLocale);
        }
    }

    protected void onLanguageChanged(String prevLan, String newLang) {
        // For Japanese the host is asked to switch keyboards, and no dictionary is loaded.
        if ("ja".equals(newLang) && mService instanceof InputMethodParentInterface) {
            // Japanese is typed on the combined service's other keyboard
            ((InputMethodParentInterface) mService).setJapanese();
            return;
        }
        mDictionaryDownloadManager.checkIfDictionaryAlreadyRegistered(newLang);
        switchGingerWordPrediction(newLang, DictionaryDownloadManager.getLocalDictionariesDirectoryForLanguage(mService, newLang));
    }

    /** Loads the word prediction for the language from its folder; the Ginger keyboard does this. */
    public void switchGingerWordPrediction(String lang, String langPath) {
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // Leaving the field commits the word as typed.
        commitTyped(getCurrentInputConnection(), false);
        if (mWppDataHandler != null) {
            mWppDataHandler.saveToDisk();
        }
    }

    @Override
    public void onFinishInput() {
        // Clears local word state without touching the editor.
        mComposing.setLength(0);
        mPredicting = false;
    }

    @Override
    public void onWindowShown() {
    }

    @Override
    public void onWindowHidden() {
        closeKeyboardSettingsOnWindowHidden();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken only on its first press, not on repeats, and only when the controller
        // exists and one of its handlers uses it. Otherwise false lets the host handle back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && KeyboardController.isCreated()
                && KeyboardController.getInstance().getKeyboardEventHandlers().onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onUpdateCursor() {
        // Rechecks auto-capitalization at the new cursor position.
        updateShiftKeyState(getCurrentInputEditorInfo(), true);
    }

    public EditorInfo getCurrentInputEditorInfo() {
        return mService.getCurrentInputEditorInfo();
    }

    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        // Only the plain bar is refreshed on cursor moves, and not while a word is composing,
        // because typing refreshes it itself.
        if (!mPredicting && !isGingerWordPredicationActive() && canShowDefaultWordPredication()) {
            updateSuggestions();
        }
    }

    /** Ends the composing word when the cursor left it (the user tapped elsewhere in the text). */
    public void stopComposingIfCursorJumped(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                            int candidatesStart, int candidatesEnd) {
        // Setting iDiscardCursorJumpUntil ahead mutes moves caused by the keyboard's own edits.
        if (System.currentTimeMillis() < iDiscardCursorJumpUntil) {
            return;
        }
        // A jump is any selection other than a collapsed cursor at the composing end. Example:
        // composing "hel" ends at 10, and a tap at 4 gives newSelStart 4, so the word is finished
        // where it stands. A negative candidatesEnd means there is no composing region.
        if (mPredicting && mComposing.length() > 0 && candidatesEnd >= 0
                && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                // The composing text stays in the editor as normal text before the local state is
                // cleared.
                ic.finishComposingText();
            }
            resetComposing(true);
        }
    }

    /** Selection updates the editor did not send; the Ginger keyboard asks the editor again. */
    public void manualOnUpdateSelectionRetry() {
    }

    // ---[ keys ]-------------------------------------------------------------------------------

    @Override
    public void onPress(int primaryCode) {
        mKeyUp = false;
        iTimeStampOfKeyDown = System.currentTimeMillis();
        // Feedback is given on press, not on release.
        performKeyFeedback();
    }

    @Override
    public void onRelease(int primaryCode) {
        // Release resets the repeat count, so each new hold of backspace counts from zero.
        mKeyUp = true;
        mDeleteRepeatCount = 0;
        isLongPressOnBackspace = false;
    }

    public boolean isKeyUp() {
        return mKeyUp;
    }

    /** Vibrates on a key press when the setting asks for it. */
    public void performKeyFeedback() {
        View view = getInputView();
        // The setting is read on every press, so a change applies at once.
        if (view != null && PreferenceManager.getDefaultSharedPreferences(mService)
                .getBoolean("vibrate_on", mService.getResources().getBoolean(R.bool.default_vibrate_on))) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }

    protected void onUserKeyboardInteraction() {
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // Batched so that the word commit and the text arrive as one editor change.
        ic.beginBatchEdit();
        // Any word being typed is committed first, so the text goes after it.
        commitTyped(ic, true);
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftKeyState(getCurrentInputEditorInfo(), false);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes, int x, int y) {
        // The test measurement is logged once, then disarmed.
        if (sMeasuredKeyIndex >= 0) {
            android.util.Log.d("LatinIME", "key " + sMeasuredKeyIndex + " took " + (System.currentTimeMillis() - sKeyDownStartTime) + " ms");
            sMeasuredKeyIndex = -1;
        }
        mCurrentPrimaryKey = primaryCode;
        onUserKeyboardInteraction();
        // The emoji panel may take the key first; a key it uses ends here after releasing a
        // one-letter shift.
        if (mZonePanel instanceof EmojiModePanel && ((EmojiModePanel) mZonePanel).onKey(primaryCode)) {
            releaseShift();
            return;
        }
        // x and y both -1 mark a repeat from a held key rather than a new touch.
        boolean repeat = x == -1 && y == -1;
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Held backspace: the first repeat deletes one character like a tap, and the
                // second calls deleteTextOnLongPress instead. Later repeats again delete one
                // character each, because the count has passed 2. With smart delete on, repeats
                // are ignored.
                if (repeat) {
                    isLongPressOnBackspace = true;
                    if (isSmartDeleteOn) {
                        return;
                    }
                    if (++mDeleteRepeatCount == 2) {
                        deleteTextOnLongPress();
                        return;
                    }
                }
                handleBackspace();
                mLastKeyWasSpace = false;
                break;
            case Keyboard.KEYCODE_SHIFT:
                handleShift();
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // The word ends before the page changes, and shift is recomputed for the new page.
                commitTyped(getCurrentInputConnection(), true);
                mKeyboardSwitcher.toggleSymbols();
                updateShiftKeyState(getCurrentInputEditorInfo(), false);
                break;
            case Keyboard.KEYCODE_CANCEL:
                requestHideSelf(0);
                break;
            case LatinKeyboardView.KEYCODE_G_MENU:
                onGMenuPressed();
                break;
            case LatinKeyboardView.KEYCODE_OPTIONS:
                // Shown only when the host offers settings.
                if (mService instanceof InputMethodParentInterface) {
                    ((InputMethodParentInterface) mService).showSettings();
                }
                break;
            default:
                if (isWordSeparator((char) primaryCode)) {
                    handleSeparator(primaryCode);
                } else {
                    handleCharacter(primaryCode);
                }
                break;
        }
    }

    private void handleCharacter(int primaryCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // A typed character ends any pending auto-space, auto-replace or double-space sequence.
        mJustAddedAutoSpace = false;
        mJustAutoReplaced = false;
        mLastKeyWasSpace = false;
        // Letters and digits start or extend the word, while an apostrophe or hyphen only extends
        // a word already started. So "don't" stays one word, but a leading "-" is committed on its
        // own.
        if (mPredictionOn && (Character.isLetterOrDigit(primaryCode) || (mPredicting && (primaryCode == '\'' || primaryCode == '-')))) {
            if (!mPredicting) {
                mPredicting = true;
                mComposing.setLength(0);
            }
            mComposing.appendCodePoint(primaryCode);
            // The whole word is resent each time, and the editor replaces its composing region
            // with it.
            ic.setComposingText(mComposing, 1);
        } else {
            // Other characters end the word first and then go in as plain text; toChars also
            // handles code points above U+FFFF.
            commitTyped(ic, true);
            ic.commitText(new String(Character.toChars(primaryCode)), 1);
        }
        // A one-letter shift ends after any typed character.
        releaseShift();
        updateSuggestions();
    }

    /** A typed letter (in the editor or a search) releases the one-letter shift; a locked shift stays. */
    private void releaseShift() {
        // SHIFT_LOCKED and SHIFT_OFF are left alone.
        if (mKeyboardSwitcher.getShiftState() == Keyboard.SHIFT_ON) {
            setShiftState(Keyboard.SHIFT_OFF);
        }
    }

    private void handleSeparator(int primaryCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        boolean enter = primaryCode == KEYCODE_ENTER;
        String separator = new String(Character.toChars(primaryCode));
        ic.beginBatchEdit();
        boolean replaced = false;
        if (mPredicting) {
            // With a word pending, auto-replace may put the suggestion in its place; if it does
            // not, the word is committed as typed.
            replaced = checkForAutoReplace(mAutoReplaceOn, separator, enter, false, mComposing.toString());
            if (!replaced) {
                commitTyped(ic, true);
            }
        } else if (mJustAutoReplaced && !enter) {
            // Separators typed after a replacement go to addCharToAutoReplaceRevertWord, but enter
            // does not.
            addCharToAutoReplaceRevertWord((char) primaryCode);
        }

        // Read after the word was committed; two chars are enough to test for a letter followed by
        // a space.
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        // Example: after "word " a second space finds "d " before the cursor, so that space is
        // replaced by ". ", giving "word. ".
        if (primaryCode == KEYCODE_SPACE && mLastKeyWasSpace && before != null && before.length() == 2
                && before.charAt(1) == ' ' && Character.isLetterOrDigit(before.charAt(0))) {
            // a double space ends the sentence: "word  " becomes "word. "
            ic.deleteSurroundingText(1, 0);
            ic.commitText(". ", 1);
            if (mJustAutoReplaced) {
                updateAutoReplaceOnDoubleSpace();
            }
            // Reset so that a third space does not add another period.
            mLastKeyWasSpace = false;
        } else if (enter) {
            sendEnter(ic);
            mLastKeyWasSpace = false;
        } else if (mJustAddedAutoSpace && primaryCode == KEYCODE_SPACE && before != null && before.length() > 0
                && before.charAt(before.length() - 1) == ' ') {
            // the space was already added with the picked word
            mLastKeyWasSpace = true;
        } else {
            // Example: a picked "hello" left "hello ", and typing "," deletes that space and
            // commits ", ", giving "hello, ".
            if (mJustAddedAutoSpace && SENTENCE_PUNCTUATION.indexOf(primaryCode) >= 0 && before != null
                    && before.length() > 0 && before.charAt(before.length() - 1) == ' ') {
                // punctuation goes right after the word, before the added space
                ic.deleteSurroundingText(1, 0);
                separator = separator + " ";
            }
            ic.commitText(separator, 1);
            // Only a plain space arms the double-space period.
            mLastKeyWasSpace = primaryCode == KEYCODE_SPACE;
        }
        ic.endBatchEdit();
        // Any added space has now been used up by this separator.
        mJustAddedAutoSpace = false;
        // The replaced flag survives later separators other than enter, so backspace can still
        // undo the replacement; enter ends it.
        mJustAutoReplaced = replaced || (mJustAutoReplaced && !enter);
        updateShiftKeyState(getCurrentInputEditorInfo(), false);
        updateSuggestions();
    }

    private void sendEnter(InputConnection ic) {
        EditorInfo info = getCurrentInputEditorInfo();
        // Single-line editors with an action (search, go, send) get the action instead of a
        // newline, and multi-line fields always get a newline.
        boolean multiLine = info != null && (info.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
        // With no editor info, or with IME_FLAG_NO_ENTER_ACTION set, the action is none and a
        // newline is sent.
        int action = info == null || (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
                ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        if (!multiLine && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.performEditorAction(action);
        } else {
            ic.commitText("\n", 1);
        }
    }

    /** Sends the enter key as a key event, for editors (e.g. search boxes) that act on the event. */
    public boolean sendEnterKeyDownUp() {
        // Always reports true.
        sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
        return true;
    }

    private void handleBackspace() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        mJustAddedAutoSpace = false;
        if (mPredicting && mComposing.length() > 0) {
            // Removes the word's last code point (two chars for a surrogate pair) and resends the
            // rest.
            mComposing.setLength(mComposing.length() - Character.charCount(mComposing.codePointBefore(mComposing.length())));
            if (mComposing.length() > 0) {
                ic.setComposingText(mComposing, 1);
            } else {
                // Once the last letter is gone, committing empty text clears the composing region
                // and the word ends.
                ic.commitText("", 1);
                mPredicting = false;
            }
        } else if (iSwipeJustEnded) {
            handleBackspaceOnSwipe();
        } else if (mJustAutoReplaced && willRevertAutoreplaceOnBackspace()) {
            // The lock is set while the revert runs; if the revert fails, the lock is lifted and
            // one character is deleted instead.
            lockBackspaceReplace(true);
            if (!revertAutoReplace()) {
                lockBackspaceReplace(false);
                deleteOneChar(ic);
            }
        } else {
            deleteOneChar(ic);
        }
        // Any backspace ends the chance to undo a replacement.
        mJustAutoReplaced = false;
        updateShiftKeyState(getCurrentInputEditorInfo(), false);
        updateSuggestions();
    }

    private void deleteOneChar(InputConnection ic) {
        CharSequence selected = ic.getSelectedText(0);
        // A selection is deleted as a whole.
        if (selected != null && selected.length() > 0) {
            ic.commitText("", 1);
        } else {
            CharSequence before = ic.getTextBeforeCursor(2, 0);
            // Both halves of a surrogate pair are deleted so an emoji is not split; otherwise one
            // char goes. Example: "hi" gives 1, an emoji's two surrogates give 2.
            int count = before != null && before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
            ic.deleteSurroundingText(count, 0);
        }
    }

    /** Held backspace: deletes one character per repeat; the Ginger keyboard deletes word by word. */
    protected void deleteTextOnLongPress() {
        handleBackspace();
    }

    protected void handleBackspaceOnSwipe() {
        // Cleared, so only the first backspace after a swipe takes this path.
        iSwipeJustEnded = false;
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            deleteOneChar(ic);
        }
    }

    private void handleShift() {
        if (!mKeyboardSwitcher.isAlphabetMode()) {
            // On the symbols, shift flips between the two pages.
            mKeyboardSwitcher.setShiftState(Keyboard.SHIFT_ON);
            return;
        }
        int state = mKeyboardSwitcher.getShiftState();
        // On the letters, shift cycles off, on, locked, off.
        setShiftState(state == Keyboard.SHIFT_OFF ? Keyboard.SHIFT_ON
                : (state == Keyboard.SHIFT_ON ? Keyboard.SHIFT_LOCKED : Keyboard.SHIFT_OFF));
    }

    private void setShiftState(int newState) {
        int oldState = mKeyboardSwitcher.getShiftState();
        // An unchanged state makes no call and sends no notification.
        if (oldState != newState) {
            mKeyboardSwitcher.setShiftState(newState);
            onShiftStateChanged(oldState, newState);
        }
    }

    public void onShiftStateChanged(int oldState, int newState) {
    }

    public boolean isShiftMod() {
        return mKeyboardSwitcher.getShiftState() != Keyboard.SHIFT_OFF;
    }

    /** Capitalizes the next letter where the editor says a sentence starts, unless shift is locked. */
    public void updateShiftKeyState(EditorInfo attr, boolean isCursorAtBeginning) {
        // Symbol pages and a locked shift are left as they are.
        if (!mKeyboardSwitcher.isAlphabetMode() || mKeyboardSwitcher.getShiftState() == Keyboard.SHIFT_LOCKED) {
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        boolean caps = false;
        // Only with the setting on, a language with capitals and a text field; otherwise shift is
        // turned off.
        if (mAutoCapOn && attr != null && ic != null && mLanguageSwitcher.allowAutoCap()
                && (attr.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            // The editor's caps mode at the cursor, which is non-zero at a sentence start.
            caps = ic.getCursorCapsMode(attr.inputType) != 0;
        }
        // Shift is set either way, so a one-letter shift is also cleared when the cursor is no
        // longer at a sentence start.
        setShiftState(caps ? Keyboard.SHIFT_ON : Keyboard.SHIFT_OFF);
    }

    public boolean isWordSeparator(char c) {
        return WORD_SEPARATORS.indexOf(c) >= 0;
    }

    // ---[ composing and suggestions ]----------------------------------------------------------

    /** Commits the word being typed as it is. */
    public void commitTyped(InputConnection ic, boolean manual) {
        // Does nothing unless a word is pending; with a null connection the word is dropped rather
        // than committed.
        if (mPredicting) {
            mPredicting = false;
            if (mComposing.length() > 0 && ic != null) {
                ic.commitText(mComposing, 1);
            }
            mComposing.setLength(0);
        }
    }

    /** Makes the word before the cursor the composing word again (after a replacement was undone). */
    public void composing_SetText(String text) {
        // The local word is set even when the editor text does not match, but mPredicting turns on
        // only when the text before the cursor ends with it.
        mComposing.setLength(0);
        mComposing.append(text);
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Looks back at most 5000 characters.
            CharSequence before = ic.getTextBeforeCursor(5000, 0);
            if (before != null && before.toString().endsWith(text)) {
                ic.setComposingRegion(before.length() - text.length(), before.length());
                mPredicting = true;
            }
        }
    }

    public void resetComposing(boolean clearSuggestions) {
        mComposing.setLength(0);
        mPredicting = false;
        // Only the plain bar is cleared, and only when it serves this language.
        if (clearSuggestions && iDefaultWPCandidateView != null && canShowDefaultWordPredication()) {
            iDefaultWPCandidateView.clear();
        }
    }

    public void commitText(String text, int position) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // A pending word is finished as typed before the new text follows it.
            if (mPredicting) {
                ic.finishComposingText();
                mPredicting = false;
                mComposing.setLength(0);
            }
            ic.commitText(text, position);
        }
    }

    /** Commits a picked suggestion in place of the word being typed, followed by a space. */
    public void pickSuggestionManually(int index, String suggestion, String typedWord) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        ic.beginBatchEdit();
        if (mPredicting) {
            // Committing over a composing region replaces it, so the suggestion takes the typed
            // word's place.
            ic.commitText(suggestion, 1);
            mPredicting = false;
            mComposing.setLength(0);
        } else {
            ic.commitText(suggestion, 1);
        }
        // The space sets mJustAddedAutoSpace, so a following space or punctuation can reuse it.
        if (mAutoSpaceOn) {
            ic.commitText(" ", 1);
            mJustAddedAutoSpace = true;
        }
        ic.endBatchEdit();
        // With the plain bar, the choice is reported by its index into the last answer, so the
        // index must follow the order shown.
        if (!isGingerWordPredicationActive() && mLastPredictResult != null && mLastPredictResult.suggestions() != null
                && index >= 0 && index < mLastPredictResult.suggestions().size()) {
            ISuggestion s = mLastPredictResult.suggestions().get(index);
            WPConnector.getInstance().userChoseSuggestion(new Suggestion(s.text(), s.fromPersonalVocab(), s.autoReplace(),
                    s.isUserTextFallback(), s.suggestionTypeForBi(), s.isEmoji()));
        }
        updateShiftKeyState(getCurrentInputEditorInfo(), false);
        updateSuggestions();
    }

    /**
     * On a separator after a typed word: when the replacement is allowed (auto-replace setting, or
     * a quick fix asked for), the word the prediction marks for auto-replace takes the typed word's
     * place.
     */
    protected boolean checkForAutoReplace(boolean aAllowed, String aSeparator, boolean aEnter, boolean aQuickFix, String aTypedWord) {
        // Nothing to do unless replacement is allowed or a quick fix was asked for, and a word was
        // typed.
        if (!(aAllowed || aQuickFix) || aTypedWord == null || aTypedWord.length() == 0) {
            return false;
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return false;
        }
        mBestWord = null;
        // Only a top suggestion marked for auto-replace becomes mBestWord.
        ISuggestion top = getDefaultSuggestion();
        if (top != null && top.autoReplace()) {
            mBestWord = top.text();
        }
        // Read before the replacement, so the record holds the text as it was.
        CharSequence textBefore = ic.getTextBeforeCursor(5000, 0);
        String before = textBefore == null ? "" : textBefore.toString();
        if (!pickDefaultSuggestion()) {
            return false;
        }
        int beforeCursorEnd = before.endsWith(aTypedWord) || mPredicting ? before.length() : before.length() + aTypedWord.length();
        String textBeforeReplace = mPredicting || before.endsWith(aTypedWord) ? before : before + aTypedWord;
        boolean space = aSeparator != null && aSeparator.equals(" ");
        // The second position is the first shifted by the difference in length: 9 with "hre"
        // replaced by "here" gives 10. The typed word is recorded with its separator, except after
        // enter.
        mAR = new GingerAutoReplaceObject(textBeforeReplace, null,
                aSeparator != null && !aEnter ? aTypedWord + aSeparator : aTypedWord, mBestWord,
                beforeCursorEnd, beforeCursorEnd - aTypedWord.length() + mBestWord.length(), true,
                aTypedWord, aSeparator == null ? "" : aSeparator, space, false, aEnter, aQuickFix);
        return true;
    }

    private ISuggestion getDefaultSuggestion() {
        GingerCandidateView view = GingerCandidateHolder.getGingerCandidateView();
        // The other bar, when active, supplies the default suggestion.
        if (view != null && isGingerWordPredicationActive()) {
            return view.getDefaultWordPredictionSuggestion();
        }
        // Otherwise the first entry of the plain bar's last answer.
        return mLastPredictResult != null && mLastPredictResult.suggestions() != null
                && !mLastPredictResult.suggestions().isEmpty() ? mLastPredictResult.suggestions().get(0) : null;
    }

    /** Puts mBestWord in place of the typed word; false when there is nothing to replace. */
    protected boolean pickDefaultSuggestion() {
        String typed = mComposing.toString();
        // Nothing to replace when the best word is missing, nothing was typed, or the two are
        // equal.
        if (mBestWord == null || mBestWord.length() == 0 || typed.length() == 0 || mBestWord.equals(typed)) {
            return false;
        }
        ISuggestion top = getDefaultSuggestion();
        // The current top suggestion is checked again, ignoring case, in case it changed since
        // mBestWord was taken.
        if (top == null || !top.autoReplace() || !mBestWord.equalsIgnoreCase(top.text())) {
            return false;
        }
        InputConnection ic = getCurrentInputConnection();
        // The composing word becomes plain text first, so it can be deleted by length.
        ic.finishComposingText();
        CharSequence before = ic.getTextBeforeCursor(typed.length(), 0);
        // Deletes only when the chars right before the cursor are exactly the typed word.
        if (before != null && before.toString().equals(typed)) {
            ic.deleteSurroundingText(typed.length(), 0);
        }
        ic.commitText(mBestWord, 1);
        mPredicting = false;
        mComposing.setLength(0);
        return true;
    }

    protected int autoCompleteWithTheCurrentSuggestion() {
        return 0;
    }

    /** Asks the word prediction for the text before the cursor and shows the answer in the bar. */
    private void updateSuggestions() {
        // the Ginger bar shows what predict() answers itself; the plain bar is filled here
        final boolean gingerBar = isGingerWordPredicationActive();
        // Skipped when prediction is off, when the field has none, or when the plain bar is the
        // target but is missing or not used for this language.
        if (!isWordPredictionEnabled() || !mPredictionOn
                || (!gingerBar && (iDefaultWPCandidateView == null || !canShowDefaultWordPredication()))) {
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        // Looks back at most 5000 characters.
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(5000, 0);
        if (before == null) {
            return;
        }
        // The answer may arrive later; gingerBar was fixed when the request was made.
        predict(before.toString(), null, null, new WPConnector.OnGetSuggestionsListener() {
            @Override
            public void onGetSuggestions(PredictResult aPredictionResult) {
                // Kept whichever bar asked, for auto-replace and for reporting picks by index.
                mLastPredictResult = aPredictionResult;
                if (gingerBar) {
                    return;
                }
                List<CharSequence> words = new ArrayList<CharSequence>();
                if (aPredictionResult.suggestions() != null) {
                    for (ISuggestion s : aPredictionResult.suggestions()) {
                        words.add(s.text());
                    }
                }
                // The bar is told whether a word is still composing.
                iDefaultWPCandidateView.setSuggestions(words, false, !words.isEmpty(), mPredicting);
            }
        });
    }

    public void predict(String entireText, KeyboardSwipeInfo swipeInfo, WPHelper.PredictCallContext callContext,
                        WPConnector.OnGetSuggestionsListener onGetSuggestionsListener) {
        // An aborted call context cancels the request before it is sent.
        if (callContext != null && callContext.isAborted()) {
            return;
        }
        WPHelper.predict(mService, entireText, swipeInfo, mInputLocale, PredictionContext.Default,
                WPConnector.DEFAULT_SUGGESTIONS_MAX_COUNT, onGetSuggestionsListener);
    }

    protected boolean isGingerWordPredicationActive() {
        return false;
    }

    public boolean isWordPredictionEnabled() {
        return iEnableWordPrediction;
    }

    public boolean isWPLoaded() {
        return false;
    }

    /** The plain suggestions bar is used for languages the Ginger bar does not serve. */
    public boolean canShowDefaultWordPredication() {
        // The plain bar serves only languages for which GingerSettings gives no language.
        return isWordPredictionEnabled() && mInputLocale != null && GingerSettings.getLanguageFromLocale(mInputLocale) == null;
    }

    public void checkToShowDefaultWPBarWithAB() {
    }

    protected void updateActionBarOnCandidateView(boolean aIsActionBarEnabled) {
    }

    public String getInputLanguage() {
        return mLanguageSwitcher.getInputLanguage();
    }

    public String getInputLocale() {
        return mInputLocale;
    }

    public boolean hasDictionaryForCurrentLanguage() {
        // English always counts; other languages need a downloaded dictionary.
        return mInputLocale != null && (DictionaryDownloadManager.dictionaryExists(mService, mInputLocale)
                || mInputLocale.startsWith("en"));
    }

    public boolean isWPCurrentInputLocale() {
        return mInputLocale != null && (WPSettings.doesLanguageHaveDictionary(mInputLocale) || mInputLocale.startsWith("en"));
    }

    public boolean isChineseCurrentInputLocale() {
        return isChineseLocale(mInputLocale);
    }

    public boolean isInsideGingerPage() {
        EditorInfo info = getCurrentInputEditorInfo();
        // True when the editor belongs to this app's own package.
        return info != null && mService.getPackageName().equals(info.packageName);
    }

    // ---[ auto replace ]-----------------------------------------------------------------------

    public boolean willRevertAutoreplaceOnBackspace() {
        return false;
    }

    public boolean revertAutoReplace() {
        return false;
    }

    public boolean revertAutoReplaceCurrent() {
        return false;
    }

    public void updateAutoReplaceOnDoubleSpace() {
    }

    protected void addCharToAutoReplaceRevertWord(char replacedChar) {
    }

    public void lockBackspaceReplace(boolean lock) {
    }

    protected boolean shouldSendKeyCharOnModifiedKeyDownUp() {
        return false;
    }

    // ---[ swipe ]------------------------------------------------------------------------------

    @Override
    public void onSwipeStarted() {
    }

    /** A swipe without the Ginger bar: the top prediction for the path is committed. */
    @Override
    public void onSwipeEnded(String aSwipedText, final KeyboardSwipeInfo aSwipeInfo, long aSwipeStartTime, boolean emptySwipe) {
        // An empty swipe commits nothing and leaves the swipe flag as it was.
        if (emptySwipe) {
            return;
        }
        // Marks the swipe, so the next backspace goes to handleBackspaceOnSwipe.
        setSwipeEnded(true);
        InputConnection ic = getCurrentInputConnection();
        // Any typed word is committed before the swiped word follows it.
        commitTyped(ic, true);
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(5000, 0);
        predict(before == null ? "" : before.toString(), aSwipeInfo, null, new WPConnector.OnGetSuggestionsListener() {
            @Override
            public void onGetSuggestions(PredictResult aPredictionResult) {
                if (aPredictionResult.suggestions() != null && !aPredictionResult.suggestions().isEmpty()) {
                    // Only the top answer is committed.
                    commitText(aPredictionResult.suggestions().get(0).text(), 1);
                    mJustAddedAutoSpace = true;
                }
            }
        });
    }

    @Override
    public void callDuringSwipePredict(String swipedText, KeyboardSwipeInfo aSwipeInfo, boolean final_predict) {
    }

    public void setSwipeEnded(boolean ended) {
        iSwipeJustEnded = ended;
    }

    public boolean isSwipeTextWaitingToBeCommited() {
        return true;
    }

    // ---[ panels and menus ]-------------------------------------------------------------------

    public CommandHandler getLocalCommandHandler() {
        return iCommandHandler;
    }

    protected void onGMenuPressed() {
    }

    /** Shows the emoji panel in place of the keyboard. */
    public void switchToEmojiMode(boolean byUser, boolean billing) {
        // The word is committed before the panel covers the keys.
        commitTyped(getCurrentInputConnection(), true);
        if (sEmojiMainPanel != null && getInputView() != null) {
            showZonePanel(new EmojiModePanel(this, sEmojiMainPanel, mCandidateViewContainer));
            // Hides the keys but keeps the bars.
            switchPanelMode(true, false);
        }
    }

    /**
     * Opens the Ginger zone (links, games, themes, settings) over the keyboard; the games show their
     * grid in the keys' place, and with no panel named the links show.
     */
    public void switchToGingerZone(boolean aHideInput, boolean aHideCandidatesBar) {
        commitTyped(getCurrentInputConnection(), true);
        // A panel type requested in advance is used once and then cleared; with none, the links
        // open.
        LatinKeyboardView.GingerZonePanelType next = LatinKeyboardView.sGingerZoneNextPanel;
        if (getInputView() != null) {
            LatinKeyboardView.sGingerZoneNextPanel = null;
            showZonePanel(createZonePanel(next != null ? next : LatinKeyboardView.GingerZonePanelType.Links));
        }
        // Runs even without a view, so visibility still follows the arguments.
        switchPanelMode(aHideInput, aHideCandidatesBar);
    }

    /** The zone's panel of the type: the links, the games grid, the theme store or the quick settings. */
    private Panel createZonePanel(LatinKeyboardView.GingerZonePanelType aType) {
        // Any type not named below, such as the games, gets the games grid.
        switch (aType) {
            case Links:
                LinksPanel links = new LinksPanel(mService, getSettings());
                links.setCommandHandler(getLocalCommandHandler());
                // the links above the keyboard panels' ABC button, which brings the keys back
                KeyboardPanelGroup group = new KeyboardPanelGroup(mService, PanelGroup.TAB_STYLE_STATIC_ICON, false, false) {
                    @Override
                    public View onCreate(Bundle aSavedInstanceState) {
                        View view = super.onCreate(aSavedInstanceState);
                        // The ABC button exists only after the base onCreate has made it.
                        getAbcButton().setOnClickListener(mCloseGingerZone);
                        return view;
                    }
                };
                group.addPanel(links);
                return group;
            case Themes:
                return new StorePanel(mService);
            case Settings:
                QuickSettingPanel settings = new QuickSettingPanel(mService);
                settings.setCommandHandler(getLocalCommandHandler());
                return settings;
            default:
                GamesGridPanel games = new GamesGridPanel(mService);
                games.setOnGameSelectionListener(new GamesGridPanel.OnGameSelectionListener() {
                    @Override
                    public void OnGameSelected(int aGameCode, View sharedImage) {
                        playGame(aGameCode);
                    }
                });
                return games;
        }
    }

    /** The keyboard's settings for the Ginger bar and panels; the Ginger keyboard has them. */
    public GingerKeyboardSettings getSettings() {
        return null;
    }

    /** The picked game, played in the game host in the grid's place; its ABC button brings the keys back. */
    private void playGame(int aGameCode) {
        // Unknown codes start nothing and leave the grid showing.
        GamePanel game = aGameCode == GamesGridPanel.GAME_2048 ? new G2048GamePanel(mService)
                : aGameCode == GamesGridPanel.GAME_SNAKE ? new SnakeGamePanel(mService)
                : aGameCode == GamesGridPanel.GAME_COPTER ? new CopterGamePanel(mService)
                : aGameCode == GamesGridPanel.GAME_PUZZLE ? new PuzzlePanel(mService)
                : aGameCode == GamesGridPanel.GAME_SIMON ? new SimonPanel(mService) : null;
        if (game == null) {
            return;
        }
        GameHostPanel host = new GameHostPanel(mService, getInputView(), new GameHostPanel.KeyboardWindowProps() {
            @Override
            public int getKeyboardHeight() {
                // Read whenever the host asks, so it follows the zone height in effect at that
                // time.
                return mZoneHeight;
            }
        });
        host.setGamePanel(game);
        host.setOnAbcClickListener(mCloseGingerZone);
        showZonePanel(host);
    }

    /** Puts the panel where the keys are, as high as they are. */
    private void showZonePanel(Panel aPanel) {
        View keys = getInputView();
        // Measured only when no panel is open, so a panel opened from another panel keeps the
        // first height.
        if (mZonePanel == null) {
            mZoneHeight = keys.getHeight();
        }
        // One panel at a time: the previous one is torn down first.
        closeZonePanel();
        // Panel life cycle in order: create, add to the keys' frame, start, resume. closeZonePanel
        // runs it backwards.
        aPanel.doCreate(null);
        ((ViewGroup) keys.getParent()).addView(aPanel.getView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mZoneHeight));
        aPanel.doStart();
        aPanel.doResume();
        mZonePanel = aPanel;
    }

    private void closeZonePanel() {
        if (mZonePanel != null) {
            mZonePanel.doPause();
            mZonePanel.doStop();
            removeFromParent(mZonePanel.getView());
            mZonePanel.doDestroy();
            mZonePanel = null;
        }
    }

    /** Leaves the Ginger zone: the keys and the suggestions bar come back. */
    public void closeGingerZone() {
        closeZonePanel();
        switchPanelMode(false, false);
    }

    /** Hides the keyboard view and/or the suggestions bar for a panel; false when nothing changed. */
    protected boolean switchPanelMode(boolean aHideInput, boolean aHideCandidatesBar) {
        boolean changed = false;
        View input = getInputView();
        // A view changes only when its state differs from the request, so a repeated call returns
        // false.
        if (input != null && (input.getVisibility() == View.VISIBLE) == aHideInput) {
            input.setVisibility(aHideInput ? View.GONE : View.VISIBLE);
            changed = true;
        }
        if (mCandidateViewContainer != null && (mCandidateViewContainer.getVisibility() == View.VISIBLE) == aHideCandidatesBar) {
            mCandidateViewContainer.setVisibility(aHideCandidatesBar ? View.GONE : View.VISIBLE);
            changed = true;
        }
        return changed;
    }

    /** The keyboard window's height: the keys and the bars' row above them. */
    protected int getWindowHeight() {
        View input = getInputView();
        return (input != null ? input.getHeight() : 0)
                + (mCandidateViewContainer != null ? mCandidateViewContainer.getHeight() : 0);
    }

    public void launchKeyboardSettingsDialog(View view) {
        // Any earlier dialog is closed first.
        closeKeyboardSettingsOnWindowHidden();
        mSettingsDialog = new KeyboardSettingsDialog(mService);
        mSettingsDialog.setCommandHandler(getsSettingsCommandHandler());
        // Anchored to the given view, or else to the keyboard view.
        mSettingsDialog.show(view != null ? view : getInputView());
    }

    public void closeKeyboardSettingsOnWindowHidden() {
        if (mSettingsDialog != null && mSettingsDialog.isShowing()) {
            mSettingsDialog.dismiss();
        }
        mSettingsDialog = null;
    }

    public void postOnMainThread(Runnable r) {
        // Runs on the main thread from any caller; onDestroy drops whatever is still queued.
        iMainHandler.post(r);
    }

    public void postOnMainThread(Runnable r, int delayMillis) {
        iMainHandler.postDelayed(r, delayMillis);
    }
}
