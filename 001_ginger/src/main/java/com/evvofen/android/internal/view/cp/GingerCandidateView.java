/*
 * Hosts the strip above the keyboard, which swaps between a corrections panel, a word-prediction
 * bar and an action bar, plus a speed-dial button, a clipboard-history panel and a
 * contacts-permission prompt. Input-method callbacks (onStartInputView, onUpdateSelection,
 * onFinishInputView) record cursor and composing bounds in fields. onUpdateSelection then
 * schedules a prediction through one reusable handler runnable, and the result puts the composing
 * region back over the current token. A busy flag plus a pending flag serialize selection updates:
 * while a prediction is in flight, later updates are folded into a single replay. Static fields
 * (package name, auto-replace record, last token, open counters) are shared by every instance.
 */
package com.evvofen.android.internal.view.cp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.KeyboardViewsProvider;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.automation.ComponentViewsProvider;
import com.evvofen.android.internal.controller.automation.ViewRef;
import com.evvofen.android.internal.controller.keyboard.CurrentInputConnection;
import com.evvofen.android.internal.controller.keyboard.EditingUtils;
import com.evvofen.android.internal.controller.keyboard.EditorInfoEx;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.interests.InterestsServiceInterface;
import com.evvofen.android.internal.interests.InterestsServiceStub;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.lib.ui.ProgressLine;
import com.evvofen.android.internal.panel.ginger.InterceptTouchPopup;
import com.evvofen.android.internal.settings.GingerKeyboardSettings;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.SdkThemes;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.EmojisUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.RunnableWrapper;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.GingerKeyboardInterface;
import com.evvofen.android.internal.view.PanelRotator;
import com.evvofen.android.internal.view.PermissionResult;
import com.evvofen.android.internal.view.WebDialogActivity;
import com.evvofen.android.internal.view.ab.GingerABCandidateView;
import com.evvofen.android.internal.view.rephrase.RephraseWindow;
import com.evvofen.android.internal.view.wp.GingerAutoReplaceObject;
import com.evvofen.android.internal.view.wp.GingerWPCandidateView;
import com.evvofen.android.internal.wp.PredictResult;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPHelper;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Candidate view that switches between the corrections panel, the action bar and the word prediction views.
 */
public class GingerCandidateView extends LinearLayout
        implements GingerKeyboardInterface, GingerCandidateViewLogic.TextContextInterface,
                    GingerWPCandidateView.OnSuggestionClick, PermissionResult {
    protected static final int ASCII_ENTER = '\n';
    /**
     * Compared against EditingUtils.getLastKeyCode() in onUserKeyboardInteraction; ASCII_ENTER is
     * compared the same way there and in shouldShowActionBarOnSelection.
     */
    protected static final int KEYCODE_DELETE = -5;
    protected static final int KEYCODE_DOUBLE_SPACE_PERIOD_ACTION = -7;
    /**
     * Version thresholds in the six-digit form that getEmailSamsungAppVersion trims codes to; the
     * unknown value 0 also marks the cached version as not yet read.
     */
    public static final int SamsungEmailVer_unknown = 0;
    public static final int SamsungEmailVer20 = 200000;
    public static final int SamsungEmailVer40 = 400000;
    public static final int SamsungEmailVer42 = 420000;
    /**
     * onStartInputView suppresses the speed-dial animation while the last one is within this
     * window: 1000*60*60*24 = 86,400,000 ms.
     */
    private static final long ANIMATE_SPEED_DIAL_EACH = 1000 * 60 * 60 * 24; // once a day
    /**
     * Delay in ms between postAnimateSpeedDial and the animation start; each repost first removes
     * the pending one, so the 5,000 ms restart on every call.
     */
    private static final int ANIMATE_SPEED_DIAL_AFTER = 1000 * 5;
    /**
     * Number of in/out cycles played by iAnimateSpeedDialRunnable; with 2, the in and out
     * animations each play twice before the original drawable is restored.
     */
    private static final int ANIMATE_REPEAT_COUNT = 2;
    /**
     * iDelayForTheNextPostPredict switches between these two values: 100 ms after a prediction
     * fired from a cursor move, 0 ms right after a suggestion is picked.
     */
    private static final int POST_PREDICT_DELAY_ON_UPDATE_SELECTION = 100;
    private static final int POST_PREDICT_DELAY_ON_PICK_SUGGESTION = 0;
    /**
     * With false, the constructor hides imageNoConnection once, and nothing in this class shows it
     * again.
     */
    private static final boolean SHOW_CONNECTION_ERROR_ICON = false; // hide no connection warning icon

    /**
     * Static, so it keeps the previous field's package across instances; onStartInputView saves
     * the old value before overwriting it and calls onAppSwitched when they differ.
     */
    public static String iPackageName = "";
    public static final String TAG = GingerCandidateView.class.getName();
    /**
     * Not assigned in this class, so it keeps the default false and every debug log below stays
     * off.
     */
    private static boolean DBG;
    /**
     * Cached version code; 0 means not read yet. A failed lookup leaves it 0, so the package
     * lookup is tried again on the next call.
     */
    static int iSamsungEmailVer;
    /**
     * Counted across instances and only when the previous session had finished, so a restart
     * without onFinishInputView does not count as a new open.
     */
    private static int sKeyboardOpenCount;
    private static long sLastTimeSpeedDialAnimationHappened;
    /**
     * Optional second text context that receives the same setSelection and connectivity calls as
     * this view.
     */
    private static GingerCandidateViewLogic.TextContextInterface sOtherTextContext;
    /**
     * Text of the composing range, cut out of the prediction context in postPredict;
     * updateLastAutoReplaceText prepends it when an auto-replace record lacks a token-before.
     */
    private static String mLastToken = "";
    /**
     * Shared record of the last auto-replace, used to roll it back; clearAutoReplaceText resets it
     * with the same empty arguments used here.
     */
    public static GingerAutoReplaceObject mAR = new GingerAutoReplaceObject(null, null, null, null, -1, -1, false, "", "", false, false, false, false);
    public static boolean sIsOnSearchOrUrlField;

    public static boolean EnableGATracking = true;
    PanelRotator iPanelRotator;
    private String iBrand = "";
    /**
     * Starts true so that the very first onStartInputView increments sKeyboardOpenCount.
     */
    private boolean iKeyboardFinished = true;
    /**
     * These six bounds stay -1 until the first onUpdateSelection; they are stored before the busy
     * check so a deferred replay in onFinishOnUpdateSelectionImpl uses the newest values.
     */
    private int iOldSelStart = -1;
    private int iOldSelEnd = -1;
    private int iNewSelStart = -1;
    private int iNewSelEnd = -1;
    private int iCandidatesStart = -1;
    private int iCandidatesEnd = -1;
    private boolean iComposingFlag = false;
    /**
     * One-shot flag: setComposingRegionOfToken clears it and skips rebuilding the composing region
     * once.
     */
    private boolean iSwipeTextWaitingToBeCommited = false;
    private boolean iShowConnectivityWindow = false;
    private final float btnModesToggleImageViewScale = 0.8f;
    public final float btnModesToggleImageViewAlpha = 0.95f;
    /**
     * Set back to true on each app switch and cleared by the first offline report in
     * onInternentConnectivityStateChanged.
     */
    private boolean iCanShowNoConnectivityToast = true;
    public String ikeyboardType = "";
    /**
     * While true, onUpdateSelectionImpl posts no prediction; it is cleared there once
     * iSwipeWPBackspaceHandeled is also true.
     */
    private boolean iPauseWP = false;
    private boolean iSwipeWPBackspaceHandeled = false;
    private GingerABCandidateView iAB;
    private GingerWPCandidateView iWP;
    private boolean iIsInsideWebForm;
    private View iCandidatesView;
    private ViewGroup iGingerPanel;
    private ViewGroup layoutCandidatesContainer;
    protected TextView lblCorrectionsCount;
    protected ProgressLine viewProgressLine;
    protected View candidateMainRelative;
    protected ImageView btnModesToggleImageView;
    protected ImageView btnClipboardHistory;
    protected View clipboardHistoryPanelView;
    private ViewGroup clipboardHistoryCandidate;
    private LinearLayout gingerZoneLayout;
    private FrameLayout candidateViewContainer;
    private ImageView btnSpeedDial;
    private TextView lblSpeedDialCounter;
    private SdkThemes.SdkTheme iTheme;
    protected View imageNoConnection;
    protected GingerCandidateViewLogic candidateImpl;
    private boolean iIsOnUrlField;
    private boolean iIsOnSearchField;
    private int iScreenWidth = 0;
    private long iOnCreateCandidatesView;
    private GingerCandidateViewLogic.CorrectionsInfo iPrevCorrectionInfo = null;
    private GingerCandidateViewLogic.CorrectionsInfo iCurrentCorrectionInfo = new GingerCandidateViewLogic.CorrectionsInfo();
    /**
     * Counts approve-all clicks in one keyboard session; onFinishInputView reports it (except on
     * rotation) and zeroes it, and onStartInputView zeroes it again.
     */
    private int iCounterOfButtonApproveAll;
    /**
     * Timestamp behind the once-a-minute throttle in the delayed keyboard-open task.
     */
    private long iSpellCheckerDialogOpenedAt;
    private int iDelayForTheNextPostPredict = POST_PREDICT_DELAY_ON_PICK_SUGGESTION;
    /**
     * Time of the last accepted suggestion click; clicks within 250 ms of it are swallowed in
     * onWordPredictionSuggestionClick.
     */
    private long iTimeStampForDisablingWpButton = 0;
    /**
     * Set by preidctForBackspace; the next postPredict run then predicts iLastSwipeText with
     * iLastKeyboardSwipeInfo instead of the context text, and sets iJustPredictedForSwipe.
     */
    private boolean iPredictForSwipe = false;
    /**
     * After a swipe prediction, the next onUpdateSelection is dropped if the selection end did not
     * move, so one swipe backspace does not predict twice.
     */
    private boolean iJustPredictedForSwipe = false;
    private String iLastSwipeText = "";
    private KeyboardSwipeInfo iLastKeyboardSwipeInfo = null;
    private Dialog iEnableContactsDialog;
    private int iSpeedDialAnimationRepeatCount;
    private Animation iStartAnimationSpeedDial;
    private Animation iEndAnimationSpeedDial;
    private Drawable iSpeedDialDrawable;
    private boolean iSpeedDialCounterSizeBeenSet;
    private boolean isActionBarEnabled = true;
    public boolean wasCorrectionPressed = false;
    /**
     * Cleared whenever onUpdateSelectionImpl posts a prediction.
     */
    private boolean ignoreNextAutoReplace = false;
    /**
     * Set through setAutoReplaceRevert; the next posted prediction runs in rollback mode and the
     * flag is cleared right after posting.
     */
    private boolean iDidJustRevertAutoReplace = false;
    private View iContactPermissionView;
    private boolean iIsLGG2EmailApp = false;
    private boolean iIsLGG3EmailApp = false;
    /**
     * Guards the 100 ms delayed task in onStartInputView so only one is pending; its finally block
     * clears it.
     */
    private boolean iCurrentlyDoingDelayedTaskOnKeyboardOpen;
    private boolean iHandlingReplaceRollback;
    /**
     * Busy flag for onUpdateSelectionImpl, held until the prediction callback or early exit calls
     * onFinishOnUpdateSelectionImpl.
     */
    private boolean iOnUpdateSelectionWorking = false;
    /**
     * Set when an update arrives while busy; any number of such updates collapse into one replay
     * with the latest stored bounds.
     */
    private boolean iOnUpdateSelectionShouldWork = false;
    private CommandHandler iCommandHandler = null;
    private boolean mIsSample;
    /**
     * When true (inside one vendor email editor), a composing state does not block prediction in
     * onUpdateSelectionImpl.
     */
    private boolean iPredictRegardlessComposingState;
    /**
     * One-shot: the next caret-only update skips prediction and clears it.
     */
    private boolean iDiscardPostPredictOnNextUpdateSelection = false;
    private InterceptTouchPopup iInterceptWindow;
    private Handler iUIHandler;
    private InterestsServiceInterface iInterestsService;

    private ProgressLine.OnCycleEndedListener iOnProgressLineCycleEnded = new ProgressLine.OnCycleEndedListener() {
        @Override
        public void OnCycleEnded() {
        }
    };

    public GingerKeyboardSettings iSettings;
    private GeneralTrackerListener iGATracker;

    private boolean iOnlineState;

    private boolean iEnableWordPrediction;
    /**
     * When true, isWordPredictionEnabled and isWordPredictionActive treat prediction as on even
     * while its bars are hidden.
     */
    private boolean iRemainWPActiveWhenHidden = false;

    private GingerWPCandidateView.OnSuggestionClick iOnSuggestionClick;

    /**
     * Height of the decor view of the input method window, i.e. everything that window shows; the
     * private getKeyboardHeight(boolean) below measures the input view instead.
     */
    protected int getKeyboardHeight() {
        return iSettings.getInputMethodService().getWindow().getWindow().getDecorView().getHeight();
    }

    public boolean isSample() {
        return mIsSample;
    }

    /**
     * One wrapper reused for every prediction post: postOnHandler removes it from the handler,
     * swaps in the new runnable and posts again, so at most one prediction is ever pending.
     */
    RunnableWrapper iPostPredictRunnable = new RunnableWrapper();

    /**
     * Exposes the mode-toggle button to the automation views registry only while it is on screen,
     * and reports active only while this view is shown.
     */
    ComponentViewsProvider iComponentViewsProviderForGingerCandidateView = new ComponentViewsProvider() {
        @Override
        public List<ViewRef> getComponentViews() {
            List<ViewRef> list = new ArrayList<>();
            if (btnModesToggleImageView != null && btnModesToggleImageView.isShown()) {
                list.add(ViewRef.fromView(btnModesToggleImageView, 1));
            }
            return list;
        }

        @Override
        public boolean isActive() {
            return GingerCandidateView.this.isShown();
        }
    };

    /**
     * Gathers the correction views plus the correct-all and undo buttons when candidateImpl has
     * them; it is active only while the corrections panel is shown.
     */
    ComponentViewsProvider iComponentViewsProviderForCorrectionBar = new ComponentViewsProvider() {
        @Override
        public List<ViewRef> getComponentViews() {
            List<ViewRef> list = new ArrayList<>();
            list.addAll(candidateImpl.getCorrectionsViewsRef());
            ViewRef correctAllButtonViewRef = candidateImpl.getCorrectAllButtonViewRef();
            if (correctAllButtonViewRef != null) {
                list.add(correctAllButtonViewRef);
            }
            ViewRef undoButtonViewRef = candidateImpl.getUndoButtonViewRef();
            if (undoButtonViewRef != null) {
                list.add(undoButtonViewRef);
            }
            return list;
        }

        @Override
        public boolean isActive() {
            return iGingerPanel.isShown();
        }
    };

    /**
     * Private, so only the full constructor below builds a usable instance; these two leave
     * settings, handler and child views unset.
     */
    private GingerCandidateView(Context context) {
        super(context);
    }

    private GingerCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *
     * @param aContext must not be null
     * @param aSettings must not be null
     * @param aIsSimple if it's inside the keyboard preview (and not inside the real keyboard)
     */
    public GingerCandidateView(Context aContext, GingerKeyboardSettings aSettings, GeneralTrackerListener aTracker, CommandHandler commandHandler, boolean aIsSimple, boolean aEnabledWordPrediction) {
        super(aContext);
        if (DBG) Log.i(TAG, "GingerCandidateView - CTOR()");

        // Vertical, so the candidates view and the contacts prompt added later by
        // showContactPermissionView stack one above the other.
        setOrientation(LinearLayout.VERTICAL);
        // Bound to the looper of the constructing thread; prediction posts and the speed-dial
        // delay both run through it.
        iUIHandler = new Handler();

        iSettings = aSettings;
        mIsSample = aIsSimple;
        iCommandHandler = commandHandler;
        iEnableWordPrediction = aEnabledWordPrediction;


        if (aContext == null) throw new IllegalArgumentException("aContext cannot be null !");

        if (aSettings == null) throw new IllegalArgumentException("aSettings cannot be null !");
        // Checked up front because most methods call getImeTextContext() with no null check.
        if (aSettings.getImeTextContext() == null) throw new IllegalArgumentException("GingerKeyboardSettings.getImeTextContext() cannot return null. Did you forgot to call setImeTextContext() ? ");

        iGATracker = aTracker;
        iScreenWidth = ViewUtils.getScreenWidth(getContext());


        LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iGingerPanel = (ViewGroup) inflater.inflate(R.layout.ginger_sdk_cp_corrections_panel, null);
        clipboardHistoryCandidate = (ViewGroup) inflater.inflate(R.layout.clipboard_history_candidate, null);
        // The back button inside this header closes the clipboard history through
        // setClipboardHistoryPanelVisibility(false).
        clipboardHistoryCandidate.setVisibility(View.GONE);
        clipboardHistoryCandidate.findViewById(R.id.clipboard_history_back_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setClipboardHistoryPanelVisibility(false);
            }
        });

        KBThemeProps props = getProps();

        gingerZoneLayout = (LinearLayout) inflater.inflate(R.layout.ginger_sdk_cp_ginger_zone, null);
        candidateViewContainer = (FrameLayout) gingerZoneLayout.findViewById(R.id.candidateViewContainer);
        btnSpeedDial = (ImageView) gingerZoneLayout.findViewById(R.id.btnSpeedDial);
        // Drops the theme's own content icon when keyboard background and key text color are both
        // black; e.g. background Color.BLACK and keyMainTextColor Color.BLACK set the flag and
        // pick the white icon on the dark button. A background of 0 skips the comparison.
        boolean iconPrivetChange = false;
        Drawable contentIcon = props.getDrawable("content_icon", aContext);
        if(contentIcon != null) {
            int color = props.optInt("keyboardBackgroundColor", 0);
            if (color != 0) {
                iconPrivetChange = (color == props.optColor("keyMainTextColor", 0)) && (color == Color.BLACK);
                if (iconPrivetChange) {
                    contentIcon = null;
                }
            }
        }
        if (contentIcon == null) {
            // No theme icon: dark themes, or the black-on-black case above, get the white icon and
            // dark button; other themes get the black icon.
            if (iconPrivetChange || props.isDark()) {
                btnSpeedDial.setImageDrawable(getContext().getResources().getDrawable(R.drawable.content_icon_white));
                ViewUtils.setBackground(btnSpeedDial, getContext().getResources().getDrawable(R.drawable.btn_general_ginger_dark));
            } else {
                btnSpeedDial.setImageDrawable(getContext().getResources().getDrawable(R.drawable.content_icon_black));
                ViewUtils.setBackground(btnSpeedDial, getContext().getResources().getDrawable(R.drawable.btn_general_ginger));
            }
        } else {
            btnSpeedDial.setImageDrawable(contentIcon);
            ViewUtils.setBackground(btnSpeedDial, getContext().getResources().getDrawable(R.drawable.btn_general_ginger_dark));
        }
        btnSpeedDial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a queued and a running animation first, so the saved original drawable is
                // restored before the zone opens.
                cancelAnimateSpeedDial();
                cancelCurrentSpeedDialAnimation();
                // user pressed the speed dial
                iSettings.getImeTextContext().openGingerZone();
            }
        });
        lblSpeedDialCounter = (TextView) gingerZoneLayout.findViewById(R.id.lblSpeedDialCounter);
        lblSpeedDialCounter.setText("");
        lblSpeedDialCounter.setVisibility(GONE);

        iTheme = SdkThemes.getInstance().getCurrentTheme();

        iGingerPanel.setClickable(true); // prevent word prediction that is under the GingPanel from being clicked

        iCandidatesView  = inflater.inflate(R.layout.ginger_sdk_ginger_candidates_view_layout, null);
        layoutCandidatesContainer = (ViewGroup) iCandidatesView.findViewById(R.id.layoutCandidatesContainer);
        lblCorrectionsCount = (TextView) iCandidatesView.findViewById(R.id.lblCorrectionsCount);
        viewProgressLine = (ProgressLine) iCandidatesView.findViewById(R.id.viewProgressLine);
        imageNoConnection = iCandidatesView.findViewById(R.id.imageNoConnection);
        // With the flag false the no-connection icon is hidden from the start.
        if(!SHOW_CONNECTION_ERROR_ICON) imageNoConnection.setVisibility(GONE);
        candidateMainRelative = iCandidatesView.findViewById(R.id.candidateMainRelative);
        btnModesToggleImageView = (ImageView) iCandidatesView.findViewById(R.id.btnModesToggleImageView);

        // This width doubles as the X translation that slides the toggle out of sight in
        // updateToggleButton when there are no corrections, and as the start of the slide-in in
        // startNewCorrectionsAnim.
        btnModesToggleImageViewWidth = getResources().getDimension(R.dimen.ginger_sdk_candidate_pen_imageview_width);
        btnModesToggleImageView.setScaleX(btnModesToggleImageViewScale);
        btnModesToggleImageView.setScaleY(btnModesToggleImageViewScale);
        btnModesToggleImageView.setAlpha(btnModesToggleImageViewAlpha);
        btnClipboardHistory = (ImageView) iCandidatesView.findViewById(R.id.btnClipboardHistory);
        KBThemeProps themeProps = getProps();
        // Tints the toggle background with the theme's cpTextColor; props and themeProps both come
        // from getProps().
        setModesToggleButtonImageView(props);
        btnModesToggleImageView.setOnClickListener(btnModesToggleOnClick);
        btnClipboardHistory.setOnClickListener(btnClipboardHistoryClick);

        viewProgressLine.setOnCycleEndedListener(iOnProgressLineCycleEnded);

        // set background of views according to theme
        ViewUtils.setBackground(candidateMainRelative, "correction_panel_background", themeProps);
        ViewUtils.setBackground(iCandidatesView.findViewById(R.id.candidateMainRelative), "correction_panel_background", themeProps);
        ViewUtils.setBackground(imageNoConnection, "correction_panel_no_connection_icon", themeProps);
        lblCorrectionsCount.setTextColor(props.getColor("cpNumberTextColor"));
        // The corrections panel and clipboard header fill the same frame; the prediction and
        // action bars are added to it later, so visibility alone decides which bar is seen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(candidateViewContainer != null) {
            candidateViewContainer.addView(iGingerPanel, params);
            candidateViewContainer.addView(clipboardHistoryCandidate, params);
        }
        addView(iCandidatesView);

        // A sample preview always counts as online; a real keyboard takes the network check at
        // construction time.
        iOnlineState = !mIsSample && !NetworkUtils.isOnline(aContext) ? false : true;

        iCurrentCorrectionInfo.reset();

        // Built after the corrections panel exists, since it gets the panel and this view as its
        // text context.
        candidateImpl = new GingerCandidateViewLogic(this, getContext(), aSettings, iGingerPanel, this, iGATracker, true);
        candidateImpl.setOnApproveAllEventListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iCounterOfButtonApproveAll++;
            }
        });
        // Called before clipboardHistoryPanelView is read, so the logic object is fully set up
        // when the clipboard panel is taken from it.
        candidateImpl.enableErrorIndicationVisibility(false);
        clipboardHistoryPanelView  = candidateImpl.getClipboardHistoryPanelView();
        clipboardHistoryPanelView.setVisibility(GONE);

        // Baseline orientation that onConfigurationChanged compares against.
        iOrientation = aContext.getResources().getConfiguration().orientation;

        // Must follow candidateImpl and precede the visibility calls: setVisibilityGingerPanel
        // reads iWP and candidateImpl, and setVisibilityActionBar reads iAB.
        addWordPredictionPanel();
        addActionBarPanel();

        // Start state: corrections panel hidden (speed dial shown), action bar hidden, prediction
        // bar shown.
        setVisibilityGingerPanel(false);
        setVisibilityActionBar(false, false);
        iWP.setVisibility(View.VISIBLE);

        updateToggleButton();

        // A null language means the locale has no corrections support; settings then keep their
        // previous language.
        GingerSettings.Language language = GingerSettings.getLanguageFromLocale(aSettings.getImeTextContext().getInputLocale(aSettings.getInputMethodService()));
        if (language != null) {
            iSettings.setLanguage(language);
        }

        // Created with the current, possibly zero, size since no layout has happened yet; the
        // global-layout listener below resizes it once layout runs.
        initPanelRotator();
        mOnGlobalLayoutListener =  new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    initPanelRotator();
                }
            };
        iPanelRotator.restartTouchVars();

        iInterestsService = new InterestsServiceStub();
        // Runs after iAB exists because enableWordPrediction reads the action bar's visibility.
        enableWordPrediction(iEnableWordPrediction);
        // Registers a provider that lists no views and is active only while the corrections panel
        // is shown.
        KeyboardViewsProvider.getInstance().setComponentViewsProvider("GingerCorrectionBar", new ComponentViewsProvider() {
            @Override
            public List<ViewRef> getComponentViews() {
                return new ArrayList<>();
            }

            @Override
            public boolean isActive() {
                return iGingerPanel.isShown();
            }
        });
        KeyboardViewsProvider.getInstance().setComponentViewsProvider("GingerCandidateView", iComponentViewsProviderForGingerCandidateView);

    }

    /**
     * Clearing showCorrectionBtn makes the next showWordPredictionOnly hide the toggle and counter
     * once and then set it back to true.
     */
    public void showIabPanel(){
        iAB.setVisibility(View.VISIBLE);
        iWP.setVisibility(View.GONE);
        showCorrectionBtn = false;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so layout passes resize the rotator only while
        // this view is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected  void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // Detaching also drops the queued speed-dial animation and stops a running one, restoring
        // the original icon.
        cancelAnimateSpeedDial();
        cancelCurrentSpeedDialAnimation();
    }

    public void setGingerKeyboardSettings(GingerKeyboardSettings aGingerKeyboardSettings) {
        iSettings = aGingerKeyboardSettings;
    }

    @Override
    public void onCreateCandidatesView() {
        // Detaches from any previous parent so the host can add this view again; adding a view
        // that still has a parent throws IllegalStateException.
        ViewParent parent = getParent();
        if(parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        iOnCreateCandidatesView = System.currentTimeMillis();
    }

    private int iOrientation;

    @Override
    public void onStartInputView(View aInputView, int aCursorPos, boolean restarting) {
        if (DBG) Log.i(TAG, "onStartInputView(" + aInputView + ")");

        if (aInputView == null)
            throw new IllegalArgumentException("aInputView cannot be null !");

        // A fresh field starts with a collapsed selection at the cursor position the host passed.
        iNewSelStart = aCursorPos;
        iNewSelEnd = aCursorPos;
        iPredictRegardlessComposingState = KeyboardController.getInstance().getEditorInfo().isInsideLGEmailEditor();

        initPanelRotator();

        // dismiss every popup on open keyboard
        if (!restarting) {
            // Popups survive a restart of the same field but not a fresh open.
            candidateImpl.dismissPopups();
        }

        iSettings.setInputView(aInputView);

        iCounterOfButtonApproveAll = 0;

        EditorInfo currentInputEditorInfo = iSettings.getInputMethodService().getCurrentInputEditorInfo();

        // Keeps the previous package for the app-switch check below, before the static field is
        // overwritten.
        String packageName = iPackageName;
        iBrand = Build.BRAND != null ? Build.BRAND : "";
        iPackageName = currentInputEditorInfo != null && currentInputEditorInfo.packageName != null ? currentInputEditorInfo.packageName : "";

        iIsInsideWebForm = KeyboardController.getInstance().getEditorInfo().isInsideWebForm();

        if(DBG) Log.i(TAG, "Brand: " + iBrand + ", PackageName: " + iPackageName);

        boolean lIsOrientationChange = Pref.getPref().isOrientationChange();

        // The orientation flag is consumed here, so a rotation restart neither updates the current
        // app nor reports KeyboardOpened.
        if (lIsOrientationChange) {
            Pref.getPref().setOrientationChange(false);
        } else {
            Pref.getPref().setCurrentApp(currentInputEditorInfo.packageName); // for rephrase tracking
            iGATracker.trackEvent("KeyboardOpened", currentInputEditorInfo.packageName, null);
        }

        if (DBG) Log.i(TAG, "[" + currentInputEditorInfo.packageName + "] 0x" + Integer.toHexString(currentInputEditorInfo.inputType));

        setCandidatesViewShown(isCurrentLanguageSupported());

        if (!packageName.equals(iPackageName)) {
            onAppSwitched(packageName, iPackageName);
        }
        candidateImpl.onStartInputView(lIsOrientationChange, restarting);

        // The mask keeps IME_FLAG_NO_ENTER_ACTION, so an editor with IME_ACTION_SEARCH plus that
        // flag does not equal IME_ACTION_SEARCH and is not treated as a search field.
        int editorField = currentInputEditorInfo.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        iIsOnSearchField = (editorField == EditorInfo.IME_ACTION_SEARCH);

        iIsOnUrlField = (currentInputEditorInfo.inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_URI;

        sIsOnSearchOrUrlField = iIsOnSearchField || iIsOnUrlField;
        candidateImpl.setAvoidCapitalization(sIsOnSearchOrUrlField);

        // E.g. on the third counted open sKeyboardOpenCount reaches 3 and the animation becomes
        // eligible, unless the field is search or URL, or the last animation started less than
        // 86,400,000 ms ago.
        if (iKeyboardFinished) sKeyboardOpenCount++;
        iShouldAnimateSpeedDial = sKeyboardOpenCount >= 3 && !iIsOnSearchField && !iIsOnUrlField;
        if (iShouldAnimateSpeedDial) {
            long now = System.currentTimeMillis();
            if (sLastTimeSpeedDialAnimationHappened + ANIMATE_SPEED_DIAL_EACH >= now)
                iShouldAnimateSpeedDial = false; // speed dial was animated recently
        }

        if(isActionBarEnabled && iAB != null) {
            iAB.onStartInputView();
        }

        // enable/disable Rephrase button
        if(getVisibility()!=View.VISIBLE) {
            // if CP is hidden don't show rephrase
            iSettings.getImeTextContext().setRephraseButtonState(false, true);
        } else if(candidateImpl.hasSentencesWithRephrase() || Pref.getPref().getRephraseWeeklyApprovalsLeft() == 0) {
            iSettings.getImeTextContext().setRephraseButtonState(true, false);
        } else {
            boolean showHintIfDisabled = !AppController.getInstance().enableRephraseFTUE() ? true : false;
            iSettings.getImeTextContext().setRephraseButtonState(false, showHintIfDisabled);
        }

        // Deferred 100 ms so the input view has a context and size; it shows at most one pending
        // message in portrait, otherwise only refreshes the spell-checker throttle timestamp.
        if(!iCurrentlyDoingDelayedTaskOnKeyboardOpen) {
            iCurrentlyDoingDelayedTaskOnKeyboardOpen = true;
            iSettings.getInputView().postDelayed(new Runnable() {
                @Override public void run() {
                    try {
                        Context context = iSettings.getInputView().getContext();
                        String message = Pref.getPref().getCurrentMessage();
                        if (Utils.hasContent(message) && !isInLandscapeMode()) {
                            Intent browserIntent = new Intent(getContext(), WebDialogActivity.class);
                            // kill the back activities before showing the message
                            Intent killActivitiesIntent = new Intent();
                            // Broadcasts first so activities listening for this action close
                            // before the message activity starts over them.
                            killActivitiesIntent.setAction("com.gingerkeyboard.FINISH_ACTIVITIES");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(killActivitiesIntent);
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            browserIntent.putExtra("url", message);
                            // The message window gets the input view height plus this strip's
                            // height.
                            browserIntent.putExtra("window-height", getKeyboardHeight(true));
                            context.startActivity(browserIntent);
                            Pref.getPref().setCurrentMessage(null);
                        } else if (!Pref.getPref().getDontShowDisableSpellChecker() && Utils.getCurrentSpellCheckerId(context) != null
                                && iSpellCheckerDialogOpenedAt + 60000 < System.currentTimeMillis()) { // not more than once a minute
                            iSpellCheckerDialogOpenedAt = System.currentTimeMillis();
                        }
                    } finally {
                        iCurrentlyDoingDelayedTaskOnKeyboardOpen = false;
                    }
                }}, 100);
        }

        // Both flags test the same email-app check and split on one fixed input type value: the
        // first when the type differs, the second when it matches.
        iIsLGG2EmailApp = InputMethodUtils.isInsideEmailLGApp(iBrand, iPackageName) && currentInputEditorInfo.inputType != 180385;
        iIsLGG3EmailApp = InputMethodUtils.isInsideEmailLGApp(iBrand, iPackageName) && currentInputEditorInfo.inputType == 180385 ? true : false;

        checkForActionBarOnSelection();

        // Queues the animation 5,000 ms out; onUpdateSelection reposts it while the flag stays
        // set, so typing keeps pushing it back.
        if (iShouldAnimateSpeedDial) {
            postAnimateSpeedDial();
        }
        // Cleared only after the open has been counted above.
        iKeyboardFinished = false;
        checkToShowSuggestionPrompt();
        iInterestsService.onStartInputView(restarting);
    }

    private void onAppSwitched(String aOldPackageName, String aNewPackageName) {
        // A rephrase window left from the previous app is closed on switch.
        closeRephrase();

        iCanShowNoConnectivityToast = true; // allow displaying the no connectivity toast again in the new app
    }

    /**
     * @return 0 if currently there's no correction info
     */
    public int getCorrectionCount() {
        // Falls back to 0 when no correction info is held.
        return iCurrentCorrectionInfo!=null ? iCurrentCorrectionInfo.totalCount : 0;
    }

    protected boolean isInLandscapeMode() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // Marks the session ended so the next onStartInputView counts a new open.
        iKeyboardFinished = true;
        candidateImpl.dismissPopups();

        if(iEnableContactsDialog != null) {
            iEnableContactsDialog.dismiss();
            iEnableContactsDialog = null;
        }

        // Rotation also calls this method, so the approve-all count is reported only on a real
        // close.
        if(! Pref.getPref().isOrientationChange()) iGATracker.trackEvent("CounterOfButtonApproveAll", null, (long) iCounterOfButtonApproveAll);
        iCounterOfButtonApproveAll = 0;

        // On rotation the rephrase window is closed instead of resetting its tracking data.
        if(! Pref.getPref().isOrientationChange()) RephraseWindow.resetTrackingInfo();
        else closeRephrase();

        iShouldAnimateSpeedDial = false;
        cancelAnimateSpeedDial();
        cancelCurrentSpeedDialAnimation();
        // Resets the strip to the writing bar and closes the clipboard history so the next open
        // starts clean.
        toggleToWritingBar();
        iInterestsService.onFinishInputView();
    }

    @Override
    public void onLanguageChanged(String aLocale) {
        GingerSettings.Language language = GingerSettings.getLanguageFromLocale(aLocale);
        if (language != null) {
            iSettings.setLanguage(language);
        }

        setCandidatesViewShown(isLanguageSupported(aLocale));

        iWP.setCurrentInputLanguage(aLocale);
        // The action bar keeps a margin for the correction controls only when the locale has
        // corrections support.
        boolean showCPMargin = language != null;
        iAB.addCPMargin(showCPMargin);
    }

    public void setSwipeTextWaitingToBeCommitedState(boolean aCommited) {
        iSwipeTextWaitingToBeCommited = aCommited;
    }

    @Override
    public void onUpdateSelection(int aOldSelStart, int aOldSelEnd, int aNewSelStart, int aNewSelEnd, final int aCandidatesStart, int aCandidatesEnd, boolean aComposing, boolean aDontRetrievePrediction) {
        iInterestsService.onUpdateSelection();
        // Updates are ignored while neither this view nor the keyboard is shown, or while the host
        // reports the candidates hidden.
        if(!(isShown() || iSettings.getImeTextContext().isKeyboardShown())) {
            return;
        } else if(!iSettings.getImeTextContext().isCandidateShown()) {
            if(DBG) Log.d(TAG, "isCandidateShown() == false");
            return;
        }
        if (DBG) {
            Log.d(TAG, "onUpdateSelection oldSelEnd: " + aOldSelEnd + ", newSelStart: " + aNewSelStart);
        }
        if (iShouldAnimateSpeedDial) {
            postAnimateSpeedDial();
        }

        // Compared against the stored end before it is overwritten: an unchanged end means this
        // update echoes the swipe prediction, so it is dropped.
        if(iJustPredictedForSwipe){
            iJustPredictedForSwipe = false;
            if(iNewSelEnd == aNewSelEnd){
                Log.e("temp tag", "Stopping double prediction after swipe backspace");
                return;
            }
        }

        // Stored before the busy check so a deferred replay sees the newest bounds.
        iNewSelStart = aNewSelStart;
        iNewSelEnd = aNewSelEnd;
        iOldSelStart = aOldSelStart;
        iOldSelEnd = aOldSelEnd;
        iComposingFlag = aComposing;
        iCandidatesStart = aCandidatesStart;
        iCandidatesEnd = aCandidatesEnd;

        checkForActionBarOnSelection();

        // Bounds stay stored and the action-bar check runs even when the caller asks for no
        // prediction.
        if (aDontRetrievePrediction)
            return;

        if (!iOnUpdateSelectionWorking)
            onUpdateSelectionImpl(aOldSelStart, aOldSelEnd, aNewSelStart, aNewSelEnd, aCandidatesStart, aCandidatesEnd, aComposing);
        else iOnUpdateSelectionShouldWork = true;
    }

    private void onUpdateSelectionImpl(int aOldSelStart, int aOldSelEnd, int aNewSelStart, int aNewSelEnd, final int aCandidatesStart, int aCandidatesEnd, boolean aComposing) {
        iOnUpdateSelectionWorking = true;
        // Zero means a caret with no selection, the only case that predicts; a range skips
        // straight to the toggle update.
        int cursorPosDiff = (aNewSelEnd - aNewSelStart);
        int newSelStart = aNewSelStart;
        String contextText;

        boolean predictWord = false;
        if (DBG) Log.e(TAG, "onUpdateSelectionImpl");
        if (cursorPosDiff == 0) {
            candidateImpl.onUpdateSelection(newSelStart);
            // The discard flag is consumed by this update whether or not it would have predicted.
            boolean canPredict = !iDiscardPostPredictOnNextUpdateSelection;
            iDiscardPostPredictOnNextUpdateSelection = false;
            if(!iPredictRegardlessComposingState && aComposing)
                canPredict = false;
            if(iEnableWordPrediction && !iPauseWP && canPredict && iCandidatesView.getVisibility() == View.VISIBLE && isWordPredictionAvailable()) {
                // At position 0 there is no context, so prediction runs on an empty string.
                if(newSelStart == 0) contextText = "";
                else contextText = KeyboardController.getInstance().getEditingUtils().getContextTextForWP().toString();
                // The cursor offset passed is the context length, i.e. the prediction treats the
                // caret as sitting at the end of the context.
                postPredict(contextText, contextText.length(), iDidJustRevertAutoReplace);
                if (iDidJustRevertAutoReplace) iDidJustRevertAutoReplace = false;
                ignoreNextAutoReplace = false;
                // Later cursor-driven predictions wait 100 ms until a suggestion pick sets the
                // delay back to 0.
                iDelayForTheNextPostPredict = POST_PREDICT_DELAY_ON_UPDATE_SELECTION;
                predictWord = true;
            }
            if(iPauseWP && iSwipeWPBackspaceHandeled) {
                setPauseWP(false);
                setWPBackspaceHandeled(false);
            }
        }

        // The toggle is clickable only when there is text before or after the caret.
        if(btnModesToggleImageView != null && iEnableWordPrediction) btnModesToggleImageView.setClickable(newSelStart > 0 || KeyboardController.getInstance().getEditingUtils().getTextAfterCursor(1).length() > 0);

        // When no prediction was posted, the busy flag is released now; otherwise the prediction
        // callback or an early exit releases it.
        if (!predictWord)
            onFinishOnUpdateSelectionImpl();
    }

    private void onFinishOnUpdateSelectionImpl() {
        if (DBG) Log.e("temp tag", "onFinishOnUpdateSelectionImpl");
        iOnUpdateSelectionWorking = false;
        // Replays once with the stored bounds, so a burst of updates during one prediction yields
        // a single follow-up prediction.
        if (iOnUpdateSelectionShouldWork) {
            iOnUpdateSelectionShouldWork = false;
            onUpdateSelectionImpl(iOldSelStart, iOldSelEnd, iNewSelStart, iNewSelEnd, iCandidatesStart, iCandidatesEnd, iComposingFlag);
        }
    }

    private void postPredict(final String newString, final int newSelStart, final boolean aAutoReplaceRollback) {
        iHandlingReplaceRollback = aAutoReplaceRollback;
        if(DBG) Log.d("temp tag", "postPredict: " + newString);
        if(DBG) Log.d("temp tag", "newSelStart: " + newSelStart);
        // Keeps the composing range as mLastToken when it lies inside the context; e.g. context
        // "hello wor" with candidates 6..9 gives "wor".
        if(iCandidatesStart >= 0 && iCandidatesEnd <= newString.length() && iCandidatesStart < iCandidatesEnd){
            mLastToken = newString.substring(iCandidatesStart, iCandidatesEnd);
        }
        postOnHandler(new Runnable() {
            @Override
            public void run() {
                // Every early exit clears the rollback flag and releases the busy flag so queued
                // updates can replay.
                if (iPauseWP && !isWordPredictionActive()) {
                    if(DBG) Log.i("temp tag", "no need to call predict (WP not active)");
                    iHandlingReplaceRollback = false;
                    onFinishOnUpdateSelectionImpl();
                    return;
                }

                String composingText = iSettings.getImeTextContext().getComposingText();
                if (DBG) Log.i("temp tag", "composingText: " + composingText);
                // Text still being composed means the caret is mid-word, so no prediction runs
                // unless this is an auto-replace rollback.
                if (Utils.hasContent(composingText) && !aAutoReplaceRollback) {
                    iHandlingReplaceRollback = false;
                    onFinishOnUpdateSelectionImpl();
                    return;
                }

                if(DBG) Log.d(TAG, "predict from GingerCandidateView.onUpdateSelection() to " + newString.substring(0, newString.length()));
                if(aAutoReplaceRollback){
                    iWP.setAutoReplaceRollback(true);
                }
                String textToCheck;
                KeyboardSwipeInfo swipeInfo = null;

                if (iPredictForSwipe) { // predict for Backspace after swipe
                    iPredictForSwipe = false;
                    textToCheck = iLastSwipeText;
                    swipeInfo = iLastKeyboardSwipeInfo;
                    iJustPredictedForSwipe = true;
                    // Clearing the pending flag drops the replay of the update that the swipe
                    // itself caused.
                    iOnUpdateSelectionShouldWork = false;
                    if (DBG) Log.i("temp tag", "predict for swipe!");
                } else {
                    textToCheck = newString;
                }

                final String predictString = textToCheck;
                iWP.predict(textToCheck, newSelStart, composingText, swipeInfo, null, new WPConnector.OnGetSuggestionsListener() {
                    @Override
                    public void onGetSuggestions(final PredictResult aPredictResult) {
                        if (DBG) Log.d(TAG, "predict returned to GingerCandidateView.onGetSuggestions()");
                        if (DBG) Log.d("temp tag", "predict returned to GingerCandidateView.onGetSuggestions()");
                        // Posted to this view's queue so the composing work runs on the UI thread
                        // whichever thread delivers the result.
                        post(new Runnable() {
                            @Override public void run() {
                                // In rollback mode the composing region is left alone; only the
                                // rollback flag on the prediction bar is set.
                                if(aAutoReplaceRollback) {
                                    iWP.setAutoReplaceRollback(true);
                                    iHandlingReplaceRollback = false;
                                    onFinishOnUpdateSelectionImpl();
                                }else {
                                    setComposingRegionOfToken(predictString, aPredictResult, aAutoReplaceRollback);
                                    onFinishOnUpdateSelectionImpl();
                                }
                            }
                        });
                    }
                });
            }
        }, iDelayForTheNextPostPredict);
    }

    private void cancelPredict() {
        // Removes the single wrapper, which drops whatever prediction is queued.
        iUIHandler.removeCallbacks(iPostPredictRunnable);
    }

    private void postOnHandler(Runnable aRunnable, int aDelay) {
        cancelPredict();
        iPostPredictRunnable.setRunnable(aRunnable);
        // A delay of 0 posts directly instead of with a zero delay.
        if (aDelay > 0) iUIHandler.postDelayed(iPostPredictRunnable, aDelay);
        else iUIHandler.post(iPostPredictRunnable);
    }

    private void setComposingRegionOfToken(String string, PredictResult aPredictResult, boolean aAutoReplaceRollback) {
        if(DBG) Log.d(TAG, "setComposingRegionOfToken()");
        // Skipped in web forms, in one vendor email editor, and once after a swipe commit.
        if(iIsInsideWebForm) return;

        if(isEmailSamsungEditor()) return;
        if(DBG) Log.d(TAG, "currComposing");
        if (iSwipeTextWaitingToBeCommited){
            if(DBG) Log.d("temp tag", "iSwipeTextWaitingToBeCommited:" + iSwipeTextWaitingToBeCommited);
            iSwipeTextWaitingToBeCommited = false;
            return;
        }
        // Only when nothing is composing and the result is a completion; a rollback uses the last
        // auto-replace suggestion as the token instead of the result's token.
        if (!Utils.hasContent(iSettings.getImeTextContext().getComposingText())) {
            if(DBG) Log.d(TAG, "before PredictionMode()");
            PredictionMode predictionMode = aPredictResult.predictionMode();
            if (predictionMode == PredictionMode.Completion) {
                if(DBG) Log.d(TAG, "before Token()");
                String token;
                if(aAutoReplaceRollback){
                    token = mAR.mLastAutoReplaceSuggestion;
                }else{
                    token = aPredictResult.lastToken();
                }
                if(Utils.isEmpty(token)) return;
                if(DBG) Log.d(TAG, "after token");
                InputConnection inputConnection = KeyboardController.getInstance().getCurrentInputConnection();
                if(inputConnection==null) return;
                CharSequence textBefore = inputConnection.getTextBeforeCursor(token.length(), 0);
                if(textBefore == null || textBefore.length() == 0) return;
                if(DBG) Log.d(TAG, "before init");
                // Example: token "wor", text before caret "WOR" (case ignored), caret 9 gives
                // region 6..9, and "hello wor" is cut to "hello " as the text before the token.
                if (token.equalsIgnoreCase(textBefore.toString())){
                    if(DBG) Log.d(TAG, "reinit the composing region");
                    int len = getSelectionStart();
                    string = string.substring(0, string.length() - token.length());
                    inputConnection.setComposingRegion(len - token.length(), len);
                    iSettings.getImeTextContext().setComposingText(string, token);
                    if(DBG) Log.d(TAG, "setComposingRegionOfToken: " + token + ",s: " + (len - token.length()) + ", e: " + len);
                }
            }
        }
    }

    @Override
    public void onStartWriting() {
        candidateImpl.onStartWriting();
    }

    private boolean isTextGingerable(String aText) {
        // False for null or empty text, and for any text when the current language is unsupported.
        return aText != null && aText.length() != 0 && isCurrentLanguageSupported();
    }

    protected void setCandidatesViewShown(boolean aIsAllowed) {
        if (DBG) Log.d("CandidatesShown", "setCandidatesViewShown: " + aIsAllowed);

        boolean lShown = false;
        boolean lForEmailFieldLastTime = false;
        if (aIsAllowed) {
            EditorInfo lEditorInfo = iSettings.getInputMethodService().getCurrentInputEditorInfo();
            // Number fields never show the strip; password fields are excluded next.
            lShown = (lEditorInfo.inputType & InputType.TYPE_CLASS_NUMBER) != InputType.TYPE_CLASS_NUMBER;
            if (lShown) {
                lShown = !EditorInfoEx.checkIsPasswordField(lEditorInfo);

                lForEmailFieldLastTime = lShown;
            }
        }
        // lIsEmail ends true only when the field is not an email field and its locale maps to a
        // corrections language.
        boolean lIsEmail = !KeyboardController.getInstance().getEditorInfo().isEmailField();
        if(lIsEmail){
            GingerSettings.Language language = GingerSettings.getLanguageFromLocale(iSettings.getImeTextContext().getInputLocale(iSettings.getInputMethodService()));

            lIsEmail = language != null;

        }

        // With prediction, corrections and action bar all unavailable, the strip is hidden.
        if (!iEnableWordPrediction && !lIsEmail && !isActionBarEnabled){
            if(DBG) Log.d(TAG, "WP not enabled - hide CP");
            lShown = false;
            lForEmailFieldLastTime = false;
        }

        iSettings.getImeTextContext().setCandidatesViewShownForGinger(lShown || lForEmailFieldLastTime);
        // candidateImpl reports whether correction may run; only then is the current text sent for
        // checking.
        boolean canGinger = candidateImpl.onCandidateViewShown(lIsEmail);
        if (lIsEmail && canGinger) {
            candidateImpl.triggerGingerOnUpdatedText();
        }

        if (lShown) {
            // Refreshes corrections now unless candidateImpl checks only after a delay.
            if(!candidateImpl.gingerTheTextAfterDelayOnly()) {
                candidateImpl.refreshCorrections();
            }
        } else {
            iSettings.getImeTextContext().setRephraseButtonState(false, true); // no gingered text => can't enable rephrase, can't show rephrase hint
        }
        // With prediction off and no corrections, the action bar is the only bar left, so it is
        // shown.
        if(!iEnableWordPrediction && !lIsEmail && isActionBarEnabled){
            showActionBar(false);
        }
    }

    private boolean isCurrentLanguageSupported() {
        return isLanguageSupported(iSettings.getImeTextContext().getInputLocale(iSettings.getInputMethodService()));
    }

    private boolean isLanguageSupported(String aLocale) {
        if (aLocale == null) {
            aLocale = iSettings.getImeTextContext().getInputLocale(iSettings.getInputMethodService());
        }
        // A null locale falls back to the current one; a locale counts as supported with either a
        // corrections language or a prediction dictionary.
        return GingerSettings.getLanguageFromLocale(aLocale) != null || WPSettings.doesLanguageHaveDictionary(aLocale);
    }

    @Override
    public int getSelectionStart() {
        return iNewSelStart;
    }

    @Override
    public int getSelectionEnd() {
        return iNewSelEnd;
    }

    /**
     * Matches the office package prefix via startsWith.
     */
    private boolean isKingsoftOfficeEditor() {
        return iPackageName.startsWith("cn.wps.moffice");
    }

    @Override
    public boolean isEmailSamsungEditor() {
        return InputMethodUtils.isInsideEmailSamsungEditor(iBrand, iPackageName, iSettings.getInputMethodService().getCurrentInputEditorInfo());
    }

    public boolean isEmailHTCEditor() {
        // True only inside that vendor email app and only in a multiline editor.
        if(!InputMethodUtils.isInsideEmailHTCApp(iBrand, iPackageName)) {
            return false;
        } else {
            return isCurrentEditorMultiline();
        }
    }

    public boolean isEmailLGEditor() {
        if(!InputMethodUtils.isInsideEmailLGApp(iBrand, iPackageName)) {
            return false;
        }
        return true;
    }

    @Override
    public void setSelection(int aPos) {
        if (DBG) Log.i(TAG, "setSelection=" + aPos);
        try {
            // apply htc fix for setSelection
            if(isEmailHTCEditor()){
                InputConnection ic = KeyboardController.getInstance().getCurrentInputConnection();
                ic.setSelection(aPos - 1, aPos);
                String temp = ic.getSelectedText(0).toString();
                ic.setComposingRegion(aPos - 1, aPos);
                ic.setComposingText(",", 1);
                ic.setComposingText(temp, 1);
                ic.finishComposingText();

            } else {
                setSelection(aPos, aPos);
            }
        } catch (Throwable e) {
            Log.w(TAG, "Unable to set cursor pos to=" + aPos, e);
        }
    }

    @Override
    public void setSelection(int aStart, int aEnd) {
        if (DBG) Log.i(TAG, "setSelection=" + aStart + ", " + aEnd);
        InputConnection ic = KeyboardController.getInstance().getCurrentInputConnection();
        if(ic != null){
            // For a range in one vendor email editor the selection is first collapsed to 0, then
            // set.
            if(aStart < aEnd && isEmailSamsungEditor()) ic.setSelection(0, 0); // samsung email app tends to ignore selection
            ic.setSelection(aStart, aEnd);
        }
        // The second text context receives the same selection, whether or not a connection exists.
        if(sOtherTextContext != null) sOtherTextContext.setSelection(aStart, aEnd);
    }

    @Override
    public void scrollToPos(int aPos) {
        if (DBG) Log.i(TAG, "scrollToPos=" + aPos);

    }

    public String iBefore;

    @Override
    public String getEntireText() {
        // These delegates return null or false when the keyboard controller has not been created.
        if(!KeyboardController.isCreated()) return null;
        return KeyboardController.getInstance().getCachedInputConnection().getEntireText();
    }

    @Override
    public boolean replace(int aStart, int aEnd, String aText) {
        if(!KeyboardController.isCreated()) return false;
        return KeyboardController.getInstance().getEditingUtils().replace(aStart, aEnd, aText);
    }

    @Override
    public boolean flashRegion(int aStart, int aEnd) {
        if(!KeyboardController.isCreated()) return false;
        // The cast assumes the controller's connection is a CurrentInputConnection; any other type
        // throws ClassCastException.
        CurrentInputConnection ic = (CurrentInputConnection) KeyboardController.getInstance().getCurrentInputConnection();
        if(ic == null) return false;
        return ic.flashRegion(aStart, aEnd);
    }

    @Override
    public boolean flashRegion(int aStart, String aLenOfText) {
        if(!KeyboardController.isCreated()) return false;
        CurrentInputConnection ic = (CurrentInputConnection) KeyboardController.getInstance().getCurrentInputConnection();
        if(ic == null) return false;
        return ic.flashRegion(aStart, aLenOfText);
    }

    @Override
    public boolean isSelectingText() {
        if(!KeyboardController.isCreated()) return false;
        return KeyboardController.getInstance().getUpdateSelectionParams().isSelectingText();
    }

    @Override
    public void setText(Spannable newSpannable, TextView.BufferType bufferType) {
        Toast.makeText(getContext(), "needed?", Toast.LENGTH_LONG).show();
    }

    @Override
    public String getCurrentApplicationPackage() {
        // Falls back to the editor info's package when the cached name is empty, and returns the
        // empty value if no editor info exists.
        String packageName = iPackageName;
        if(Utils.isEmpty(packageName)) {
            InputMethodService is = iSettings.getInputMethodService();
            if(is != null) {
                EditorInfo ei = is.getCurrentInputEditorInfo();
                if(ei != null && ei.packageName != null) packageName = ei.packageName;
            }
        }
        return packageName;
    }

    @Override
    public void onRephrasePressed(boolean aWhenEnabled) {
        // Ignored while the strip is hidden; an exhausted weekly quota shows the limit dialog
        // instead of the window.
        if(getVisibility()!=View.VISIBLE) return;
        Context context = iSettings.getInputView().getContext();
        if(Pref.getPref().getRephraseWeeklyApprovalsLeft() == 0) {
            showDialog("You have reached the allowed rephrase capacity in Quill's free version." +
                    "To get more capacity upgrade to our premium version or contact us for more details: support@quill.example", null);
        } else {
            openRephraseWindow(context);
        }
    }

    private RephraseWindow iRephrasePopup;

    private void openRephraseWindow(Context aContext) {
        // Only one rephrase window at a time; the dismiss listener clears the field.
        if(iRephrasePopup!=null) return;
        CharSequence selected = KeyboardController.getInstance().getCachedInputConnection().getSelectedText(0);
        String entireText;
        boolean selectedText;
        // Uses the selection when there is one, else the whole text; empty text or no sentences
        // opens nothing.
        if(selected!=null && selected.length()>0){
            entireText = selected.toString();
            selectedText = true;
        } else {
            entireText = KeyboardController.getInstance().getEditingUtils().getEntireText();
            selectedText = false;
        }
        if(entireText==null || entireText.length() == 0)
            return;

        Vector<GingerTextUtils.SentenceInfo> sentences = GingerTextUtils.getTrimmedSentences(GingerTextUtils.splitToSentencesForRephrase(entireText));
        int length = sentences.size();
        GingerTextUtils.SentenceInfo[] resultSentences = new GingerTextUtils.SentenceInfo[length];
        sentences.toArray(resultSentences);
        if(length==0) return;
        int position = getSelectionStart();
        // A caret of -1 (no update yet) is treated as 0.
        if(position==-1) position = 0;
        RephraseWindow.RephraseWindowInfo rephraseWindowInfo = new RephraseWindow.RephraseWindowInfo(resultSentences, position);
        rephraseWindowInfo.useCachedSentencesOnly = false;
        if(selectedText) {
            rephraseWindowInfo.selectedText = selectedText;
            rephraseWindowInfo.selectedTextStartingPosition = position;
        }
        iRephrasePopup = createRephraseWindow(aContext, this, iSettings, rephraseWindowInfo);
        iRephrasePopup.start();
    }

    private RephraseWindow createRephraseWindow(final Context aContext, final View aAnchor, GingerSettings aSettings, RephraseWindow.RephraseWindowInfo aInfo) {
        KBThemeProps props = getProps();
        final RephraseWindow pw = new RephraseWindow(aContext, aSettings, this, aInfo, iGATracker, new RephraseWindow.RephraseWindowInterface() {
            @Override public void onSuggestionSelected() {}
            @Override public void onUndoSuggestionSelection() {}
            @Override public void upgradeClicked() {}
            @Override public void listen(String text) {}

            @Override public String getEntireText() {
                return KeyboardController.getInstance().getCachedInputConnection().getEntireText();
            }

            @Override public int inquireCursorPos() {
                return KeyboardController.getInstance().getEditingUtils().inquireCursorPos();
            }

            @Override public void replace(int aStart, int aEnd, String aText) {
                KeyboardController.getInstance().getEditingUtils().replace(aStart, aEnd, aText);
            }

            @Override public void goToUpgradePage() {
                AppUtils.openUpgradesScreen(aContext, "", true);
            }

            @Override public void moveEditTextCursorTo(int aOffset) {}

        });
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setTouchable(true);
        // Not focusable, so the editor keeps input focus; outside touches arrive as ACTION_OUTSIDE
        // and cancel the window.
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        pw.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.cancel();
                    return true;
                }
                return false;
            }
        });
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                // Corrections are refreshed only if a rephrase was applied, and the field is
                // cleared so another window can open.
                if(iRephrasePopup.getRephraseSelectedCount() > 0) { // only when a rephrase was selected
                    candidateImpl.refreshCorrections();
                }
                iRephrasePopup = null;
            }
        });
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the input view plus this strip, so the window covers the keyboard area.
        pw.setHeight(getKeyboardHeight(true));

        LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.ginger_sdk_rephrase_popup, null);
        ViewUtils.setBackground(contentView.findViewById(R.id.imageFooter), "rephrase_window_footer_panel", props);
        contentView.findViewById(R.id.layoutCenteralView).setBackgroundColor(props.getColor("rephraseBackground"));
        contentView.findViewById(R.id.layoutLowerPanel).setBackgroundColor(props.getColor("rephraseBackground"));
        // measure(0, 0) passes UNSPECIFIED specs, so the content gets its natural size before it
        // is set.
        contentView.findViewById(R.id.layoutContent).measure(0, 0);

        pw.setContentView(contentView);

        pw.setAnimationStyle(android.R.style.Animation_Dialog);

        KeyboardPopupUtils.showAtLocation(pw, aAnchor, Gravity.TOP | Gravity.LEFT, 0, Utils.getPixelsFromDps(aContext, 0f));
        return pw;
    }

    /**
     * Estimate the presented keyboard height.
     * @param aWithPanel whether to add the height of this panel
     */
    private int getKeyboardHeight(boolean aWithPanel) {
        // Falls back from laid-out height to measured height to a fresh UNSPECIFIED measure; e.g.
        // an input view measuring 600 px with this strip 48 px tall gives 648.
        int height = 0;
        int panelHeight = aWithPanel ? getHeight() : 0;
        height = iSettings.getInputView().getHeight();
        if (height <= 0)
            height = iSettings.getInputView().getMeasuredHeight();
        if (height <= 0) {
            iSettings.getInputView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height = iSettings.getInputView().getMeasuredHeight();
        }
        return height + panelHeight;
    }

    private void closeRephrase() {
        if(iRephrasePopup!=null) {
            // Resets candidateImpl's rephrase state only when a window was open.
            iRephrasePopup.cancel();
            candidateImpl.resetRephrase();
        }
    }

    @Override
    public void onRephraseCountChanged(int aPrevCount, int aNewCount) {
        if(getVisibility() != View.VISIBLE) { // if CP is hidden disable rephrase
            iSettings.getImeTextContext().setRephraseButtonState(false, true);
            return;
        }
        // E.g. previous 0, new 2 and quota 5 enables the button; previous 2 and new 0 disables it;
        // an exhausted quota enables it whatever the counts.
        int weeklyApprovalsLeft = Pref.getPref().getRephraseWeeklyApprovalsLeft();
        if ((aPrevCount == 0 && aNewCount > 0 && weeklyApprovalsLeft != 0)
                || Pref.getPref().getRephraseWeeklyApprovalsLeft() == 0) {
            iSettings.getImeTextContext().setRephraseButtonState(true, false);
        } else if ((aPrevCount > 0 && aNewCount == 0)
                || weeklyApprovalsLeft == 0) {
            boolean showHintIfDisabled = !AppController.getInstance().enableRephraseFTUE() ? true : false;
            iSettings.getImeTextContext().setRephraseButtonState(false, showHintIfDisabled);
        }
        // The open window gets the same count change.
        if(iRephrasePopup != null) iRephrasePopup.onRephraseCountChanged(aPrevCount, aNewCount);
    }

    private void showDialog(String aMessage, DialogInterface.OnClickListener aOkayListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(iSettings.getInputView().getContext());
        builder.setTitle(R.string.ginger_sdk_general_message_title);
        builder.setMessage(aMessage);
        builder.setPositiveButton(R.string.ginger_sdk_btn_close, aOkayListener);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        // A dialog raised from the keyboard needs the input view's window token and the
        // attached-dialog type; FLAG_ALT_FOCUSABLE_IM keeps it from taking over the keyboard.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.windowAnimations = R.style.PopupDialogAnimation;
        params.token = iSettings.getInputView().getWindowToken(); // must have the token of the input view to be shown from the keyboard
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(params);
        dialog.show();
    }

    @Override
    public void openRegistrationScreen(String aRegistrationSource, Runnable aOnSuccess) {
        AppUtils.openRegisterScreen(getContext(), aRegistrationSource);
    }

    private int getEmailSamsungAppVersion(){
        return getEmailSamsungAppVersion(iSettings.getInputMethodService());
    }

    public static int getEmailSamsungAppVersion(Context aContext){
        // Read once and cached. Codes longer than six digits keep their first six: e.g. 420012345
        // becomes "420012" and then 420012.
        if (iSamsungEmailVer == SamsungEmailVer_unknown){
            try {
                iSamsungEmailVer = aContext.getPackageManager().getPackageInfo("com.android.email", 0).versionCode;
                String versionStr = "" + iSamsungEmailVer;
                if(versionStr.length()>6) iSamsungEmailVer = Integer.parseInt(versionStr.substring(0, 6)); // keep only the first 6 digits
                if(DBG) Log.i(TAG, "Samsung Email Version is: " + iSamsungEmailVer);
            } catch (Throwable e) {
                Log.w(TAG, "Unable to get Samsung Email Version via package com.android.email !", e);
            }
        }
        return iSamsungEmailVer;
    }

    private void setClipboardHistoryPanelVisibility(boolean isVisible) {
        // The full panel is attached lazily to the input method's input area, sized to that area's
        // height, and kept there afterwards.
        clipboardHistoryPanelView.setVisibility(isVisible? VISIBLE : GONE);
        ViewGroup inputAreaContainer = (ViewGroup) KeyboardController.getInstance().getService().getWindow().findViewById(android.R.id.inputArea);
        if(isVisible && clipboardHistoryPanelView.getParent() == null) {
            clipboardHistoryPanelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputAreaContainer.getHeight()));
            inputAreaContainer.addView(clipboardHistoryPanelView);
        }
        btnClipboardHistory.setVisibility(isVisible? GONE : VISIBLE);
        clipboardHistoryCandidate.setVisibility(isVisible? VISIBLE : GONE);
        btnSpeedDial.setVisibility(isVisible? GONE : VISIBLE);
        // The "ClipboardHistory" location leaves the corrections panel's visibility untouched
        // while the bars swap.
        toggleCandidatesBars("ClipboardHistory", !isVisible);
        // While history is open, a transparent intercept window closes it on the next tap outside.
        if(isVisible) showInterceptWindow(inputAreaContainer, new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissInterceptWindow();
                setClipboardHistoryPanelVisibility(false);
            }
        });
    }

    private void showInterceptWindow(View aViewWithToken, OnClickListener aOnClickListener) {
        // Created once and reused; dismissInterceptWindow drops it so the next show creates a
        // fresh one.
        if(iInterceptWindow == null) {
            iInterceptWindow = new InterceptTouchPopup(aViewWithToken.getContext());
            iInterceptWindow.setBackgroundColor(Color.TRANSPARENT);
        }
        iInterceptWindow.setOnClickListener(aOnClickListener);
        iInterceptWindow.show(aViewWithToken, R.style.SearchSuggestionAnimation);
    }

    private void dismissInterceptWindow() {
        if(iInterceptWindow != null) {
            // Dismiss errors are printed and ignored so the field is still cleared.
            try{ iInterceptWindow.dismiss(); } catch (Throwable e) {e.printStackTrace();}
            iInterceptWindow = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration aConfig) {
        // On a change of orientation, an open rephrase window is resized to the new keyboard
        // height and the prediction popup menu is dismissed.
        boolean isOrientationChanged = aConfig.orientation != iOrientation;
        if(isOrientationChanged) {
            // change rephrase window size
            if(iRephrasePopup != null && !iRephrasePopup.isDismissed()) {
                int modifiedHeight = getKeyboardHeight(true);
                iRephrasePopup.update(ViewGroup.LayoutParams.MATCH_PARENT, modifiedHeight);
                if(DBG) Log.i(TAG, "Update rephrase window height to: " + modifiedHeight);
            }
            // close popup menu
            PopupWindow gesturectionPopup = iWP.getGingerPopupMenu();
            if(gesturectionPopup != null && iWP.getGingerPopupMenu().isShowing()) gesturectionPopup.dismiss();
        }
    }

    @Override
    public void onDestoryCandidatesView() {
        // Removes the actions popup and tears down the logic object before detaching from the
        // parent.
        if(isActionBarEnabled && iAB != null) {
            iAB.removeActionsPopup();
        }
        candidateImpl.onDestory();
        ViewParent parent = getParent();
        if(parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public static void onDestoryService() {
        GingerCandidateViewLogic.onDestoryService();
        GingerWPCandidateView.onDestoryService();

    }

    public void clearIgnoreList() {
        candidateImpl.clearIgnoreList();
    }

    @Override
    public void gotPermissionResult(boolean aAllowed) {
    }

    public static void setOtherTextContext(GingerCandidateViewLogic.TextContextInterface aTextContext) {
        sOtherTextContext = aTextContext;
    }

    public void setOnSuggestionClick(GingerWPCandidateView.OnSuggestionClick aOnSuggestionClick) {
        iOnSuggestionClick = aOnSuggestionClick;
    }

    @Override
    public boolean onWordPredictionSuggestionClick(int aSelectedIndex, String aText, String aToken, PredictionMode aPredictionMode, String aSuggestionType, boolean aAutoReplaced, boolean aIsEmoji) {
        // An emoji that fails validation is consumed with nothing inserted.
        if(aIsEmoji && !EmojisUtils.checkIsValidEmoji(aText)) return true;

        iDelayForTheNextPostPredict = POST_PREDICT_DELAY_ON_PICK_SUGGESTION;
        // Two clicks within 250 ms count as one: the second returns true with no edit.
        if(System.currentTimeMillis() - iTimeStampForDisablingWpButton < 250){
            return true;
        }
        iTimeStampForDisablingWpButton = System.currentTimeMillis();

        String tokenBeforeSuggestion = aToken != null ? aToken : iSettings.getImeTextContext().getDefaultToken();

        // count the taps the user saved by picking the suggestion
        if(aPredictionMode == PredictionMode.Completion){
            float saved = (aText != null ? aText.length() : 0) - (tokenBeforeSuggestion != null ? tokenBeforeSuggestion.length() : 0);
            if(saved > 0) AppController.getInstance().getUserUsageData().onSavedTaps.append(saved);
        } else {
            int savedFromPrediction = aText != null ? aText.length() : 0;
            AppController.getInstance().getUserUsageData().onSavedTaps.append(savedFromPrediction);
        }

        // Reads whether the picked suggestion came from the personal vocabulary, guarded by the
        // list size.
        boolean sugCanBeRemovedFromVocab = iWP.getSuggestions() != null && iWP.getSuggestions().size() > aSelectedIndex ? iWP.getSuggestions().get(aSelectedIndex).suggestion.fromPersonalVocab() : false;

        // When the last interaction code is 0 and text is composing, the rest of the word after
        // the caret is deleted first, including one trailing space.
        boolean predChange = KeyboardController.getInstance().getEditingUtils().getLastUserInteraction()==0;
        boolean dot = false;
        if(predChange && Utils.hasContent(iSettings.getImeTextContext().getComposingText())){
            deleteEndPartOfWord(true);
            dot = true;
        }

        // The external listener gets first try, except in one vendor email editor; if it handles
        // the pick, nothing is inserted here.
        if(iOnSuggestionClick != null && !isEmailLGEditor() && iOnSuggestionClick.onWordPredictionSuggestionClick(aSelectedIndex, aText, tokenBeforeSuggestion, aPredictionMode, aSuggestionType, aAutoReplaced, aIsEmoji)) {
            initSendPredictedWordChoiceForBi(aSuggestionType, aAutoReplaced, iWP.getComposingMode(), translatePositionForBI(aSelectedIndex), aText.length(), aText, sugCanBeRemovedFromVocab, aIsEmoji);
            return true;
        }

        InputConnection ic = KeyboardController.getInstance().getCachedInputConnection();
        if(ic == null) return false;

        GingerTextUtils.SentenceInText currentToken;
        int currentPosition = getSelectionStart();
        currentToken = new GingerTextUtils.SentenceInText("", currentPosition, currentPosition);
        // With no token the word at the caret is replaced; a completion replaces the typed prefix
        // only when the text before the caret matches it ignoring case; otherwise an empty range
        // at the caret is used.
        if(tokenBeforeSuggestion == null) {
            currentToken = GingerTextUtils.getWordAtPos(KeyboardController.getInstance().getCachedInputConnection().getEntireText(), currentPosition);
        } else {
            if(aPredictionMode == PredictionMode.Completion) {
                CharSequence textBefore = ic.getTextBeforeCursor(tokenBeforeSuggestion.length(), 0);
                String textBeforeString = textBefore == null ? "" : textBefore.toString();
                if (textBeforeString.equalsIgnoreCase(tokenBeforeSuggestion)) {
                    currentToken = new GingerTextUtils.SentenceInText(tokenBeforeSuggestion, currentPosition - tokenBeforeSuggestion.length(), currentPosition);
                }
            } else if(aPredictionMode == PredictionMode.Prediction){
                CharSequence textBefore = ic.getTextBeforeCursor(1, 0);
                String textBeforeString = textBefore == null ? "" : textBefore.toString();
                boolean lastCharIsSpace = textBeforeString.equals(" ");
            }
        }

        // The end of the word after the caret is removed only if it was not removed above and a
        // token range exists.
        if(!dot && currentToken.start < currentToken.end && KeyboardController.getInstance().getEditingUtils().getLastUserInteraction()==0)
            deleteEndPartOfWord(true);
        initSendPredictedWordChoiceForBi(aSuggestionType, aAutoReplaced, iWP.getComposingMode()||currentToken.start == currentToken.end, translatePositionForBI(aSelectedIndex), aText.length(), aText, sugCanBeRemovedFromVocab, aIsEmoji);
        CharSequence textAfter = ic.getTextAfterCursor(30, 0);
        String textAfterString = textAfter != null ? textAfter.toString() : "";
        // skip leading spaces; add a space unless a word follows after them
        String toAdd = " ";
        // Looks at up to 30 characters after the caret: a word right at the caret or a newline
        // first gets " ", spaces then a word get "". E.g. "world" gives " ", " world" gives "",
        // "\nabc" gives " ".
        for(int i=0; i<textAfterString.length(); i++) {
            char charAfter = textAfterString.charAt(i);
            if(charAfter == '\n') {
                break;
            }
            if(charAfter != ' ') {
                toAdd = i == 0 ? " " : "";
                break;
            }
        }

        KeyboardController.getInstance().getEditingUtils().replace(currentToken.start, currentToken.end, aText + toAdd);

        // Tells the listener only when a space was appended.
        if(toAdd.length()>0 && iOnSuggestionClick != null){
            iOnSuggestionClick.onWordPredictionSuggestionCommitedWithSpace();
        }
        return true;
    }

    public void enableWordPrediction(boolean aEnabledWordPrediction) {
        if(DBG) Log.i(TAG, "enableGingerWordPrediction() to " + aEnabledWordPrediction);
        // While the action bar is showing, the bar is re-evaluated instead of forcing the
        // prediction bar on or off.
        if(isActionBarEnabled && iAB.getVisibility() == View.VISIBLE) {
            checkForActionBarOnSelection();
        } else {
            iWP.setVisibility(aEnabledWordPrediction ? View.VISIBLE : View.GONE);
        }
        iEnableWordPrediction = aEnabledWordPrediction;
    }

    public boolean isWordPredictionEnabled() {
        // True when the action bar is shown with a ready, supported and enabled prediction engine,
        // when forced, or whenever the prediction bar itself is shown.
        return (isActionBarEnabled && iAB.isShown() && iWP.beenInit() && iWP.isCurrentLanguageSupported() && iEnableWordPrediction) || iRemainWPActiveWhenHidden || iWP.isShown();
    }

    public boolean isWordPredictionActive() {
        // Also needs the candidates view visible unless forced active, plus a ready engine for the
        // current language.
        return (iRemainWPActiveWhenHidden || iCandidatesView.getVisibility() == View.VISIBLE) && isWordPredictionEnabled() && iWP.beenInit() && iWP.isCurrentLanguageSupported();
    }

    /**
     * Check if WP is initialized and supports the current language.
     */
    public boolean isWordPredictionAvailable() {
        return iWP.beenInit() && iWP.isCurrentLanguageSupported();
    }

    public void loadWordPredictionLang(String aLang, String aLangPath, boolean isDownloadingOnServer) {
        if (DBG) Log.d(TAG, "load WP");
        // A locale with no corrections language counts as premium, which hides the correction
        // toggle and counter.
        boolean isPremium = GingerSettings.getLanguageFromLocale(aLang) == null;
        showWordPredictionOnly(isPremium);
        if(DBG) Log.d(TAG, "showWordPredictionOnly: " + isPremium + ", " + aLang);
        // A dictionary that exists but is not downloaded shows download progress when the server
        // is downloading and we are connected, or a stopped state otherwise, and clears the loaded
        // language.
        if(WPSettings.doesLanguageHaveDictionary(aLang) && !WPSettings.isLangDownloaded(getContext(), aLang))
        {
            // show message downloading:
            if(DBG) Log.d(TAG, "show downloading message");
            boolean isConnected = NetworkUtils.isConnected(getContext());
            if(isDownloadingOnServer && isConnected) {
                showWPDownloadStart();
            } else {
                showWPDownloadStop(aLang);
            }
            iWP.clearCurrentLanguage();
            return;
        }

        removeWPDownload();
        iWP.loadWPLang(aLang, aLangPath);
    }

    public ISuggestion getDefaultWordPredictionSuggestion() {
        if(iWP==null) return null;
        return iWP.getDefaultSuggestion();
    }

    public ISuggestion getLastDefaultWordPredictionSuggestion() {
        if(iWP==null) return null;
        return iWP.getLastDefaultSuggestion();
    }

    public PredictResult getLastPredictResult() {
        if(iWP==null) return null;
        return iWP.getLastPredictResult();
    }


    protected boolean isInGingerApp() {
        // True when the editor belongs to this app's own package.
        return iPackageName != null && iPackageName.equals(getContext().getPackageName());
    }

    private void toggleToWritingBar() {
        if (DBG) Log.d(TAG, "toggleToWritingBar");
        boolean isSupportedLang = GingerSettings.getLanguageFromLocale(iSettings.getImeTextContext().getInputLocale(iSettings.getInputMethodService())) != null;
        // Resets only when the action bar is up for a corrections language, or prediction is
        // enabled but its bar is hidden; the clipboard history is closed either way.
        if ((iAB.getVisibility() == View.VISIBLE && isSupportedLang) || (iWP.getVisibility() != View.VISIBLE && iEnableWordPrediction)) {
            toggleCandidatesBars("", true);
        }

        clipboardHistoryPanelView.setVisibility(GONE);
        btnClipboardHistory.setVisibility(View.VISIBLE);
        clipboardHistoryCandidate.setVisibility(View.GONE);
    }

    protected void toggleCandidatesBars(String aLocation, boolean aShowCorrectionsPanel) {
        // The corrections panel is shown when it is already visible or aShowCorrectionsPanel is true; otherwise word
        // prediction takes the bar, and the action bar only when word prediction is off.
        boolean enableCP = isCPBarVisible() || aShowCorrectionsPanel;
        boolean enableWP = false;
        boolean enableAB = false;
        if(enableCP) {
            enableWP = iEnableWordPrediction;
            enableAB = !enableWP && isActionBarEnabled; // only if wp is not enabled
        }
        boolean showSpeedDial = !enableCP; // the corrections panel is shown instead of the writing bars
        if(showSpeedDial) {
            // A plain result color replaces the themed background while the panel is showing.
            candidateMainRelative.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.panel_result_color, null));
        } else {
            ViewUtils.setBackground(candidateMainRelative, "correction_panel_background", getProps());
        }
        setVisibilityActionBar(enableAB, false);
        if(!aLocation.equals("ClipboardHistory")) {
            setVisibilityGingerPanel(showSpeedDial);
        }
        // With an empty or null editor text the prediction bar hides and the action bar shows when
        // the speed dial is visible; any exception here is swallowed.
        try{if(KeyboardController.getInstance()!=null && KeyboardController.getInstance().getCachedInputConnection()!=null && (KeyboardController.getInstance().getCachedInputConnection().getEntireText() == null || KeyboardController.getInstance().getCachedInputConnection().getEntireText().isEmpty())) {
            iWP.setVisibility(View.GONE);
            if (btnSpeedDial.getVisibility() == View.VISIBLE)
                iAB.setVisibility(View.VISIBLE);
        } else{
            iWP.setVisibility(enableWP ? View.VISIBLE : View.GONE);
            iAB.setVisibility(View.GONE);
        }} catch (Exception e){}
        btnModesToggleImageView.setVisibility(showSpeedDial ? View.GONE : View.VISIBLE);
        btnClipboardHistory.setVisibility(showSpeedDial ? View.GONE : View.VISIBLE);
        lblCorrectionsCount.setVisibility(showSpeedDial ? View.GONE : View.VISIBLE);


        // The progress-line drawable depends on panel visibility, so it is refreshed last.
        updateLoadingLine();
    }

    @Override
    public void onInternentConnectivityStateChanged(boolean aOnline) {
        iOnlineState = aOnline;
        if(sOtherTextContext!=null) sOtherTextContext.onInternentConnectivityStateChanged(aOnline);
        // Going offline drops back to the writing bar and stops the loading line; coming back
        // online with corrections pending replays the slide-in.
        if(!aOnline) {
            if(iSettings.getInputMethodService().isInputViewShown()) {
                if(iCanShowNoConnectivityToast) {
                    iCanShowNoConnectivityToast = false;
                }
            }

            toggleToWritingBar();
            viewProgressLine.stopLoading(true);
        } else {
            if(iCurrentCorrectionInfo.totalCount > 0) startNewCorrectionsAnim(); // connectivity just came up and user has corrections
        }
        updateToggleButton();
    }


    /**
     * @param aInfo the updated corrections info
     * @param isUndo whether the update comes from an undo (no animation)
     */
    protected void onCorrectionsCountUpdated(GingerCandidateViewLogic.CorrectionsInfo aInfo, boolean isUndo) {
        int totalCount = iCurrentCorrectionInfo.totalCount;
        iCurrentCorrectionInfo = aInfo;

        // E.g. going from 0 to 3 plays the slide-in (skipped on undo) and updates the counter;
        // other changes refresh the toggle unless the progress line is still running.
        if(totalCount != aInfo.totalCount) {
            if(totalCount == 0 && aInfo.totalCount > 0) {
                if(!isUndo) startNewCorrectionsAnim();
                updateCorrectionsCount();
            } else if (!viewProgressLine.isRunning()){ // we don't want to interrupt the correction loading line animation
                updateToggleButton();
            }
        }
    }

    private void updateLoadingLine() {
        // Offline uses the disabled drawable; online uses the active one only with corrections and
        // the panel visible, else the up drawable.
        boolean enableLoadingLine = iOnlineState && iCurrentCorrectionInfo.totalCount > 0;
        boolean enableLoadingLineDown = iGingerPanel.getVisibility() == View.VISIBLE;
        KBThemeProps props = getProps();
        Drawable disabled = props.getDrawable("correction_panel_btn_review_line_disabled", getContext());
        Drawable enabled = (iOnlineState)
                ? (enableLoadingLine && enableLoadingLineDown ? props.getDrawable("correction_panel_btn_review_line_active", getContext()) : props.getDrawable("correction_panel_btn_review_line_up", getContext()))
                : disabled;
        ViewUtils.setBackground(viewProgressLine, enabled);
    }

    private void updateToggleButton() {
        updateCorrectionsCount();
        boolean showCorrectionButton = iCurrentCorrectionInfo.totalCount > 0;
        boolean enable = iOnlineState;
        boolean forceEnable = !isWordPredictionEnabled();
        // Disabled only with no corrections, offline, prediction enabled and prediction bar logic
        // reporting enabled.
        boolean disable = !showCorrectionButton && !enable && !forceEnable && iEnableWordPrediction;
        // Slides the toggle its own width to the right when there are no corrections, out of view.
        btnModesToggleImageView.setTranslationX(showCorrectionButton ? 0 : btnModesToggleImageViewWidth);
        btnModesToggleImageView.setEnabled(!disable);
        updateLoadingLine();
    }

    private void updateCorrectionsCount() {
        if(lblCorrectionsCount == null) return;
        int totalCount = iCurrentCorrectionInfo.totalCount;
        CharSequence text = "";
        int color = 0;
        if(totalCount > 0) {
            // More than nine shows a small "+" before 9; e.g. 12 shows "+9". That text fails the
            // integer parse below, so it never triggers the pulse.
            text = totalCount > 9 ? Html.fromHtml("<small>+</small>" + "9") : totalCount + "";
            color = iCurrentCorrectionInfo.importantCount > 0 ? 0xffff7373 : 0xffFFFF00;
        }
        String prevText = lblCorrectionsCount.getText().toString();
        lblCorrectionsCount.setText(text);
        String newText = lblCorrectionsCount.getText().toString();
        lblCorrectionsCount.setTextColor(color);
        // Pulses only on an increase of a non-empty count, and only more than 2,000 ms after the
        // last animation; e.g. "2" to "3" pulses twice.
        if(prevText.length()>0 && !prevText.equals(newText) && iLastCorrectionsAnimTime + 2000 < System.currentTimeMillis()) { // don't do anim if too close to the last animation
            try {
                int prevCount = Integer.parseInt(prevText);
                int newCount = Integer.parseInt(newText);
                if(prevCount < newCount) startSpellCheckAnimUpCount(2);
            } catch (Throwable e) {
            }
        }
        iPrevCorrectionInfo = iCurrentCorrectionInfo;
    }

    private void startSpellCheckAnimUpCount(final int aCount) {
        // Each pass scales to 1.3 over 200 ms and back over 200 ms at full alpha, then calls
        // itself with aCount - 1; 2 gives two pulses, about 800 ms in all.
        iLastCorrectionsAnimTime = System.currentTimeMillis();
        ScaleAnimation scale = new ScaleAnimation(1f, 1.3f, 1, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200); // animation 1: up
        btnModesToggleImageView.startAnimation(scale);
        btnModesToggleImageView.setAlpha(1f); // full alpha during the animation
        scale.setAnimationListener(new ViewUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scale = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(200); // animation 2: down
                btnModesToggleImageView.startAnimation(scale);
                scale.setAnimationListener(new ViewUtils.AnimationEndListener() {
                    @Override public void onAnimationEnd(Animation animation) {
                        btnModesToggleImageView.setAlpha(btnModesToggleImageViewAlpha); // back to normal alpha
                        if(aCount - 1 > 0) startSpellCheckAnimUpCount(aCount - 1);
                    }
                });

            }
        });
    }

    private long iLastCorrectionsAnimTime;
    private float btnModesToggleImageViewWidth;

    private void startNewCorrectionsAnim() {
        iLastCorrectionsAnimTime = System.currentTimeMillis();
        btnModesToggleImageView.setTranslationX(0);
        // Translation is reset to 0 first, and the animation starts one button width to the right,
        // overshooting into place before the double pulse.
        TranslateAnimation animation = new TranslateAnimation(btnModesToggleImageViewWidth, 0, 0, 0); // simulate the button appearing from the right
        animation.setDuration(400);
        animation.setInterpolator(new OvershootInterpolator());
        btnModesToggleImageView.startAnimation(animation);
        animation.setAnimationListener(new ViewUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startSpellCheckAnimUpCount(2);
            }
        });
    }

    public void setVisibilityGingerPanel(boolean aVisibile) {
        iGingerPanel.setVisibility(aVisibile ? View.VISIBLE : View.GONE);
        // Hiding the panel also clears candidateImpl's correction-clicked state, which
        // shouldShowActionBarOnSelection reads.
        candidateImpl.panelBecomeVisible(aVisibile);
        if(!aVisibile) candidateImpl.setCorrectionClicked(false);
        // The speed dial and its placeholder in the prediction bar swap: panel hidden shows the
        // button and removes the placeholder; panel shown hides the button and keeps the
        // placeholder's space as INVISIBLE.
        if(btnSpeedDial!=null) {
            if(!aVisibile){
                btnSpeedDial.setVisibility(View.VISIBLE);
                View placeHolder = iWP.findViewById(R.id.btnSpeedDialPlaceHolder);
                if(placeHolder != null) placeHolder.setVisibility(GONE);
            }else {
                btnSpeedDial.setVisibility(GONE);
                View placeHolder = iWP.findViewById(R.id.btnSpeedDialPlaceHolder);
                if(placeHolder != null) placeHolder.setVisibility(View.INVISIBLE);

            }
            btnSpeedDial.setVisibility(aVisibile ? GONE : View.VISIBLE);
        }
    }

    public void showActionBar(boolean aRotateAnimation){
        if (DBG) Log.d("ActionBar", "showActionBar");
        // Shows the action bar alone: prediction bar, corrections panel and clipboard history are
        // all hidden.
        setVisibilityActionBar(true, aRotateAnimation);
        iWP.setVisibility(View.GONE);
        setVisibilityGingerPanel(false);
        clipboardHistoryPanelView.setVisibility(GONE);
        btnClipboardHistory.setVisibility(View.VISIBLE);
        clipboardHistoryCandidate.setVisibility(View.GONE);

    }

    public void setVisibilityActionBar(boolean aVisibile, boolean aRotateAnimation){
        if (DBG) Log.d("ActionBar", "setVisibilityActionBar: " + aVisibile);
        iAB.setVisibility(aVisibile ? View.VISIBLE : View.GONE);
    }

    public void setAutoReplaceSettings(boolean aAutoReplace, boolean aQuickFix, boolean aAutoSpacing, boolean aEmojiPredicition) {
        iWP.setAutoReplaceSettings(aAutoReplace, aQuickFix, aAutoSpacing, aEmojiPredicition);
    }

    public void setKeyboardType(String aKeyboardType) {
        ikeyboardType = aKeyboardType;
    }

    public void onShiftStateChanged(int aOldState, int aNewState) {
        if(isWordPredictionEnabled()) iWP.onShiftStateChanged(aOldState, aNewState);
    }

    public void onStartSwipeShift(){
        if(isWordPredictionEnabled()) {
            iWP.onStartSwipeShift();
        }
    }

    View.OnClickListener btnModesToggleOnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Past the free correction-bar limit without the purchase or premium status, the
            // upgrades screen opens instead of toggling.
            FeatureCapacityManager.Feature correctionBarFeature = FeatureCapacityManager.getInstance().correctionBarFeature;
            boolean correctionBarPurchased = PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.") || PurchasesManager.isUserPremium(getContext());
            if (correctionBarFeature.isReachedLimit() && !correctionBarPurchased) {
                AppUtils.openUpgradesScreen(getContext(), "", true);
            } else {
                // The "WordPredictionBarClick" location lets the toggle show or hide the
                // corrections panel.
                toggleCandidatesBars("WordPredictionBarClick", false);

                updateToggleButton();
            }
        }
    };

    View.OnClickListener btnClipboardHistoryClick = new OnClickListener() {

        @Override
        public void onClick(View view) {
            setClipboardHistoryPanelVisibility(true);
        }
    };

    public boolean isBtnModesToggleEnabled() {
        return btnModesToggleImageView.isEnabled();
    }

    public boolean isWPBarVisible() {
        return iWP.getVisibility() == View.VISIBLE;
    }

    public boolean isCPBarVisible() {
        return iGingerPanel.getVisibility() == View.VISIBLE;
    }

    public boolean isABBarVisible() {
        return iAB.getVisibility() == View.VISIBLE;
    }

    public void toggleCandidatesBarsFromHub(){
        toggleCandidatesBars("KeyboardMenu", false);
    }

    public void toggleCandidatesBarsFromCorrectionWindow(){
        toggleCandidatesBars("", false);
    }

    public boolean isOnline() {
        return iOnlineState;
    }

    public void onUserKeyboardInteraction() {
        candidateImpl.onUserKeyboardInteraction();
        if(isActionBarEnabled) {
            // With the action bar enabled, the bar is kept at the start of the text, after Enter,
            // and after a delete that left the caret at 1.
            if(iNewSelStart == 0) return;
            EditingUtils editingUtils = KeyboardController.getInstance().getEditingUtils();
            if(editingUtils.getLastUserInteraction() == 1) {
                int lastKey = editingUtils.getLastKeyCode();
                if (editingUtils.getLastKeyCode() == ASCII_ENTER || (lastKey == KEYCODE_DELETE && iNewSelStart == 1)) return;
            }
        }
        toggleToWritingBar();
    }

    public void setPauseWP(boolean aPauseWP) {
        iPauseWP = aPauseWP;
    }

    public void setWPBackspaceHandeled(boolean aBackspaceHandleded) {
        iSwipeWPBackspaceHandeled = aBackspaceHandleded;
    }

    public void predict(final String aText, KeyboardSwipeInfo aSwipeInfo, final WPHelper.PredictCallContext aCallContext, final WPConnector.OnGetSuggestionsListener aListener) {
        if(!isWordPredictionEnabled()) return; // WP is turned off, or not loaded

        // Without swipe info the caret is the end of aText; with it, the editor's selection start.
        // Results are dropped once the keyboard controller is gone.
        if (aSwipeInfo==null){
            iWP.predict(aText , aText.length(), iSettings.getImeTextContext().getComposingText(), aSwipeInfo, aCallContext, new WPConnector.OnGetSuggestionsListener() {
                @Override
                public void onGetSuggestions(PredictResult aPredictResult) {
                    if(aListener != null && KeyboardController.isCreated()) { // implies it's not disposed
                        aListener.onGetSuggestions(aPredictResult);
                    }
                }
            });
        }else {
            iWP.predict(aText, getSelectionStart(), iSettings.getImeTextContext().getComposingText(), aSwipeInfo, aCallContext, new WPConnector.OnGetSuggestionsListener() {
                @Override
                public void onGetSuggestions(PredictResult aPredictResult) {
                    if(aListener != null && KeyboardController.isCreated()) { // implies it's not disposed
                        aListener.onGetSuggestions(aPredictResult);
                    }
                }
            });
        }
    }

    public void predictDuringSwipe(String aText, KeyboardSwipeInfo aSwipeInfo, Runnable aPredictDone, boolean aShowEmptySuggestions) {
        if(!isWordPredictionEnabled()) return; // WP is turned off, or not loaded
        // Either shows an empty suggestion row or predicts from the swipe with the current
        // selection start.
        if(aShowEmptySuggestions) {
            iWP.predictDuringSwipeEmptySuggestions();
        }
        else iWP.predictDuringSwipe(aText , getSelectionStart(), null, aSwipeInfo, aPredictDone);
    }

    public void showWordPredictionOnly(boolean aOverrideCurrentIfBothIcons) {
        if(layoutCandidatesContainer != null && viewProgressLine != null && iWP != null) {
            viewProgressLine.setVisibility(View.GONE);
            btnModesToggleImageView.setVisibility(aOverrideCurrentIfBothIcons ? View.INVISIBLE : View.VISIBLE);
            lblCorrectionsCount.setVisibility(aOverrideCurrentIfBothIcons ? View.INVISIBLE : View.VISIBLE);
            // After showIabPanel the toggle and counter are hidden once, whatever the argument,
            // and the flag is set back.
            if(!showCorrectionBtn){
                btnModesToggleImageView.setVisibility(View.INVISIBLE);
                lblCorrectionsCount.setVisibility(View.INVISIBLE);
                showCorrectionBtn = true;
            }
            iAB.addCPMargin(!aOverrideCurrentIfBothIcons);
        }
    }


    public void setSwipeStarted(boolean swipeStartLetter) {
        iWP.setSwipeStarted(swipeStartLetter);
    }

    public void checkActionBarForSwipe() {
        // A swipe over the action bar switches to the prediction bar so swipe results have a place
        // to show.
        if(isActionBarEnabled && iAB.isShown()){
            setVisibilityActionBar(false, false);
            iWP.setVisibility(VISIBLE);
            iGingerPanel.setVisibility(GONE);
        }
    }

    public void displaySwipeResult(PredictResult aPredictResult) {
        iWP.displaySwipeResult(aPredictResult);
    }

    public void displayDuringSwipeResult(String resultToDisplay) {
        iWP.displayDuringSwipeResult(resultToDisplay);
    }

    public ViewGroup getiGingerPanel() {
        return iGingerPanel;
    }

    public GingerWPCandidateView getiWP(){
        return iWP;
    }

    // Called on creation, on onStartInputView and on global layout changes
    private void initPanelRotator() {
        // Only resizes after creation; the panels are asked for on demand through
        // getRotatorPanels, so the rotator always sees current visibility.
        if (iPanelRotator != null) iPanelRotator.updateSize(getWidth(), getHeight());
        else {
            iPanelRotator = new PanelRotator(getContext(), getWidth(), getHeight(), new PanelRotator.PanelRotatorInterface() {
                @Override
                public void onAnimationFinished(View aView) {
                    if (iGingerPanel != null) {
                        // Posted so the panel's visibility is reapplied after the rotation's own
                        // view changes settle.
                        post(new Runnable() {
                            @Override public void run() {
                                setVisibilityGingerPanel(iGingerPanel.isShown()); // refresh skin
                            }
                        });
                    }
                    updateLoadingLine();
                    if (btnSpeedDial != null && iGingerPanel != null) {
                        if (!iGingerPanel.isShown()) {
                            btnSpeedDial.setVisibility(VISIBLE);
                            View placeHolder = iWP.findViewById(R.id.btnSpeedDialPlaceHolder);
                            if(placeHolder != null) placeHolder.setVisibility(GONE);
                        }else {
                            btnSpeedDial.setVisibility(GONE);
                            View placeHolder = iWP.findViewById(R.id.btnSpeedDialPlaceHolder);
                            if(placeHolder != null) placeHolder.setVisibility(View.INVISIBLE);

                        }
                    }
                }

                @Override
                public ViewGroup[] getMiddleRightLeftPanels() {
                    return getRotatorPanels();
                }
            });
        }
    }

    private ViewGroup[] getRotatorPanels() {
        ViewGroup leftPanel, midPanel, rightPanel;
        if(DBG){
            Log.d("ActionBar", "getMiddleRightLeftPanels");
            Log.d("ActionBar", "iWP: "+iWP.isShown());
            Log.d("ActionBar", "iGingerPanel: "+iGingerPanel.isShown());
            Log.d("ActionBar", "iAB: "+iAB.isShown());
        }
        boolean wp = iEnableWordPrediction;
        boolean ab = isActionBarEnabled;
        // The corrections panel counts as a neighbour only when the toggle is enabled, shown,
        // clickable and slid fully in.
        boolean cp =btnModesToggleImageView != null && btnModesToggleImageView.isEnabled() && btnModesToggleImageView.isShown() && btnModesToggleImageView.getTranslationX() == 0 && btnModesToggleImageView.isClickable(); // we have corrections to show
        // E.g. prediction bar showing, action bar enabled and no corrections gives {action bar,
        // prediction bar, null}; with nothing shown, the action bar sits in the middle.
        if(iWP.isShown()){
            midPanel = iWP;
            leftPanel = ab ? iAB : null;
            rightPanel = cp ? iGingerPanel : null;
        }else if(iGingerPanel.isShown()){
            midPanel = iGingerPanel;
            leftPanel = wp ? iWP : ab ? iAB : null;
            rightPanel = null;
        }else{
            leftPanel = null;
            midPanel = ab ? iAB : null;
            rightPanel = wp ? iWP : cp ? iGingerPanel : null;
        }
        if (DBG){
            Log.d("ActionBar", "left: " + (leftPanel != null ? leftPanel.getClass().getName() : null));
            Log.d("ActionBar", "middle: " + (midPanel != null ? midPanel.getClass().getName() : null));
            Log.d("ActionBar", "rightPanel: "+ (rightPanel != null ? rightPanel.getClass().getName() : null));
        }
        return new ViewGroup[] {leftPanel, midPanel, rightPanel};
    }

    private void addWordPredictionPanel(){
        // Safe to call twice; the prediction bar is built once and gets this view as suggestion
        // listener and the current input language.
        if(iWP != null) return;
        iWP = new GingerWPCandidateView(getContext(), this);
        iWP.setId(R.id.wordPredictionParent);
        iWP.setOnSuggestionClick(GingerCandidateView.this);
        String lang = iSettings.getImeTextContext().getInputLocale(iSettings.getInputMethodService());
        iWP.setCurrentInputLanguage(lang);
        // With the candidates container present the zone layout goes inside it; otherwise the zone
        // is added straight to this view.
        if(layoutCandidatesContainer!=null){
            layoutCandidatesContainer.addView(gingerZoneLayout);
            candidateViewContainer.addView(iWP);
        }else{
            candidateViewContainer.addView(iWP);
            addView(gingerZoneLayout);
        }
    }

    private void addActionBarPanel(){
        if(iAB != null) return;
        iAB = new GingerABCandidateView(getContext(), iCommandHandler, new GingerABCandidateView.GingerABViewInterface() {
        @Override
        public int getSelectionStartText() {
            return getSelectionStart();
        }

        @Override
        public int getSelectionEndText() {
            return getSelectionEnd();
        }

        @Override
        public int getParentWidth() {
            return getWidth();
        }

        @Override
        public int getParentHeight() {
            return getHeight();
        }

        @Override
        public IBinder getDialogToken() {
            // Dialogs from the action bar borrow the input view's window token, as showDialog
            // does.
            return  iSettings!=null ? iSettings.getInputView().getWindowToken() : null;
        }

        @Override
        public String getCurrentPackage() {
            return iPackageName;
        }


        @Override
        public String getCurrentEditorId() {
            return iSettings != null ? iSettings.getImeTextContext().getEditorId() : "";
        }

        @Override
        public boolean isCorrectionBtnShown() {
            return btnModesToggleImageView != null && btnModesToggleImageView.getVisibility() == View.VISIBLE;
        }

        @Override
        public void openRephrase() {
            if(iSettings!=null)
                iSettings.getImeTextContext().openRephrase();
        }

        @Override
        public void setVisibilityAppsBar(boolean aVisibile) {
        }
    }, mIsSample);
        // Added to the same frame as the other bars and hidden at once.
        candidateViewContainer.addView(iAB);
        setVisibilityActionBar(false, false);
    }

    public void setActionBarEnabled(boolean aIsActionBarEnabled) {
        // A change triggers a full re-evaluation of the bars; setting the same value again does
        // nothing.
        if(isActionBarEnabled != aIsActionBarEnabled) {
            isActionBarEnabled = aIsActionBarEnabled;
            toggleCandidatesBars("", true);
        }
    }

    public void checkForActionBarOnSelection() {
        if(DBG) Log.i("ActionBar", "checkForActionBarOnSelection");
        if(isActionBarEnabled && shouldShowActionBarOnSelection()) {
            if(DBG) Log.e("ActionBar", "showActionBar on index 0");
            showActionBar(true);
            return;
        } else if(iAB.getVisibility() == View.VISIBLE && !isActionBarEnabled) {
            toggleToWritingBar();
        }
    }

    public boolean shouldShowActionBarOnSelection(){
        // Never while a correction popup is up or a correction was clicked. Otherwise: caret at 0
        // or before, an app picked after a search at this position, or Enter as the last key.
        if (candidateImpl.isCorrectionPopupShown() || candidateImpl.wasCorrectionClicked()){
            if (DBG) Log.d(TAG, "isCorrectionPopupShown: true");
            return false;
        }
        if(isActionBarEnabled) {
            if(iNewSelStart <= 0) {
                return true;
            }  else {
                if(iAB.isAppPressedAfterSearch(iNewSelStart)) {
                    return true;
                }
                EditingUtils editingUtils = KeyboardController.getInstance().getEditingUtils();
                if(editingUtils.getLastUserInteraction() == 1 && editingUtils.getLastKeyCode() == ASCII_ENTER) {
                    return true;
                }
            }
        }
         return false;
    }

    public void resetActionBar(){
        if(iAB != null) iAB.reset();
    }

    public void resetActionBarApp(String aKnowApp){
        if(iAB != null) iAB.resetApp(aKnowApp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches go to the panel rotator only while the keyboard controller exists and no
        // correction window is shown.
        if (!isPanelRotatorEnabled())
            return false;
        return iPanelRotator.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPanelRotatorEnabled())
            return false;
        return iPanelRotator.onTouchEvent(event);
    }

    private boolean isCurrentEditorMultiline() {
        EditorInfo editorInfo = iSettings.getInputMethodService().getCurrentInputEditorInfo();
        return InputMethodUtils.isEditorMultiline(editorInfo);
    }

    public String getKeyboardLang() {
        return iSettings.getImeTextContext().getInputLocale(iSettings.getInputMethodService());
    }

    public void showWPDownloadMessage(){
        if (DBG) Log.d(TAG, "showWPDownloadMessage");
    }



    public void showWPLoading(boolean aShow){
    }

    public void showWPDownloadStart(){
        if(DBG) Log.d(TAG, "showWPDownloadStart");
        iWP.showDownloadWPStart();
    }

    public void showWPDownloadStop(String aLang){
        if(DBG) Log.d(TAG, "showWPDownloadStop");
        iWP.showWPDownloadStop(aLang);
    }

    public void showWPDownloadDone(){
        if(DBG) Log.d(TAG, "showWPDownloadDone");
    }

    protected void onLoadingStarted(){

    }

    protected void onLoadingEnded(){
    }


    public void removeWPDownload(){
        if(DBG) Log.d(TAG, "removeWPDownload");
        iWP.removeWPDownload();
    }

    public void setNoDelayForTheNextPostPredict() {
        // Also stamps the debounce time, so suggestion clicks in the next 250 ms are ignored.
        iDelayForTheNextPostPredict = 0;
        iTimeStampForDisablingWpButton = System.currentTimeMillis();
    }

    public void setDiscardPostPredictOnNextUpdateSelection() {
        iDiscardPostPredictOnNextUpdateSelection = true;
    }

    /**
     * @param aCorrections may be null
     */
    public void notifyWPOnCorrection(String[] aCorrections){
        iWP.notifyWPOnCorrection(aCorrections);
    }

    // keeps the last auto-replace info, for the auto-replace rollback operation
    public void updateLastAutoReplaceText(GingerAutoReplaceObject aGingerAutoReplaceObject){
        // Copies the record and builds a missing token-before from the last composing token plus
        // the current token, e.g. "wor" + "ld".
        mAR = new GingerAutoReplaceObject(aGingerAutoReplaceObject);
        boolean noTokenBefore = aGingerAutoReplaceObject.mLastAutoReplaceTokenBefore == null;
        mAR.mLastAutoReplaceTokenBefore = noTokenBefore ? mLastToken + aGingerAutoReplaceObject.mCurrentToken
                : aGingerAutoReplaceObject.mLastAutoReplaceTokenBefore;
    }

    public void clearAutoReplaceText() {
        mAR = new GingerAutoReplaceObject(null, null, null, null, -1, -1, false, "", "", false, false, false, false);
    }

    public void setAutoReplaceRevert(boolean aDidJustRevert) {
        iDidJustRevertAutoReplace = aDidJustRevert;
    }

    public GingerCandidateViewLogic getLogic(){
        return candidateImpl;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE && isActionBarEnabled) {
            if(iAB != null) iAB.resetAppsOnActionBar();
        }
    }

    public boolean isHandlingReplaceRollback() {
        return iHandlingReplaceRollback;
    }

    public void setHandlingReplaceRollback(boolean aIsHandelingBackspaceRevert) {
        iHandlingReplaceRollback = aIsHandelingBackspaceRevert;
    }



    public void updateAutoReplaceOnDoubleSpace() {
        // A second double space adds nothing: the period is appended only once to both the
        // replaced text and the token-before, e.g. "teh" becomes "teh.".
        if (mAR.mLastAutoReplaceDoubleSpace) return; // don't append more than 1 dot

        mAR.mLastAutoReplaceHasSpaceAtEnd = true;
        mAR.mLastAutoReplaceDoubleSpace = true;
        mAR.mLastAutoReplaceTextAfterReplace = mAR.mLastAutoReplaceTextAfterReplace + '.';
        mAR.mLastAutoReplaceTokenBefore = mAR.mLastAutoReplaceTokenBefore + '.';
    }

    public void addCharToAutoReplaceRevertWord(char aChar) {
        // Characters are appended only when a token-before exists, and the record then counts as
        // ending with a space.
        if(mAR.mLastAutoReplaceTokenBefore != null) {
            mAR.mLastAutoReplaceTokenBefore += aChar;
            mAR.mLastAutoReplaceHasSpaceAtEnd = true;
        }
        if(DBG) Log.d("temp tag", "addCharToAutoReplaceRevertWord: " + aChar);
        if(DBG) Log.d("temp tag", "new word: " + mAR.mLastAutoReplaceTokenBefore);
    }

    public void preidctForBackspace(String aLastSwipeText, KeyboardSwipeInfo aLastKeyboardSwipeInfo) {
        // Consumed by the next postPredict run, which predicts the swipe text instead of the
        // context.
        iPredictForSwipe = true;// backspace after swipe
        iLastSwipeText = aLastSwipeText;
        iLastKeyboardSwipeInfo = aLastKeyboardSwipeInfo;
    }

    private void setModesToggleButtonImageView(KBThemeProps props) {
        Drawable prev = getResources().getDrawable(R.drawable.check_spelling_white);
        // Multiply tints the white drawable with the theme text color.
        prev.setColorFilter(props.getColor("cpTextColor"), PorterDuff.Mode.MULTIPLY);
        ViewUtils.setBackground(btnModesToggleImageView, prev);
    }

    Runnable iAnimateSpeedDialRunnable = new Runnable() {
        @Override public void run() {
            // Runs only while the speed dial is on screen; it saves the current icon so it can be
            // restored and swaps in the alternate icon as each in-animation starts.
            if (btnSpeedDial != null && btnSpeedDial.isShown()) {
                iSpeedDialDrawable = btnSpeedDial.getDrawable();
                iStartAnimationSpeedDial = AnimationUtils.loadAnimation(getContext(), R.anim.speed_dial_anim_effect_in);
                iEndAnimationSpeedDial = AnimationUtils.loadAnimation(getContext(), R.anim.speed_dial_anim_effect_out);
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if(animation == iStartAnimationSpeedDial) {
                            ImageView speedDial = btnSpeedDial;
                            KBThemeProps props = getProps();
                            Drawable contentIcon = props.getDrawable("content_icon_v2", getContext());
                            if (contentIcon == null) {
                                if (props.isDark()) {
                                    speedDial.setImageDrawable(getContext().getResources().getDrawable(R.drawable.content_icon_white_v2));
                                } else {
                                    speedDial.setImageDrawable(getContext().getResources().getDrawable(R.drawable.content_icon_black_v2));
                                }
                            } else {
                                speedDial.setImageDrawable(contentIcon);
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Set by cancelCurrentSpeedDialAnimation so a cancelled animation does not
                        // chain the next one.
                        if(iSpeedDialAnimationCanceled) return; // keyboard closed for example

                        if(animation == iStartAnimationSpeedDial) {
                            btnSpeedDial.startAnimation(iEndAnimationSpeedDial);
                        } else {
                            // Out-animations count cycles; with ANIMATE_REPEAT_COUNT 2 the
                            // sequence is in, out, in, out, then the icon is restored.
                            int repeateCount = iSpeedDialAnimationRepeatCount + 1;
                            iSpeedDialAnimationRepeatCount = repeateCount;
                            if(repeateCount < ANIMATE_REPEAT_COUNT) {
                                btnSpeedDial.startAnimation(iStartAnimationSpeedDial);
                            } else {
                                iStartAnimationSpeedDial = null;
                                iEndAnimationSpeedDial = null;
                                resetSpeedDialButtonDrawable();
                            }

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                iSpeedDialAnimationCanceled = false;
                iSpeedDialAnimationRepeatCount = 0;
                iStartAnimationSpeedDial.setAnimationListener(animationListener);
                iEndAnimationSpeedDial.setAnimationListener(animationListener);
                btnSpeedDial.startAnimation(iStartAnimationSpeedDial);
                // Stamps the time used by the once-a-day check in onStartInputView.
                iShouldAnimateSpeedDial = false; // show only once per keyboard
                sLastTimeSpeedDialAnimationHappened = System.currentTimeMillis();
            }
        }
    };

    private boolean iShouldAnimateSpeedDial = false;
    private boolean iSpeedDialAnimationCanceled = false;

    private void postAnimateSpeedDial() {
        cancelAnimateSpeedDial();
        iUIHandler.postDelayed(iAnimateSpeedDialRunnable, ANIMATE_SPEED_DIAL_AFTER);
    }

    private void cancelAnimateSpeedDial() {
        iUIHandler.removeCallbacks(iAnimateSpeedDialRunnable);
    }

    private void cancelCurrentSpeedDialAnimation() {
        iSpeedDialAnimationCanceled = true;
        // Cancels and drops both animations before restoring the icon.
        if (iStartAnimationSpeedDial != null) {
            iStartAnimationSpeedDial.cancel();
            iStartAnimationSpeedDial = null;
        }
        if (iEndAnimationSpeedDial != null) {
            iEndAnimationSpeedDial.cancel();
            iEndAnimationSpeedDial = null;
        }
        resetSpeedDialButtonDrawable();
    }

    private void resetSpeedDialButtonDrawable() {
        if(btnSpeedDial != null && iSpeedDialDrawable != null) {
            // Restored 10 ms later so it runs after the cancelled animation's own callbacks.
            btnSpeedDial.postDelayed(new Runnable() {
                @Override public void run() {
                    btnSpeedDial.setImageDrawable(iSpeedDialDrawable);
                    iSpeedDialDrawable = null;
                }
            }, 10);
        }
    }

    private void deleteEndPartOfWord(boolean aPlusOne) {
        int right = 0;
        InputConnection inputConnection = KeyboardController.getInstance().getCurrentInputConnection();
        if(inputConnection==null) return;
        // Deletes from the caret to the next space in up to 100 following characters; e.g. "llo
        // world" removes "llo", plus the space when aPlusOne, and a space right at the caret
        // removes nothing.
        CharSequence charSequence = inputConnection.getTextAfterCursor(100, 0);
        if(charSequence!=null && charSequence.length()!=0){
            String textAfterCursor = charSequence.toString().replace("\r\n", "\n").replace('\n', ' ');
            int spaceIndex = textAfterCursor.indexOf(' ');
            if(spaceIndex==0) return;
            right = spaceIndex == -1 ? charSequence.length() : spaceIndex;
            if (aPlusOne && right < charSequence.length() && charSequence.charAt(right) == ' ') {
                right++; // add space
            }
            // In one vendor email editor the range is removed through EditingUtils.replace from
            // the stored selection end instead of deleteSurroundingText.
            if(isEmailLGEditor()) {
                EditingUtils editingUtils = KeyboardController.getInstance().getEditingUtils();
                editingUtils.replace(iNewSelEnd, iNewSelEnd + right, "");
            } else inputConnection.deleteSurroundingText(0, right);
        }
    }

    private boolean checkForPuncuation(int aIndex) {
        String trigger = ".,?!)\n";
        return trigger.indexOf(aIndex) != -1;
    }

    /**
     * Sizes and places the counter label relative to the speed dial icon.
     */
    private void setSpeedDialCounterSizeAndLocation() {
        View parentView = (View) lblSpeedDialCounter.getParent();
        int btnSpeedDialWidth   = btnSpeedDial.getDrawable().getIntrinsicWidth();
        int btnSpeedDialHeight =  btnSpeedDial.getDrawable().getIntrinsicHeight();
        // Half the icon plus a 6 dp margin is the label size, placed from the parent's centre;
        // e.g. a 48 px icon with 18 px margin in a 120x100 parent gives a 42 px label at left 60
        // and top 8, each plus the 1 dp delta.
        int width = btnSpeedDialWidth / 2;
        int height =  btnSpeedDialHeight / 2;
        int margins = Utils.getPixelsFromDps(getContext(), 6f);
        width += margins;
        height += margins;
        int relativeWidth = parentView.getMeasuredWidth();
        int relativeHeight = parentView.getMeasuredHeight();
        int marginLeft = relativeWidth / 2;
        int marginTop = relativeHeight / 2;
        marginTop -= height;
        int delta = Utils.getPixelsFromDps(getContext(), 1f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lblSpeedDialCounter.getLayoutParams();
        params.topMargin = marginTop + delta;
        params.leftMargin = marginLeft + delta;
        params.width = width;
        params.height = height;
        lblSpeedDialCounter.setLayoutParams(params);
    }

    private void checkToShowSuggestionPrompt() {
        // Granted contacts permission or disabled prediction hides the prompt; after one tap on
        // it, it never shows again.
        if(Utils.checkForPermission(getContext(), Manifest.permission.READ_CONTACTS) || !iEnableWordPrediction) {
            hideContactPermissionView();
            return;
        }
        boolean promptAlreadyClicked = Pref.getPref().hasWPSuggestionPromptAlreadyBeenClicked(getContext());
        if(promptAlreadyClicked) return;
        if(!promptAlreadyClicked) {
            showContactPermissionView();
        } else {
            hideContactPermissionView();
        }

    }

    private void hideContactPermissionView() {
        if(iContactPermissionView == null) return;
        // The prompt and the candidates view replace each other.
        iCandidatesView.setVisibility(VISIBLE);
        iContactPermissionView.setVisibility(GONE);
    }

    private void showContactPermissionView() {
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated and added once, below the candidates view, then only toggled.
        if(iContactPermissionView == null) {
            KBThemeProps props = getProps();
            iContactPermissionView = inflater.inflate(R.layout.contact_permission_view, null);
            TextView tapToEnable = (TextView) iContactPermissionView.findViewById(R.id.lblTapToEnable);
            View btnEnableSuggestions = iContactPermissionView.findViewById(R.id.btnEnableSuggestions);
            tapToEnable.setTextColor(props.getColor("cpTextColor"));
            if(props.isDark()) {
                ViewUtils.setBackground(btnEnableSuggestions, context.getResources().getDrawable(R.drawable.btn_general_ginger_dark));
            } else {
                ViewUtils.setBackground(btnEnableSuggestions, context.getResources().getDrawable(R.drawable.btn_general_ginger));
            }
            btnEnableSuggestions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is recorded before the dialog, so the prompt stays hidden even if
                    // the dialog is declined.
                    Pref.getPref().setWPSuggestionPromptAlreadyBeenClicked(getContext(), true);
                    hideContactPermissionView();
                    GingerCandidateView.this.onTapToEnableSuggestions(v);
                }
            });
            addView(iContactPermissionView);
        }
        iCandidatesView.setVisibility(GONE);
        iContactPermissionView.setVisibility(VISIBLE);
    }

    private void onTapToEnableSuggestions(View aView) {
        showEnableContactsDialog(new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int id) {
                // Only the positive answer asks for the permission; this view gets the result.
                Utils.askForPermission(getContext(), Manifest.permission.READ_CONTACTS, iSettings.getImeTextContext().getEditorId(), GingerCandidateView.this);
            }
        });
    }

    private void showEnableContactsDialog(DialogInterface.OnClickListener aOkayListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(iSettings.getInputView().getContext());
        String title = Utils.getStringResourceByName(getContext(), "settings_title_suggest_contact_names", null);
        String message = Utils.getStringResourceByName(getContext(), "settings_desc_suggest_contact_names", null);
        // Falls back to built-in text when either string resource is missing.
        if (title == null || message == null) {
            title = "Suggest Contact Names";
            message = "Use names from Contacts for suggestions and corrections";
        }
        builder.setTitle(title);
        builder.setMessage(message + "?");
        builder.setPositiveButton(getContext().getString(android.R.string.yes), aOkayListener);
        builder.setNegativeButton(getContext().getString(android.R.string.no), null);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.windowAnimations = R.style.PopupDialogAnimation;
        params.token = iSettings.getInputView().getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(params);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the field so onFinishInputView does not dismiss a dialog that is already
                // gone.
                iEnableContactsDialog = null;
            }
        });
        iEnableContactsDialog = dialog;
        View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Focus goes to the positive button when it exists.
        if (button != null) {
            button.requestFocus();
        }
    }

    public void forceActiveWordPredictionWhenHidden(boolean aForce) {
        if (DBG) Log.i(TAG, "forceActiveWordPredictionWhenHidden = " + aForce);
        iRemainWPActiveWhenHidden = aForce;
    }

    private boolean isPanelRotatorEnabled() {
        return KeyboardController.isCreated() && !KeyboardController.getInstance().isCorrectionWindowShown();
    }

    @Override
    public void onWordPredictionSuggestionCommitedWithSpace() {

    }

    protected KBThemeProps getProps() {
        // The sample preview asks for the props with the flag false, the real keyboard with true.
        return ThemeProvider.getSelectedKeyboardThemeProps(getContext(), !mIsSample);
    }

    @Override
    public boolean isSelectionPossible() {
        return true;
    }

    /**
     * Callbacks the host keyboard supplies through the settings; the constructor rejects settings
     * without one.
     */
    public interface ImeTextContext {
        void refreshEmojiRecents();

        String getDefaultToken();

        void setComposingText(String newString, String aToken);

        String getComposingText();

        String getInputLocale(InputMethodService aInputMethodService);

        void setCandidatesViewShownForGinger(boolean aShowCandidatesView);

        String getEditorId();

        void setRephraseButtonState(boolean aIsCanEnable, boolean aDisplayHintIfDisabled);

        boolean isCandidateShown();

        int getLastKeyPressed();

        void openRegistrationScreen(final String aRegistrationSource, final Runnable aOnSuccess);

        void openRephrase();

        boolean isKeyboardShown();

        void openGingerZone();
    }

    /**
     * Cleared by showIabPanel and set back by the next showWordPredictionOnly.
     */
    private boolean showCorrectionBtn = true;

    public int getCorrectionsSize(){
        return candidateImpl.getCorrectionsCount();
    }


    /**
     * Maps the index of the picked suggestion to the rank reported for BI.
     */
    private int translatePositionForBI(int aTranslatedPosition) {
        // Maps the suggestion index to the reported rank: 0 gives 2, 1 gives 1, and any other
        // index gives 3.
        if(aTranslatedPosition == 0 ){

            return 2;
        } else if (aTranslatedPosition == 1){
            return 1;
        }
        return 3;
    }

    public void initSendPredictedWordChoiceForBi(final String aSuggestionType, final boolean aAutoReplaced, final boolean aComposing, final int aTranslatedPosition, final int aLengthOfWord, final String aText, final boolean aPersonal, final boolean aIsEmoji) {

    }

}
