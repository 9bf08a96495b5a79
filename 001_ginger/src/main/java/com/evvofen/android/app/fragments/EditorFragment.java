package com.evvofen.android.app.fragments;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppData;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.tts.ISpeechToText;
import com.evvofen.android.app.tts.TextToSpeechAPI;
import com.evvofen.android.app.ui.ExpandButton;
import com.evvofen.android.app.ui.GingerCandidateViewApp;
import com.evvofen.android.app.ui.GingerEditText;
import com.evvofen.android.app.ui.KeyboardVisibilityDetector;
import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.settings.GingerKeyboardSettings;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.cp.GingerCandidateHolder;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.evvofen.android.internal.view.cp.GingerCandidateViewCorrectionsWindow;
import com.evvofen.android.internal.view.rephrase.RephraseWindow;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the candidate view's text-context interface, keyboard visibility, context-menu,
 * corrections-notify and speech-to-text callbacks, so the candidate bar, the corrections window
 * and the main activity all call back into this fragment. Many text-context methods are empty or
 * return fixed values because the editor runs inside the app rather than an input method service.
 */
public class EditorFragment extends BaseFragment implements
        GingerCandidateView.ImeTextContext,
        KeyboardVisibilityDetector.OnKeyboardVisibilityChanged,
        GingerEditText.IContextMenuListener,
        GingerCandidateViewCorrectionsWindow.CorrectionNotifyListener, ISpeechToText {
    /**
     * Shared-preferences key for the wall-clock millis stored when a rephrase is started with
     * exactly one unit of capacity left. -1 (absent) means that point has never been reached.
     * decideRephraseButtonState compares the stored value with ONE_DAY_MILLIS to choose between
     * the lock and the exclamation badge.
     */
    private static final String REPHRASE_ONEDAY_TIMESTAMP = "rephrase_oneday_timestamp";
    private static final long ONE_DAY_MILLIS = 86400000; // 24*3600*1000 = 24 hours.
    private static final String TAG = "EditorFragment";

    private static final boolean DBG = false;
    private GingerEditText txtEditor;
    private ScrollView txtEditorSV;
    private View txtEditorContainer;
    /**
     * State saved by createRephraseWindow before it shrinks the editor to make room for the popup.
     * txtEditorSVResized tells the popup's dismiss listener whether the scroll view's height has
     * to be put back to MATCH_PARENT, and the listener resets it to false afterwards.
     */
    private boolean txtEditorSVFillViewport;
    private int txtEditorSVHeight;
    private boolean txtEditorSVResized;
    /**
     * Set when text arrives through setTxtEditorTextFromSmartBarOpen. The next favorite save
     * clears it and passes an empty favorite id, so that text is saved as a new favorite instead
     * of updating the current one.
     */
    private boolean isTextFromSmartBar;
    private boolean iOpenInEditMode = false;
    /**
     * True once the current text has been saved as a favorite, and it blocks repeat saves. Any
     * edit (through updateFavoritesButtonOnToolbar(false)) or any call to setButtonsVisibility
     * clears it. It is handed to AppData in onPause and read back in onResume.
     */
    private boolean isTextBeenAddedToFavorites = false;
    private String iUndoText = "";
    private GingerKeyboardSettings iKeyboardSettings;
    private GingerCandidateViewApp viewCandidate;
    private Toolbar toolbar;



    private int iLastKeyboardHeight;
    /**
     * Set when the view is created and each time the keyboard appears. The first user edit after
     * that (not one made through setText) clears it and calls the start-writing tracking hook, so
     * the hook runs at most once per keyboard session.
     */
    private boolean iStartingToWrite;

    private boolean iIsKeyboardVisibile;

    /**
     * Copied from AppData in onResume. While it is true, the delayed open-in-edit-mode focus is
     * skipped and setUpdatedEditorText leaves the cursor alone. The end and error callbacks of
     * text-to-speech reset it.
     */
    private boolean iReadOnStartup;
    private AlertDialog iTipDialog;
    /**
     * Set when text-to-speech starts, so that the next window-focus gain does not bring the
     * keyboard back over the reading. onWindowFocusChanged uses it up once.
     */
    private boolean ignoreFocusOnceSinceTTSWasUsed = false;
    /**
     * Last enable state pushed to the tablet toolbar items. setToolBarButtons skips its work when
     * both this and the new state are true, and it is reset to false each time the toolbar menu is
     * inflated again, which forces the next update.
     */
    private boolean lastEnableFlag = false;
    /**
     * Picks between the collapsed and expanded menu resources, for both the tablet toolbar and the
     * corrections-bar popup menu.
     */
    private boolean toolbarMenuCollapsed = true;

    private LinearLayout buttonsLayout;
    private ConstraintLayout layoutContentParent;
    private View btnClearText, btnListenButton, btnPasteButton;
    private ExpandButton btnNewRephrase, btnNewCorrections;
    /**
     * Latest count reported through onCorrectionCountChanged. Zero hides the corrections button
     * when there is text, and makes showCorrections show a toast instead of opening the window.
     */
    private int mistakesCount = 0;
    private LinearLayout correctionsView, correctionWindow;
    private TextView tvCorrectionCount;
    private ImageView btnCwDismiss, btnCwToggleSize, btnCwNext, btnCwPrev;
    private boolean isCorrectionWindowExpanded = false;
    /**
     * The corrections view's own layout-params object, captured once in onCreateView.
     * toggleCorrectionsWindowSize changes its height in place by 100dp, and showCorrections
     * applies it again each time the window opens.
     */
    private ViewGroup.LayoutParams correctionsWindowLayoutParams;
    private int initialLayoutParamsHeight;

    private View ttsActionLayout;
    private SeekBar ttsVoiceSpeedSeekBar;
    private ImageView ttsVoiceRightActionImage;
    private TextView ttsVoiceRightActionText;

    /**
     * Fades the text-to-speech bar in or out over 500 ms. beginDelayedTransition has to be called
     * before the visibility change so that the change is animated. Hiding also clears toggled, so
     * toggleKeyboard can run again the next time the bar shows, and if the soft keyboard is up it
     * is hidden and shown again on the editor.
     */
    private void animateTtsView(boolean show) {
        Transition fade = new Fade();
        fade.setDuration(500L);
        fade.addTarget(R.id.ttsActionLayout);
        TransitionManager.beginDelayedTransition((ViewGroup) iContentView, fade);
        ttsActionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            toggled = false;
            if (isKeyboardShowing) {
                Utils.hideKeyboard(iContext, ttsActionLayout);
                Utils.showKeyboard(iContext, txtEditor, true);
            }
        }
    }


    /**
     * Decides, after the next layout pass (hence post), whether the rephrase button is drawn
     * expanded. It is expanded when the editor's bottom on screen lies above a point 60dp above
     * the button's bottom. Example: button bottom at y=1800 and 60dp = 180px give a reference of
     * 1620, so an editor ending at 1500 expands the button and one ending at 1700 collapses it.
     * With fewer than four words nothing is changed. If the dp conversion throws, the margin stays
     * 0.
     */
    private void setRephraseBtnMode() {
        final int buttonMarginFromBottomDP = 60;

        btnNewRephrase.post(new Runnable() {
            @Override
            public void run() {

                if (canShowRephraseButton()) {
                    int[] coords = new int[]{0, 0};
                    btnNewRephrase.getLocationOnScreen(coords);

                    int pixelsFromDps = 0;
                    try {
                        pixelsFromDps = Utils.getPixelsFromDps(getContext(), buttonMarginFromBottomDP);
                    } catch (Exception ex) {
                    }
                    int buttonRefBottom = coords[1] + btnNewRephrase.getHeight() - pixelsFromDps;

                    coords = new int[]{0, 0};
                    txtEditor.getLocationOnScreen(coords);
                    int contentBottom = coords[1] + txtEditor.getHeight();

                    btnNewRephrase.setExpanded(contentBottom < buttonRefBottom);
                }

            }
        });
    }

    /**
     * Four or more words, as split by getWordsFromSentence, are needed before rephrase is offered.
     * The rephrase click handler and changeButtonVisibilities apply the same threshold.
     */
    private boolean canShowRephraseButton() {
        return GingerTextUtils.getWordsFromSentence(txtEditor.getText().toString()).length >= 4;
    }

    /**
     * Appends the clipboard text after a single space when the editor already has text, and
     * otherwise sets it as the whole text. It then moves the cursor to the end and recomputes the
     * rephrase button's expansion. With an empty clipboard the first case still adds the trailing
     * space.
     */
    private void pasteTextFromClipboard() {
        if (!txtEditor.getText().toString().isEmpty()) {
            String textToBePasted = txtEditor.getText().toString() + " " + getTextFromClipboard();
            txtEditor.setText(textToBePasted);
        } else {
            GingerAnalytics.getInstance().recordWorkflowEvent("Paste text in empty text box", "");
            txtEditor.setText(getTextFromClipboard());
        }
        int end = txtEditor.length();
        Selection.setSelection(txtEditor.getText(), end);
        setRephraseBtnMode();
    }

    /**
     * Sets the rephrase button's background and badge from the usage limit. The plain shadow
     * background is set first, so premium users and owners of either purchase keep it with no
     * badge change. For other users at the limit: more than a day since the stored timestamp calls
     * append(-1f) on the feature and shows the exclamation badge, and within a day it shows the
     * lock badge on a disabled background. Below the limit, a stored timestamp on its own is
     * enough for the exclamation badge.
     */
    private void decideRephraseButtonState() {

        FeatureCapacityManager.Feature rephraseFeature = FeatureCapacityManager.getInstance().rephraseFeature;

        long oneDayTimeStamp = PreferenceManager.getDefaultSharedPreferences(iContext).getLong(
                REPHRASE_ONEDAY_TIMESTAMP, -1);
        btnNewRephrase.setBackgroundRefId(R.drawable.button_background_shadow);

        if (!(PurchasesManager.isUserPremium(getContext()) || PurchasesManager.checkIfPurchased(iContext, "com.evvofen.keyboard.all_features.") || PurchasesManager
                .checkIfPurchased(iContext, "com.evvofen.keyboard.correction_bar."))) {
            // show rephrase red exclamation or lock icon
            if (rephraseFeature.isReachedLimit()) {
                // Example: a timestamp stored at t and a current time of t+25h give a diff of
                // 90,000,000 ms, which is more than 86,400,000, so the exclamation branch runs. A
                // missing timestamp (-1) makes the diff huge and also takes that branch.
                long diff = Calendar.getInstance().getTimeInMillis() - oneDayTimeStamp;

                if (diff > ONE_DAY_MILLIS) {
                    rephraseFeature.append(-1f);
                    btnNewRephrase.setBadgeDrawable(R.drawable.ic_exclmark_icon);
                    btnNewRephrase.setBadgeDrawableBackground(R.drawable.badge_drawable_background_enabled);
                } else {
                    btnNewRephrase.setBadgeDrawable(R.drawable.ic_lock_icon);
                    btnNewRephrase.setBadgeDrawableBackground(R.drawable.badge_drawable_background_disabled);
                    btnNewRephrase.setBackgroundRefId(R.drawable.button_background_disabled_new);
                }
                btnNewRephrase.setBadgeDrawableVisible(true);
            } else {
                if (oneDayTimeStamp != -1) {
                    // ignore diff, display exclamation
                    btnNewRephrase.setBadgeDrawable(R.drawable.ic_exclmark_icon);
                    btnNewRephrase.setBadgeDrawableBackground(R.drawable.badge_drawable_background_enabled);
                    btnNewRephrase.setBadgeDrawableVisible(true);
                }
            }
        }
    }

    /**
     * Public no-argument constructor, which the framework needs to re-create a fragment.
     */
    public EditorFragment() {
    }

    public EditorFragment(MainActivity aMainActivity) {
        super(aMainActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getFragmentStyle(boolean aIsLandscape) {
        return 1;
    }

    /**
     * Tablets in landscape get only the done menu here, because setTabletLandscapeLayout inflates
     * the editor's actions into the fragment's own toolbar. Every other case uses the full editor
     * menu.
     */
    @Override
    public int getMenuResId() {
        if (isOnTabletMode() && Utils.isLandsacpeMode(iContext)) {
            return R.menu.done_menu;
        }

        return R.menu.editor_menu;
    }

    /**
     * Inflates the layout and finds the views before wiring listeners. The listeners read
     * txtEditor only when they fire, so it can be bound further down. setLayout has to run after
     * txtEditor, the contextual bar container and the corrections bar are found. The method ends
     * by computing the button state for whatever text the editor already holds.
     */
    @Override
    public View onCreateView(final LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        iContentView = aInflater.inflate(R.layout.fragment_editor, aContainer, false);

        btnClearText = findViewById(R.id.btnClearText);

        if (btnClearText != null) {
            // Clearing the text also closes the contextual options panel.
            btnClearText.setOnClickListener(v -> {
                onClearInputText();
                txtEditor.hideContextualOptions(true);
            });
        }

        micBtn = iContentView.findViewById(R.id.micBtn);
        micBtn.setOnClickListener(micButtonOnClickListener);

        speakerBtn = iContentView.findViewById(R.id.speakerBtn);
        speakerBtn.setOnClickListener(speakerButtonOnClickListener);

        copyBtn = iContentView.findViewById(R.id.copyBtn);
        copyBtn.setOnClickListener(copyButtonOnClickListener);

        favBtn = iContentView.findViewById(R.id.favBtn);
        favBtn.setOnClickListener(favButtonOnClickListener);

        btnNewRephrase = iContentView.findViewById(catalinc.games.pong.R.id.btnRephrase);
        btnNewCorrections = iContentView.findViewById(R.id.btnCorrect);
        btnListenButton = iContentView.findViewById(R.id.btnListenButton);
        btnPasteButton = iContentView.findViewById(R.id.btnPasteButton);

        correctionsView = iContentView.findViewById(R.id.correctionsView);
        correctionWindow = iContentView.findViewById(R.id.correctionWindow);
        buttonsLayout = iContentView.findViewById(R.id.buttonsLayout);

        tvCorrectionCount = iContentView.findViewById(catalinc.games.pong.R.id.tvCorrectionCount);
        btnCwDismiss = iContentView.findViewById(catalinc.games.pong.R.id.btnCwDismiss);
        btnCwToggleSize = iContentView.findViewById(catalinc.games.pong.R.id.btnCwToggleSize);
        btnCwNext = iContentView.findViewById(catalinc.games.pong.R.id.btnCwNext);
        btnCwPrev = iContentView.findViewById(catalinc.games.pong.R.id.btnCwPrev);

        ttsActionLayout = iContentView.findViewById(R.id.ttsActionLayout);

        layoutContentParent = (ConstraintLayout) findViewById(R.id.layoutContentParent);


        // Infers the soft keyboard from the visible window frame on every layout pass: anything
        // hiding more than 15% of the root view's height counts as the keyboard. Example: root
        // height 2000 and visible bottom 1100 give 900, which is more than 300, so
        // isKeyboardShowing becomes true; a 100px navigation bar gives 100, which is under 300,
        // and counts as closed. Within this class, animateTtsView reads the flag.
        layoutContentParent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();

            //r will be populated with the coordinates of your view that area still visible.
            layoutContentParent.getWindowVisibleDisplayFrame(r);

            int screenHeight = layoutContentParent.getRootView().getHeight();

            //r.bottom is the position above soft keypad or device button.
            //if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            Log.d(TAG, "keypadHeight = " + keypadHeight);

            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard is opened
                if (!isKeyboardShowing) {
                    isKeyboardShowing = true;

                }
            } else {
                // keyboard is closed
                if (isKeyboardShowing) {
                    isKeyboardShowing = false;

                }
            }
        });
        // The right button of the TTS bar acts as Stop while speech runs and as Dismiss otherwise.
        // Stopping switches the label back first, stops the engine at once and again 2 s later
        // through a handler, and leaves the bar on screen so that it can then be dismissed.
        ttsActionLayout.findViewById(catalinc.games.pong.R.id.ttsAction_rightActionLayout).setOnClickListener(view -> {
            if (startedSpeakOut) {
                changeTtsRightActionButton(true);
                if (iSpeakAPI != null) {
                    iSpeakAPI.stop();
                }
                startedSpeakOut = false;
                new Handler().postDelayed(() -> {
                    if (iSpeakAPI != null) {
                        iSpeakAPI.stop();
                    }
                }, 2000);
            } else {
                animateTtsView(false);
            }
        });

        ttsVoiceSpeedSeekBar = ttsActionLayout.findViewById(catalinc.games.pong.R.id.ttsActionView_seekBar);
        ttsVoiceRightActionImage = ttsActionLayout.findViewById(catalinc.games.pong.R.id.ttsActionView_rightButtonImage);
        ttsVoiceRightActionText = ttsActionLayout.findViewById(catalinc.games.pong.R.id.ttsActionView_rightButtonText);

        ttsVoiceSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Speed is saved only when the user lets go of the thumb. Progress 0 is treated as 1,
            // then 10 is added and the sum is divided by 100: progress 0 stores 0.11, 50 stores
            // 0.6 and 90 stores 1.0.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int seekBarProgress = seekBar.getProgress();
                int progress;
                if (seekBarProgress == 0) {
                    progress = 1;
                } else {
                    progress = seekBar.getProgress();
                }
                progress = progress + 10;
                Pref.getPref().setTtsSpeed(iContext, (float) progress / 100f);
            }
        });

        // Places the thumb at the stored speed times 100; for example 1.0 gives progress 100.
        ttsVoiceSpeedSeekBar.setProgress((int) (Pref.getPref().getTtsSpeed(iContext) * 100f));
        // Keeps the live layout-params object so later size changes can edit it directly; the
        // height is also recorded on its own.
        correctionsWindowLayoutParams = correctionsView.getLayoutParams();
        initialLayoutParamsHeight = correctionsView.getLayoutParams().height;


        // The badge state is worked out once here and again after each rephrase popup is
        // dismissed.
        decideRephraseButtonState();

        // Hides the TTS bar and enforces the four-word rule with a toast. It then updates the
        // buttons, hides the keyboard, and runs onRephraseClicked 250 ms later.
        // createRephraseWindow measures the fragment view's position and height at that later
        // moment. If txtEditor is not yet bound, the word check is skipped.
        btnNewRephrase.setOnClickListener(v -> {
            ttsActionLayout.setVisibility(View.GONE);
            if (txtEditor != null) {
                if (GingerTextUtils.getWordsFromSentence(txtEditor.getText().toString()).length < 4) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.rephrase_no_text), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            changeButtonVisibilities();
            getMainActivity().getMainFragment().hideKeyboard();
            getView().postDelayed(this::onRephraseClicked, 250);
        });
        btnNewCorrections.setOnClickListener(v -> showCorrections());
        btnListenButton.setOnClickListener(v -> startSpeechToText());
        btnPasteButton.setOnClickListener(v -> pasteTextFromClipboard());

        btnCwDismiss.setOnClickListener(v -> hideCorrections());
        btnCwToggleSize.setOnClickListener(v -> toggleCorrectionsWindowSize());
        btnCwNext.setOnClickListener(v -> nextCorrectionTapped());
        btnCwPrev.setOnClickListener(v -> prevCorrectionTapped());

        layoutContextualBarContainer = (ViewGroup) findViewById(R.id.layoutContextualBarContainer);

        txtEditor = (GingerEditText) findViewById(R.id.txtEditor);
        txtEditor.setContextMenuListener(this);

        txtEditorContainer = findViewById(R.id.txtEditorContainer);
        txtEditorSV = (ScrollView) findViewById(R.id.txtEditorScrollView);
        txtEditorSV.setSmoothScrollingEnabled(true);
        ConstraintLayout view = (ConstraintLayout) findViewById(R.id.txtEditorLinearLayout);
        // Tapping anywhere in the editor's surrounding layout brings the keyboard up for the
        // editor.
        view.setOnClickListener(v -> Utils.showKeyboard(iContext, txtEditor, true));

        layoutCorrectionsBar = (ViewGroup) findViewById(R.id.layoutCorrectionsBar);
        btnCorrectionBarMenu = findViewById(R.id.btnCorrectionBarMenu);

        // Builds the keyboard settings and the candidate view and adds the contextual panel. It
        // relies on the views found above.
        setLayout();
        Resources res = getResources();
        // Highlight colors: one for the sentence being spoken, one for the text under rephrase.
        // The rephrase color is changed while a suggestion is selected and put back on undo.
        colorHighlightSST = res.getColor(R.color.ginger_app_editor_tts_bg_color);
        colorHighlightRephrase = res.getColor(R.color.ginger_app_editor_rephrase_bg_color);

        // After each edit this watcher runs, in order: the once-per-session start-writing hook for
        // typed text, the tablet toolbar or the menu and button refresh, the one-time
        // spell-checker tip, and finally the full button visibility pass.
        txtEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isTextUpdatedViaSetText filters out programmatic changes, so restoring, pasting
                // or dictating text does not count as starting to write.
                if (!txtEditor.isTextUpdatedViaSetText() && iStartingToWrite) {
                    iStartingToWrite = false;
                    trackBI_startWritingGingerPage();
                }

                // The toolbar is shown only on tablets in landscape; elsewhere the main fragment's
                // menu items and the header icons are refreshed instead.
                if (toolbar != null && toolbar.isShown()) {
                    setToolBarButtons();
                } else {
                    setButtonsVisibility(true);
                }

                // show the spell checker tip once on Kindle devices
                if (AppLogic.isKindleDevice() && !AppData.isAlreadyShowenEditorTipDialog(iContext)) {
                    AppData.saveIsAlreadyShowenEditorTipDialog(iContext, true);
                    showTipDialog();
                }
                changeButtonVisibilities();
            }
        });

        // Focus decides which text context the candidate view works on: the editor's while it is
        // focused, none otherwise. Any open rephrase popup is dismissed on every focus change.
        txtEditor.setOnFocusChangeListener((v, hasFocus) -> {
            setButtonsVisibility(hasFocus);
            if (hasFocus) {
                GingerCandidateView.setOtherTextContext(txtEditor.getTextContext());
            } else {
                GingerCandidateView.setOtherTextContext(null);
            }
            if (iRephrasePopup != null) {
                iRephrasePopup.dismiss();
            }
        });

        // Tapping the editor stops any speech and shows the cursor again, which startTextToSpeech
        // had hidden.
        txtEditor.setOnClickListener(v -> {
            shutdownSpeakAPI();
            txtEditor.setCursorVisible(true);
        });

        // Every edit clears the favorite mark through updateFavoritesButtonOnToolbar(false), so
        // changed text can be saved again.
        txtEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateFavoritesButtonOnToolbar(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Takes the main fragment's layout transition; setLayoutsTransitionsForMode applies it
        // only on tablets.
        iLayoutTransition = getMainActivity().getMainFragment().getAnimationLayoutTransition(false);
        setLayoutsTransitionsForMode(iLayoutTransition);
        changeButtonVisibilities();

        return iContentView;
    }

    /**
     * Clears the editor and keeps the keyboard up. It asks the shared candidate view, if there is
     * one, to show its Iab panel, stops any speech, and puts the editor height back to wrap
     * content in case a fixed height was set for the rephrase popup. Unlike the clear menu action,
     * it keeps the current favorite id.
     */
    private void onClearInputText() {
        GingerAnalytics.getInstance().sendEvent("write", "clear", "tap");
        txtEditor.setText("");
        Utils.showKeyboard(getContext(), txtEditor, true);
        if (GingerCandidateHolder.getGingerCandidateView() != null) {
            GingerCandidateHolder.getGingerCandidateView().showIabPanel();
        }
        stopPronunciation();
        txtEditor.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Acts only when a speech engine exists; hiding the bar also resets toggled.
     */
    private void stopPronunciation() {
        if (iSpeakAPI != null) {
            iSpeakAPI.stop();
            animateTtsView(false);
        }
    }

    /**
     * Phones always get null transitions, so their layout changes happen at once; tablets get the
     * transition passed in.
     */
    public void setLayoutsTransitionsForMode(LayoutTransition transition) {
        if (isOnTabletMode()) {
            setLayoutsTransitions(transition);
        } else {
            setLayoutsTransitions(null);
        }
    }

    /**
     * Applies the transition to the toolbar, the main linear container and the content parent. A
     * separate fresh transition from the main fragment goes to the corrections bar, its container
     * and the whole candidate view subtree. Passing null removes animation from all of them. It
     * also refreshes the toolbar field from the layout.
     */
    public void setLayoutsTransitions(LayoutTransition transition) {
        LinearLayout mainLayout;
        ConstraintLayout parent;
        RelativeLayout correctionsBar;

        mainLayout = (LinearLayout) findViewById(R.id.fragmentEditorLinearContainer);
        parent = (ConstraintLayout) findViewById(R.id.layoutContentParent);
        toolbar = (Toolbar) findViewById(R.id.editorFragmentToolbar);
        if (toolbar != null) {
            toolbar.setLayoutTransition(transition);
        }
        mainLayout.setLayoutTransition(transition);
        parent.setLayoutTransition(transition);


        LayoutTransition correctionsLayoutTransition;
        if (transition != null) {
            correctionsLayoutTransition = getMainActivity().getMainFragment().getAnimationLayoutTransition(false);
        } else {
            correctionsLayoutTransition = null;
        }
        correctionsBar = (RelativeLayout) findViewById(R.id.layoutCorrectionsBar);
        correctionsBar.setLayoutTransition(correctionsLayoutTransition);
        if (viewCandidate != null) {
            setLayoutTransitionRecursive(correctionsLayoutTransition, viewCandidate);
        }
        FrameLayout correctionsBarContainer = (FrameLayout) findViewById(R.id.layoutCorrectionsBarContainer);
        correctionsBarContainer.setLayoutTransition(correctionsLayoutTransition);
    }

    /**
     * Depth-first walk that sets the same transition on a group and on every nested ViewGroup.
     * Plain views are skipped because only groups hold a layout transition.
     */
    private void setLayoutTransitionRecursive(LayoutTransition correctionsLayoutTransition, ViewGroup correctionsBarContainer) {
        Log.d(TAG, "setLayoutTransitionRecursive() called with: " + correctionsBarContainer);
        correctionsBarContainer.setLayoutTransition(correctionsLayoutTransition);
        for (int i = 0; i < correctionsBarContainer.getChildCount(); i++) {
            View view = correctionsBarContainer.getChildAt(i);
            if (view instanceof ViewGroup) {
                setLayoutTransitionRecursive(correctionsLayoutTransition, ((ViewGroup) view));
            }
        }
    }

    /**
     * On tablets in landscape, rebuilds the inner toolbar menu from the collapsed or expanded
     * choice and resets lastEnableFlag, so setToolBarButtons applies the enable states to the new
     * items; everywhere else the toolbar is hidden. A layout with no toolbar returns at once.
     */
    private void setTabletLandscapeLayout() {
        toolbar = (Toolbar) findViewById(R.id.editorFragmentToolbar);
        if (toolbar == null) {
            return;
        }

        if (isOnTabletMode() && Utils.isLandsacpeMode(iContext)) {
            // tablet in landscape
            toolbar.getMenu().clear();
            toolbar.inflateMenu(toolbarMenuCollapsed ? R.menu.editor_fragment_inner_menu_collapsed
                    : R.menu.editor_fragment_inner_menu_expanded);
            toolbar.setOnMenuItemClickListener(this::handleMenuClick);
            lastEnableFlag = false;
            setToolBarButtons();
            toolbar.setVisibility(View.VISIBLE);
        } else {
            // phone
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Expand and collapse switch the main fragment's side-fragment mode and rebuild this toolbar,
     * and both are ignored while the main fragment reports an animation running. Every other item
     * goes to onMenuButtonSelected. The method returns false in every case.
     */
    public boolean handleMenuClick(MenuItem item) {
        if (item.getItemId() == R.id.action_expand) {
            if (getMainActivity().getMainFragment().isAnimationRunning()) {
                return false;
            }

            toolbarMenuCollapsed = false;
            getMainActivity().getMainFragment().setSideFragmentMode(false, true, true);

            setTabletLandscapeLayout();
            toolbar.invalidate();

            return false;
        } else if (item.getItemId() == R.id.action_collapse) {
            if (getMainActivity().getMainFragment().isAnimationRunning()) {
                return false;
            }

            toolbarMenuCollapsed = true;
            getMainActivity().getMainFragment().setSideFragmentMode(true, true, true);

            setTabletLandscapeLayout();
            toolbar.invalidate();

            return false;
        }

        onMenuButtonSelected(item);

        return false;
    }

    /**
     * Lets the parent sync the collapsed state. An unchanged value returns early, so the menu is
     * not inflated again.
     */
    public void setToolbarIsCollapsed(boolean collapsed) {
        if (toolbarMenuCollapsed == collapsed) {
            return;
        }

        toolbarMenuCollapsed = collapsed;
        setTabletLandscapeLayout();
    }

    /**
     * Enables share, copy, favorite and reader only when the trimmed text is non-empty, so text of
     * spaces only counts as empty. Because of the early return, typing into non-empty text does no
     * menu work. Example: '' to 'a' updates (false to true), 'a' to 'ab' skips, 'ab' to ''
     * updates.
     */
    private void setToolBarButtons() {
        if (toolbar == null || !toolbar.isShown()) {
            return;
        }

        boolean enableFlag = txtEditor.getText().toString().trim().length() != 0;
        if (lastEnableFlag && enableFlag) {
            return; // no need to update
        }

        lastEnableFlag = enableFlag;
        toolbar.getMenu().findItem(R.id.action_share).setEnabled(enableFlag);
        toolbar.getMenu().findItem(R.id.action_copy).setEnabled(enableFlag);
        toolbar.getMenu().findItem(R.id.action_favorite).setEnabled(enableFlag);
        toolbar.getMenu().findItem(R.id.action_text_reader).setEnabled(enableFlag);

        toolbar.invalidate();

    }

    /**
     * When the view goes away, closes the contextual panel and clears the settings reference held
     * by the activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        txtEditor.hideContextualOptions(true);
        iMainActivity.setGingerSettings(null);
    }

    /**
     * Sets iStartingToWrite. 250 ms later it focuses the editor and shows the keyboard unless the
     * screen was opened for reading aloud; iReadOnStartup is read when the post runs, after
     * onResume has loaded it. A pending contextual-menu result replaces the editor's selection 500
     * ms later. The mode is cleared at once, so the result is applied only once even though the
     * replacement is still queued.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iStartingToWrite = true;
        iContentView.postDelayed(() -> {
            if (!iReadOnStartup) {
                handleOpenInEditMode();
            }
        }, 250);
        MainFragment mainFragment = getMainActivity().getMainFragment();
        if (mainFragment.getContextualMenuMode() != null &&
                mainFragment.getContextualMenuResult() != null) {
            String contextualMenuResult = mainFragment.getContextualMenuResult();
            iContentView.postDelayed(() -> {
                if (!isAdded())
                    return;
                txtEditor.replaceSelectedText(contextualMenuResult, true, mainFragment);
            }, 500);
        }
        mainFragment.setContextualMenuMode(null);
    }

    /**
     * Focuses the editor and shows its cursor. The keyboard is shown 200 ms later and skipped if
     * the fragment has been removed by then.
     */
    private void handleOpenInEditMode() {

        if (txtEditor == null) {
            return;
        }

        txtEditor.requestFocus();
        txtEditor.setCursorVisible(true);
        txtEditor.postDelayed(() -> {
            if (!isAdded())
                return;
            Utils.showKeyboard(iContext, txtEditor, false);
        }, 200);

    }

    /**
     * Switches the four header icons between active and inactive drawables and attaches or removes
     * their click listeners, so an inactive icon does nothing. Empty text disables speaker, copy
     * and favorite; the header mic then stays active only while the large listen button is hidden,
     * so only one of the two mic entry points works at a time. Non-empty text activates all four.
     * Any exception is printed and ignored.
     */
    private void setMicVoiceButtonsVisibility() {
        try {
            if (txtEditor != null) {
                if (txtEditor.getText().toString().isEmpty()) {
                    if (micBtn != null) {
                        if (btnListenButton.getVisibility() == View.GONE) {
                            micBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_mic));
                            micBtn.setOnClickListener(micButtonOnClickListener);
                        } else {
                            micBtn.setOnClickListener(null);

                            micBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_mic_inactive));
                        }
                    }
                    if (speakerBtn != null) {
                        speakerBtn.setOnClickListener(null);
                        speakerBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_speaker_inactive));
                    }
                    copyBtn.setOnClickListener(null);
                    copyBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_copy_inactive));
                    favBtn.setOnClickListener(null);
                    favBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_star_inactive));

                } else {
                    if (micBtn != null) {
                        micBtn.setOnClickListener(micButtonOnClickListener);
                        micBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_mic));
                    }
                    if (speakerBtn != null) {
                        speakerBtn.setOnClickListener(speakerButtonOnClickListener);
                        speakerBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_speaker));
                    }
                    copyBtn.setOnClickListener(copyButtonOnClickListener);
                    copyBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_copy));
                    favBtn.setOnClickListener(favButtonOnClickListener);
                    favBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ic_star));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Opens a popup menu on the tapped view, in the collapsed or expanded form matching the
     * toolbar, and sets its items' titles and enable states before showing it. Item taps go
     * through menuPopUp to handleMenuClick, the same path the tablet toolbar uses.
     */
    View.OnClickListener iOnCorrectionBarMenuClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getMainActivity().getMainFragment().hideKeyboard();

            PopupMenu popup = new PopupMenu(iContext, v);

            popup.setOnMenuItemClickListener(menuPopUp);
            popup.inflate(toolbarMenuCollapsed ? R.menu.editor_fragment_inner_menu_correction_bar_collapsed
                    : R.menu.editor_fragment_inner_menu_correction_bar_expanded);

            prepareMenuActions(popup.getMenu());

            popup.show();
        }
    };

    PopupMenu.OnMenuItemClickListener menuPopUp = new PopupMenu.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return handleMenuClick(item);
        }
    };
    /**
     * Header icons. The final listener fields below are attached and removed by
     * setMicVoiceButtonsVisibility, which puts back the same instances each time.
     */
    private ImageView micBtn, speakerBtn, copyBtn, favBtn;
    private final View.OnClickListener micButtonOnClickListener = v -> startSpeechToText();
    private final View.OnClickListener copyButtonOnClickListener = v -> {
        GingerAnalytics.getInstance().recordWorkflowEvent("Click on Copy text", "");
        AppLogic.copyText(getMainActivity(), getText(), true, "contextMenu", "Editor");
    };
    private final View.OnClickListener favButtonOnClickListener = v -> {
        GingerAnalytics.getInstance().sendEvent("write", "favorite", "tap");
        onFavoritesClicked();
    };
    /**
     * Starts reading at the selection (-1 means work it out from the cursor) and fades in the TTS
     * bar.
     */
    private final View.OnClickListener speakerButtonOnClickListener = v -> {
        GingerAnalytics.getInstance().sendEvent("write", "pronunce", "tap");
        startTextToSpeech(-1);
        animateTtsView(true);
    };

    /**
     * Resets the editor height and the favorite mark, refreshes the header icons when the main
     * fragment's menu exists, and then sets the enable state of share, favorite, reader, copy and
     * clear. They are enabled when the trimmed text is non-empty and either aShow is true or the
     * device is not a tablet, so on tablets losing focus disables them while phones ignore aShow.
     * The paste button is refreshed last.
     */
    private void setButtonsVisibility(boolean aShow) {
        txtEditor.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        updateFavoritesButtonOnToolbar(false);
        // The flag is forced false whatever its value was, so a focus or window change always
        // allows saving again; onResume reads the stored flag only after this call for that
        // reason.
        isTextBeenAddedToFavorites = false;
        MenuItem shareItem = null;
        MenuItem clearItem = null;
        MenuItem favoriteItem = null;
        MenuItem textReaderItem = null;
        MenuItem copyItem = null;
        Menu main_menu = iMainActivity.getMainFragment().getMenu();

        if (main_menu != null) {
            shareItem = main_menu.findItem(R.id.action_share);
            favoriteItem = main_menu.findItem(R.id.action_favorite);
            textReaderItem = main_menu.findItem(R.id.action_text_reader);
            textReaderItem = main_menu.findItem(R.id.action_text_reader);
            copyItem = main_menu.findItem(R.id.action_copy);
            clearItem = main_menu.findItem(R.id.action_clear);
            setMicVoiceButtonsVisibility();
        }

        boolean enableMenuActions = (txtEditor.getText().toString().trim().length() != 0) && ((aShow) || (!isOnTabletMode()));
        if (enableMenuActions) {
            if (textReaderItem != null) {
                textReaderItem.setEnabled(true);
            }
            if (shareItem != null) {
                shareItem.setEnabled(true);
            }
            if (favoriteItem != null) {
                favoriteItem.setEnabled(true);
            }
            if (textReaderItem != null) {
                textReaderItem.setEnabled(true);
            }
            if (copyItem != null) {
                copyItem.setEnabled(true);
            }
            if (clearItem != null) {
                clearItem.setEnabled(true);
            }

        } else {
            if (shareItem != null) {
                shareItem.setEnabled(false);
            }
            if (favoriteItem != null) {
                favoriteItem.setEnabled(false);
            }
            if (textReaderItem != null) {
                textReaderItem.setEnabled(false);
            }
            if (copyItem != null) {
                copyItem.setEnabled(false);
            }
            if (clearItem != null) {
                clearItem.setEnabled(false);
            }

        }
        showPasteButton();
    }

    /**
     * Removes the receiver registered in onStart, keeping the two calls paired; tablets also drop
     * the keyboard.
     */
    @Override
    public void onStop() {
        super.onStop();
        BroadcastUtils.unregisterLocal(iContext, iBroadcastReceiver);
        if (isOnTabletMode()) {
            getMainActivity().getMainFragment().hideKeyboard();
        }
    }

    /**
     * Any broadcast received under the rephrase-dialog registration hides the contextual action
     * bar.
     */
    private final BroadcastReceiver iBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            shownContextualActionBar(false);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        BroadcastUtils.registerToOpenRephraseDialog(iContext, iBroadcastReceiver);
    }

    /**
     * Runs in this order: input type, analytics, tablet toolbar, read-on-startup flag, corrections
     * listener, text restore, button state, favorite flag. It then either starts reading from
     * position 0 and clears the one-shot read flag, or shows the keyboard. setButtonsVisibility
     * clears isTextBeenAddedToFavorites, so the saved flag has to be read after it.
     */
    @Override
    public void onResume() {
        super.onResume();
        setKeyboardInputType();

        GingerAnalytics.getInstance().sendEvent("write", "open", "");
        GingerAnalytics.getInstance().setScreenName("/write");
        setTabletLandscapeLayout();

        iReadOnStartup = AppData.getInstance().getStartReadOn();

        if (viewCandidate != null) {
            viewCandidate.getLogic().setCorrectionsUpdateListener(txtEditor);
        }
        setTxtEditorTextFromFav();

        setButtonsVisibility(true);

        isTextBeenAddedToFavorites = AppData.getInstance().getIsSavedToFavorites();

        if (isTextBeenAddedToFavorites && toolbar != null && toolbar.isShown()) {
            // The selected favorite icon is applied only while the toolbar is visible, which means
            // tablet landscape.
            toolbar.getMenu().getItem(0).setIcon(iContext.getResources()
                    .getDrawable(R.drawable.favorite_btn_selected));
        }
        if (AppData.getInstance().getStartReadOn()) {
            startTextToSpeech(0);
            AppData.getInstance().setStartReadOn(false);
        } else {
            // iOpenInEditMode applies once: it forces the keyboard on tablets for this resume and
            // is then cleared; phones get the keyboard either way.
            showKeyboard(iOpenInEditMode);
            iOpenInEditMode = false;
            if (toolbar != null) {
                toolbar.invalidate();
            }
        }
    }

    /**
     * Loads text supplied from outside: it stores the text as AppData's current text, saves, and
     * pushes it into the editor. It replaces without asking when the stored text is empty and asks
     * first otherwise, and declining only saves AppData unchanged. Text that Utils.isEmpty rejects
     * does nothing beyond setting isTextFromSmartBar.
     */
    public void setTxtEditorTextFromSmartBarOpen(final String text) {
        isTextFromSmartBar = true;
        if (!Utils.isEmpty(text)) {
            Runnable replaceTextRunnable = () -> {
                AppData.getInstance().setCurrentText(text);
                AppData.getInstance().save(iContext);
                setUpdatedEditorText(false);
                handleOpenInEditMode();
            };

            Runnable cancelReplaceTextRunnable = () -> AppData.getInstance().save(iContext);

            // if current text is empty replace automatically without prompt
            if (Utils.isEmpty(AppData.getInstance().getCurrentText())) {
                replaceTextRunnable.run();
            } else {
                runDoCleanDialog(replaceTextRunnable, cancelReplaceTextRunnable);
            }
        }
    }

    /**
     * Always requests focus. The keyboard itself is shown 250 ms later on phones, or on tablets
     * only when shouldOpenKeyboard is true, and never once the fragment is detached.
     */
    private void showKeyboard(boolean shouldOpenKeyboard) {
        txtEditor.requestFocus();
        txtEditor.postDelayed(() -> {
            if (!isAdded())
                return;

            if (getMainActivity() != null && (shouldOpenKeyboard || (!isOnTabletMode()))) {
                Utils.showKeyboard(iContext, txtEditor, false);
            }
        }, 250);
    }

    /**
     * Phones only; tablets return before super is even called. Regaining focus re-binds the
     * candidate view and shows the keyboard, unless speech has just started, in which case the
     * one-time skip flag is used up instead. Losing focus cancels the rephrase popup.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (isOnTabletMode()) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        setButtonsVisibility(hasFocus);
        if (hasFocus) {
            if (txtEditor != null) {
                GingerCandidateView.setOtherTextContext(txtEditor.getTextContext());
                if (ignoreFocusOnceSinceTTSWasUsed) {
                    ignoreFocusOnceSinceTTSWasUsed = false;
                } else {
                    showKeyboard(true);
                }
            }
        } else {
            if (iRephrasePopup != null) {
                iRephrasePopup.cancel();
            }
        }
    }

    /**
     * Multi-line text that capitalises sentences, with NO_SUGGESTIONS set; nothing happens before
     * the editor is bound.
     */
    private void setKeyboardInputType() {

        if (txtEditor == null)
            return;

        txtEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Selection saved in onPause. setTxtEditorTextFromFav restores only the start, and only when
     * the pair describes a non-empty forward range.
     */
    private int iSelStart;
    private int iSelEnd;

    /**
     * Stores the text and the favorite flag in AppData for onResume, and records the selection.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppData.getInstance().setCurrentText(getText());
        AppData.getInstance().save(iContext);
        AppData.getInstance().setIsSavedToFavorites(isTextBeenAddedToFavorites);
        iSelStart = txtEditor.getSelectionStart();
        iSelEnd = txtEditor.getSelectionEnd();
    }

    /**
     * Set from creation in onRephraseClicked until the dismiss listener clears it. It prevents a
     * second popup and is also checked for back handling.
     */
    private RephraseWindow iRephrasePopup;

    /**
     * Back first cancels an open rephrase popup and is consumed; only when there is none does the
     * base handling run.
     */
    @Override
    public boolean onBackPressed() {
        if (iRephrasePopup != null) {
            iRephrasePopup.cancel();
            return true;
        }

        return super.onBackPressed();
    }

    private int colorHighlightSST;
    private int colorHighlightRephrase;

    /**
     * Builds keyboard settings from the activity's global settings, with the editor as input view,
     * no input method service, and this fragment as the text context. It then inflates the
     * contextual panel, creates the candidate view, stops any speech, and inserts the panel at
     * index 1 of its container before setting the corrections bar for the current mode.
     */
    private void setLayout() {
        MainActivity.getGingerSettings();
        iKeyboardSettings = new GingerKeyboardSettings();
        iKeyboardSettings.setApiKey(MainActivity.getGingerSettings().getApiKey());
        iKeyboardSettings.setLanguage(MainActivity.getGingerSettings().getLanguage());
        iKeyboardSettings.setInputView(txtEditor);
        iKeyboardSettings.setInputMethodService(null);
        iKeyboardSettings.setImeTextContext(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewContextualPanel = (ViewGroup) inflater.inflate(R.layout.panel_contextual_text_options, null);

        recreateCandidateView();
        stopPronunciation();

        txtEditor.setContexualPanelView(viewContextualPanel, getActivity());
        txtEditor.setParentActivity(this);

        ViewGroup contextualMenuParentLayout = layoutContextualBarContainer;
        contextualMenuParentLayout.addView(viewContextualPanel, 1);

        showOrHideCorrectionBarForMode();

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

        int widthPixels = metrics.widthPixels;
        float density = metrics.density;

    }

    /**
     * Destroys any earlier candidate view before building a new one on the editor's text context.
     * The view is hidden during voice search, handed to the editor, and added to the corrections
     * bar container.
     */
    private void recreateCandidateView() {
        if(viewCandidate != null) {
            viewCandidate.onDestoryCandidatesView();
            viewCandidate = null;
        }
        viewCandidate = new GingerCandidateViewApp(
                iContext, iKeyboardSettings, getMainActivity(), txtEditor.getTextContext(), null);
        viewCandidate.setVisibility(InputMethodUtils.isOnVoiceSearch(iContext) ? View.GONE : View.VISIBLE);
        txtEditor.setGingerCandidateView(viewCandidate);
        FrameLayout correctionsBarContainer = layoutCorrectionsBar.findViewById(R.id.layoutCorrectionsBarContainer);
        correctionsBarContainer.addView(viewCandidate);

        isOnTabletMode();

    }

    /**
     * The editor has no composing region or key history, so these interface methods return null,
     * empty or -1, and the methods meant for an input method have empty bodies.
     */
    @Override
    public String getComposingText() {
        return null;
    }

    @Override
    public String getEditorId() {
        return "";
    }

    /**
     * Selection is tinted with the rephrase color only while a rephrase popup is visible;
     * otherwise 0 is returned.
     */
    public int getPreferedSelectionColorBG() {
        if (isRephrasePopupVisiable()) {
            return colorHighlightRephrase;
        }
        return 0;
    }

    public int getPreferedSelectionColorText() {
        return 0;
    }

    /**
     * Scans every \w+ run and returns the first one whose [start, end] contains the cursor, with
     * the end included, so a cursor just after a word still finds it. Example: in 'hi there',
     * cursor 2 returns 'hi' and cursor 3 returns 'there'. With no match it falls back to the last
     * space-separated token of the whole text. Any exception, such as text of spaces only leaving
     * no token, returns an empty string.
     */
    public String getWordByCurrentCursorPosition() {
        String word = "";

        try {
            Spannable spanText = txtEditor.getText();

            /* Store current cursor position */
            int cursorIndex = txtEditor.getSelectionStart();

            /* our regex pattern */
            String pattern = "\\w+";   /* 1 or more length word -- see that *, +, {1, ..} are GREEDY */

            /* getting a matcher object for the above pattern */
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(spanText);

            while (m.find()) {
                int start = m.start();
                int end = m.end();
                if (start <= cursorIndex && cursorIndex <= end) {
                    word = spanText.subSequence(start, end).toString();
                    break;
                }
            }
            if (word.isEmpty()) {
                if (txtEditor.getText().length() >= cursorIndex) {
                    String[] words = txtEditor.getText().toString().split(" ");
                    word = words[words.length - 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return word;
    }

    @Override
    public int getLastKeyPressed() {
        return -1;
    }

    @Override
    public void refreshEmojiRecents() {

    }


    /**
     * Both report true whenever a candidate view exists, whatever the real keyboard state.
     */
    @Override
    public boolean isKeyboardShown() {
        return viewCandidate != null;
    }

    @Override
    public boolean isCandidateShown() {
        return viewCandidate != null;
    }

    @Override
    public void openRephrase() {

    }

    @Override
    public void setRephraseButtonState(boolean aEnabled, boolean aVisible) {

    }

    /**
     * Tells the activity and re-checks the corrections bar. On show it closes the corrections
     * window, records the height, sets start-of-writing tracking, shows the cursor and stops
     * speech. On hide the editor loses focus, and through the focus listener that disables the
     * tablet menu items and detaches the candidate view's text context.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight) {
        iIsKeyboardVisibile = visible;

        getMainActivity().onKeyboardShown(visible);
        showOrHideCorrectionBarForMode();
        if (visible) {
            hideCorrections();
            iLastKeyboardHeight = keyboardHeight;
            iStartingToWrite = true;
            txtEditor.setCursorVisible(true);
            showFTUE();
            shutdownSpeakAPI();
        } else {
            txtEditor.clearFocus();
        }
    }

    @Override
    public void setComposingText(String aText, String itemAlign) {

    }

    @Override
    public void setCandidatesViewShownForGinger(boolean shown) {

    }

    @Override
    public String getInputLocale(InputMethodService aInputMethodService) {
        return null;
    }

    @Override
    public void openGingerZone() {

    }

    @Override
    public void openRegistrationScreen(String aEmail, Runnable aDoAfter) {

    }

    @Override
    public String getDefaultToken() {
        return null;
    }

    /**
     * Starts a new text: it forgets the current favorite id so the next save creates a new
     * favorite, keeps the old text in iUndoText, and clears both the editor and the stored text.
     */
    private void onNewClicked() {
        AppData.getInstance().setCurrentFavoriteId("");
        isTextBeenAddedToFavorites = false;
        iUndoText = txtEditor.getText().toString();
        cleanText();
    }

    /**
     * Asks before replacing the editor's text with AppData's current text. Yes applies it, saves
     * and focuses the editor; No opens the dictionary favorites screen instead.
     */
    private void cleanTextWithPrompt(final boolean aDictionaryWord) {
        Runnable doCleanRunnable = () -> {
            setUpdatedEditorText(aDictionaryWord);
            AppData.getInstance().setCurrentText(getText());
            AppData.getInstance().save(iContext);

            handleOpenInEditMode();
        };

        Runnable openFavoritesRunnable = () -> iMainActivity.getMainFragment().openDictionaryFavorits(false);

        runDoCleanDialog(doCleanRunnable, openFavoritesRunnable);
    }

    /**
     * Yes runs its action at once; No posts the cancel action 200 ms later on the main looper.
     * Neither button has a cancel listener, so closing the dialog in any other way runs neither
     * action.
     */
    private void runDoCleanDialog(final Runnable okClickedRunnable, final Runnable cancelledRunnable) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(iContext);

        alertDialogBuilder.setMessage(R.string.discard_message_alert);

        alertDialogBuilder.setNegativeButton("No",
                (dialog, which) -> new Handler(iContext.getMainLooper()).postDelayed(cancelledRunnable, 200));

        alertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> okClickedRunnable.run());

        Dialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Logs the word count, printing any error, before clearing the editor and the stored text and
     * saving.
     */
    private void cleanText() {
        try {
            GingerAnalytics.getInstance()
                    .sendEvent("write", "words",
                            String.valueOf(Utils.getWords(txtEditor.getText().toString(), "en").size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtEditor.setText("");
        AppData.getInstance().setCurrentText("");
        AppData.getInstance().save(iContext);
    }

    /**
     * Saves the trimmed text as a favorite. It returns silently on empty text or text already
     * saved, and shows a toast when there is no network. The current favorite id is passed so an
     * existing favorite is updated, except right after smart-bar text, which forces an empty id.
     * The saved mark and the star icon are set only in the completion callback.
     */
    private void onFavoritesClicked() {
        if (isEmpty())
            return;

        if (isTextBeenAddedToFavorites)
            return;

        if (!NetworkUtils.isConnected(iContext)) {
            ToastCentered.makeText(iContext, catalinc.games.pong.R.string.lbl_no_internet_connection, Toast.LENGTH_SHORT).show();

            return;
        }

        String currentFavoritesId = AppData.getInstance().getCurrentFavoriteId();

        // if user typed smth new
        if (isTextFromSmartBar) {
            isTextFromSmartBar = false;
            currentFavoritesId = "";
        }

        AppLogic.getInstance().addToFavorites(getMainActivity(), null, getText().trim(), "editor",
                "EditorRibbon", currentFavoritesId, () -> {
                    isTextBeenAddedToFavorites = true;
                    updateFavoritesButtonOnToolbar(true);
                });
    }

    /**
     * Does nothing when the text is unmarked and aSelected is false, so ordinary typing does not
     * reload the icon. Otherwise the flag takes aSelected and the star drawable follows it.
     * Example: marked text followed by an edit calls this with false, which clears the mark and
     * restores the plain star.
     */
    private void updateFavoritesButtonOnToolbar(boolean aSelected) {
        if (isTextBeenAddedToFavorites || aSelected) {
            isTextBeenAddedToFavorites = aSelected;
            favBtn.setImageDrawable(iContext.getResources()
                    .getDrawable(aSelected ? R.drawable.favorite_btn_selected : R.drawable.ic_ic_star));
        }
    }

    private void rephraseUpgradeWindow() {
        AppUtils.openUpgradesScreen(getContext(), "", true);
    }

    /**
     * Checks run in this order: network, usage limit, empty text, a popup already open. The text
     * sent is the selection, or the whole text when nothing is selected, split into trimmed
     * sentences; if no sentence remains, nothing happens.
     */
    private void onRephraseClicked() {
        GingerAnalytics.getInstance().recordRephraseEvent("Click on Rephrase button", "");

        if (!NetworkUtils.isConnected(iContext)) {
            ToastCentered.makeText(iContext, catalinc.games.pong.R.string.lbl_no_internet_connection, Toast.LENGTH_SHORT).show();

            return;
        }

        FeatureCapacityManager.Feature rephraseFeature = FeatureCapacityManager.getInstance().rephraseFeature;

        // Premium users skip the limit check. Other users at the limit go on only if they own the
        // purchase, and otherwise the upgrade screen opens.
        if (!PurchasesManager.isUserPremium(getContext()) && rephraseFeature.isReachedLimitWithPurchaseCheck()) {
            if (!PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.")) {
                rephraseUpgradeWindow();
                return;
            }
        }

        if (isEmpty())
            return;

        if (iRephrasePopup != null)
            return;

        // The selection may run backwards, as in a drag from right to left, so start and end are
        // swapped when needed.
        int selStart = txtEditor.getTextContext().getSelectionStart();
        int selEnd = txtEditor.getTextContext().getSelectionEnd();

        if (selStart > selEnd) {
            int tmp = selStart;
            selStart = selEnd;
            selEnd = tmp;
        }

        String textForRephrase = getText();
        boolean selectedText = false;

        // If substring fails, for example with indices past the text, the whole text is rephrased
        // instead of aborting.
        if (selStart < selEnd) {
            try {
                textForRephrase = textForRephrase.substring(selStart, selEnd);
                selectedText = true;
            } catch (Throwable t) {
                t.printStackTrace();
                selectedText = false;
            }
        }

        if (textForRephrase == null || textForRephrase.length() == 0)
            return;

        // On phones the corrections bar is hidden while rephrasing.
        if (!isCorrectionBarShownAlways() && isCorrectionBarShownUponKeyboardShown()) {
            setCorrectionsBarVisible(false);
        }
        Vector<GingerTextUtils.SentenceInfo> sentences = GingerTextUtils.getTrimmedSentences(
                GingerTextUtils.splitToSentencesForRephrase(textForRephrase));

        GingerTextUtils.SentenceInfo[] sentencesArr = new GingerTextUtils.SentenceInfo[sentences.size()];
        sentences.toArray(sentencesArr);

        if (sentencesArr.length == 0) {
            return;
        }

        // The window is given the swapped selection start, and -1 (no cursor)
        // becomes 0.
        int start = selStart;

        if (start == -1) {
            start = 0;
        }

        RephraseWindow.RephraseWindowInfo wi = new RephraseWindow.RephraseWindowInfo(sentencesArr, start);
        wi.useCachedSentencesOnly = false;

        if (selectedText) {
            wi.selectedText = selectedText;
            wi.selectedTextStartingPosition = start;
        }

        GingerAnalytics.getInstance().sendEvent("write", "rephrase", String.valueOf(textForRephrase.length()));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(iContext);
        long oneDayTimeStamp = preferences.getLong(REPHRASE_ONEDAY_TIMESTAMP, -1);

        // When exactly one unit of capacity is left, the timestamp is rewritten to now, which
        // starts the one-day window read by decideRephraseButtonState. If no timestamp was stored
        // before, the popup is told this is the first time the limit is reached.
        boolean isFirstLimitReached = false;
        if (rephraseFeature.getLeftCapacity() == 1) {
            if (oneDayTimeStamp == -1) {
                isFirstLimitReached = true;
            }
            preferences.edit().putLong(
                    REPHRASE_ONEDAY_TIMESTAMP, Calendar.getInstance().getTimeInMillis()).apply();
        }

        // The popup is anchored to the content parent. The bottom buttons stay hidden until the
        // dismiss listener shows them again.
        iRephrasePopup = createRephraseWindow(
                iContext, findViewById(R.id.layoutContentParent), MainActivity.getGingerSettings(), wi);
        iRephrasePopup.setFirstTimeLimitReached(isFirstLimitReached);
        iRephrasePopup.start();
        buttonsLayout.setVisibility(View.GONE);

    }

    /**
     * Registers this fragment for results before starting, so speechToTextSuccess receives them.
     */
    private void startSpeechToText() {

        getMainActivity().setSpeechToTextListener(this);

        getMainActivity().startSpeechToText();
    }

    /**
     * Picks the start position: -1 means the lower selection bound, and both -1 and a cursor at
     * the very end become 0, so reading starts again from the top (e.g. cursor 11 in an
     * 11-character text). The start then moves back to the beginning of its word. With a
     * selection, reading stops at its end; otherwise it runs to the end of the text. Text whose
     * first non-space character is above 0xFF is refused with a toast.
     */
    private void startTextToSpeech(int aStartCharPos) {
        if (isEmpty())
            return;

        // Sets the one-time skip so the next window-focus gain does not raise the keyboard, and
        // hides the cursor while reading.
        ignoreFocusOnceSinceTTSWasUsed = true;
        txtEditor.setCursorVisible(false);
        int start;

        if (aStartCharPos == -1) {
            start = Math.min(txtEditor.getSelectionStart(), txtEditor.getSelectionEnd());

            if (start == -1) {
                start = 0;
            }

            if (start == getText().length()) {
                start = 0;
            }
        } else {
            start = aStartCharPos;
        }

        // move back to the beginning of the current word
        if (!GingerTextUtils.isEOWChar(getText().charAt(start))) {
            while (start > 0) {
                char c = getText().charAt(start - 1);

                if (GingerTextUtils.isEOWChar(c))
                    break;

                --start;
            }
        }

        String fullText = null;

        if (txtEditor.hasSelection()) {
            int end = Math.max(txtEditor.getSelectionStart(), txtEditor.getSelectionEnd());
            fullText = getText().substring(start, end);
        } else {
            fullText = getText().substring(start);
        }

        String trimmedText = fullText.trim();

        if (trimmedText.length() > 0) {
            char firstCh = trimmedText.charAt(0);

            if (firstCh > 0xFF) {
                ToastCentered.makeText(iContext, R.string.error_message_tts_not_supported_language, Toast.LENGTH_LONG).show();
                return;
            }
        }

        startedSpeakOut = true;
        speakOut(fullText, start);
        changeTtsRightActionButton(false);
    }

    /**
     * Returns an empty string before the view is bound, so callers never get null.
     */
    private String getText() {
        if (txtEditor != null)
            return txtEditor.getText().toString();
        else
            return "";
    }

    private boolean isEmpty() {
        String text = getText();
        return Utils.isEmpty(text);
    }

    /**
     * Keeps the spoken sentence visible. If its last line's bottom is below the visible area, the
     * editor scrolls down by the overflow; otherwise, if its first line's top is above the scroll
     * position, it scrolls up to that line. The sentence is then highlighted. Example with zero
     * padding: sentence bottom 900, scrollY 0 and height 600 give +300, so scrollBy(0, 300).
     */
    @Override
    public void onTTSStartSentense(GingerTextUtils.SentenceInfo aSentence) {
        Layout layout = txtEditor.getLayout();

        if (layout != null) {
            int y = layout.getLineTop(layout.getLineForOffset(aSentence.getStart()));
            int highlightBottomY = layout.getLineBottom(layout.getLineForOffset(aSentence.getEnd()));
            int scrollViewY = txtEditor.getScrollY();
            int scrollVisiableHeight = txtEditor.getHeight() - (txtEditor.getPaddingTop() - txtEditor.getPaddingBottom());
            int scrollToY = highlightBottomY - (scrollViewY + scrollVisiableHeight);

            if (scrollToY > 0) {
                txtEditor.scrollBy(0, scrollToY);
            } else if (y < scrollViewY) {
                txtEditor.scrollTo(0, y);
            }
        }

        txtEditor.postHighlight(aSentence.getStart(), aSentence.getEnd(), colorHighlightSST);
    }

    @Override
    public void onTTSEndSentense(GingerTextUtils.SentenceInfo aSentence) {
        txtEditor.postHighlightOff();
    }

    /**
     * An error ends reading like a normal end: the bar goes back to Dismiss, the highlight is
     * removed and the read-on-startup flag is cleared.
     */
    @Override
    public void onTTSErrorSentense(GingerTextUtils.SentenceInfo aSentence) {
        startedSpeakOut = false;
        changeTtsRightActionButton(true);
        txtEditor.postHighlightOff();
        iReadOnStartup = false;
    }

    @Override
    public void onTTSEndText() {
        startedSpeakOut = false;
        changeTtsRightActionButton(true);
        txtEditor.postHighlightOff();
        iReadOnStartup = false;
    }

    /**
     * true shows Dismiss with a close icon (idle); false shows Stop with a stop icon (speaking).
     */
    private void changeTtsRightActionButton(boolean startOrStop) {
        ttsVoiceRightActionText.setText(startOrStop ? R.string.Dismiss : catalinc.games.pong.R.string.Stop);
        ttsVoiceRightActionImage.setImageDrawable(
                ContextCompat.getDrawable(iContext,
                        startOrStop ? R.drawable.ic_close_icon : catalinc.games.pong.R.drawable.ic_stop));

    }

    /**
     * Builds the popup with a callback interface that gives the window the editor's text and
     * cursor and lets it replace text. The window is sized so that its bottom lines up with the
     * fragment view's bottom, and the editor is shrunk by the popup height plus 8dp so the text
     * stays visible above it. The dismiss listener undoes this and clears iRephrasePopup.
     */
    private RephraseWindow createRephraseWindow(Context aContext, View aAnchor, GingerSettings aSettings,
                                                RephraseWindow.RephraseWindowInfo aWindowInfo) {
        RephraseWindow.RephraseWindowInterface rephraseWindowInterface = new RephraseWindow.RephraseWindowInterface() {
            @Override
            public String getEntireText() {
                return txtEditor.getText().toString();
            }

            @Override
            public int inquireCursorPos() {
                return txtEditor.getSelectionStart();
            }

            @Override
            public void moveEditTextCursorTo(int aCursorPos) {
            }

            @Override
            public void replace(int start, int end, String newStr) {
                // Edits the Editable in place, so both text watchers fire and the button states
                // update.
                txtEditor.getText().replace(start, end, newStr);
            }

            // Selecting a suggestion switches the highlight to a fixed color and redraws; undo
            // puts back the resource color.
            @Override
            public void onSuggestionSelected() {
                colorHighlightRephrase = Color.parseColor("#9CEEFC");
                txtEditor.invalidate();
            }

            @Override
            public void onUndoSuggestionSelection() {
                colorHighlightRephrase =
                        ContextCompat.getColor(getContext(), R.color.ginger_app_editor_rephrase_bg_color);
                txtEditor.invalidate();
            }

            // Each listen replaces any running engine with a new one on the application context
            // and speaks only after initialization succeeds; failure shows a toast and shuts it
            // down. End, error and stop all go to this fragment's handlers, which reset the TTS
            // bar; the sentence callbacks are empty, so no highlighting happens here.
            @Override
            public void listen(String aText) {
                shutdownSpeakAPI();

                iSpeakAPI = new TextToSpeechAPI(getActivity()
                        .getApplicationContext(), new TextToSpeechAPI.OnAppTTSEvents() {

                    @Override
                    public void onTTSStartText(TextToSpeechAPI aTextToSpeechAPI) {
                    }

                    @Override
                    public void onTTSInit(final TextToSpeechAPI aTextToSpeechAPI, boolean aSuccess, String aLanguage) {
                        if (aSuccess) {
                            iSpeakAPI.speakOut(aText);
                        } else {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "Failed to initiate text to speech service",
                                        Toast.LENGTH_LONG).show();

                            shutdownSpeakAPI();
                        }

                        EditorFragment.this.onTTSInit(aSuccess, aLanguage);
                    }

                    @Override
                    public void onTTSErrorSentense(TextToSpeechAPI aTextToSpeechAPI, GingerTextUtils.SentenceInfo aSentence) {
                        shutdownSpeakAPI();
                        EditorFragment.this.onTTSErrorSentense(aSentence);
                    }

                    @Override
                    public void onTTSEndText(TextToSpeechAPI aTextToSpeechAPI) {
                        shutdownSpeakAPI();
                        EditorFragment.this.onTTSEndText();
                    }

                    @Override
                    public void onTTSEndSentense(TextToSpeechAPI aTextToSpeechAPI, GingerTextUtils.SentenceInfo aSentence) {

                    }

                    @Override
                    public void onTTSStartSentense(TextToSpeechAPI aTextToSpeechAPI, GingerTextUtils.SentenceInfo aSentence) {

                    }

                    @Override
                    public void onTTSStop(TextToSpeechAPI aTextToSpeechAPI) {
                        EditorFragment.this.onTTSEndText();
                    }
                });

                iSpeakAPI.init();
            }

            @Override
            public void upgradeClicked() {
                rephraseUpgradeWindow();
            }

            @Override
            public void goToUpgradePage() {
                iMainActivity.goToUpgradePage();
            }
        };

        RephraseWindow rephraseWindow = new RephraseWindow(aContext, aSettings, txtEditor.getTextContext(),
                aWindowInfo, getMainActivity(), rephraseWindowInterface);

        rephraseWindow.setBackgroundDrawable(
                new ColorDrawable(iContentView.getResources().getColor(R.color.rephrase_window_bottom_color)));

        rephraseWindow.setTouchable(true);
        rephraseWindow.setFocusable(false);
        // Restores the buttons, and refreshes the corrections only when this popup was still the
        // tracked one, clearing it. It then puts the scroll view back to full height if it had
        // been shrunk, shows the bottom buttons, moves the cursor to the end with the keyboard up,
        // and recomputes the badges.
        rephraseWindow.setOnDismissListener(() -> {
            if (btnNewRephrase != null) {
                changeButtonVisibilities();
            }
            if (iRephrasePopup != null) {
                viewCandidate.getLogic().refreshCorrections();
                iRephrasePopup = null;
            }

            if (txtEditorSV != null && txtEditorSVResized) {
                ViewGroup.LayoutParams layoutParams = txtEditorSV.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                txtEditorSV.requestLayout();
            }

            if (buttonsLayout != null) {
                buttonsLayout.setVisibility(View.VISIBLE);
            }

            if (txtEditor != null) {
                txtEditor.setSelection(txtEditor.getText().length());
                Utils.showKeyboard(getContext(), txtEditor, true);
            }
            decideRephraseButtonState();
            txtEditorSVResized = false;
        });
        rephraseWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // First height is 40% of the display height; it is worked out again below.
        int windowHeightPX = (int) (getScreenSize().y * 0.4);
        rephraseWindow.setHeight(windowHeightPX);

        LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fl = inflater.inflate(catalinc.games.pong.R.layout.ginger_sdk_rephrase_popup, null);

        // The width is set to the fragment view's width, overriding the MATCH_PARENT set above.
        rephraseWindow.setWidth(getView().getWidth());
        int[] coord = new int[2];
        getView().getLocationInWindow(coord);
        int anchorX = coord[0];
        int anchorBottomY = coord[1] + getView().getHeight();
        // The 40% height is reduced by the space between the fragment's bottom and the screen's
        // bottom, and the window's top is placed that far above the fragment's bottom. Example:
        // screen 2000, fragment bottom 1900 and 40% = 800 give height 700 and y = 1200, so the
        // popup ends at 1900.
        int windowNewHeight = windowHeightPX - (getScreenSize().y - anchorBottomY);
        rephraseWindow.setHeight(windowNewHeight);
        int anchorY = anchorBottomY - rephraseWindow.getHeight();

        // The editor gets a fixed height: the scroll view's height minus the popup height minus
        // 8dp. fillViewport is switched off, with its old value saved, so the scroll view does not
        // stretch the editor back.
        txtEditorSVHeight = txtEditorSV.getHeight();
        txtEditor.getLayoutParams().height =
                txtEditorSVHeight - rephraseWindow.getHeight() - Utils.getPixelsFromDps(getContext(), 8);
        txtEditorSVFillViewport = txtEditorSV.isFillViewport();
        txtEditorSV.setFillViewport(false);
        txtEditorSV.requestLayout();
        txtEditorSVResized = true;

        View innerFl = fl.findViewById(catalinc.games.pong.R.id.layoutContent);
        innerFl.measure(0, 0);

        rephraseWindow.setContentView(fl);
        rephraseWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        KeyboardPopupUtils.fixPopupsDefaultProperties(rephraseWindow);

        rephraseWindow.showAtLocation(aAnchor, Gravity.TOP | Gravity.LEFT, anchorX, anchorY);

        return rephraseWindow;
    }

    /**
     * Reads the display size through the activity's window manager.
     */
    private Point getScreenSize() {
        WindowManager wm = iMainActivity.getWindowManager();
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        return size;
    }

    /**
     * Copy uses the full, untrimmed text while share uses the trimmed text. Clear goes through
     * onNewClicked, which also forgets the favorite id, unlike the clear button in the layout.
     */
    @Override
    public boolean onMenuButtonSelected(MenuItem menuItem) {
        final String text = txtEditor.getText().toString().trim();

        if (menuItem.getItemId() == R.id.action_copy) {
            GingerAnalytics.getInstance().recordWorkflowEvent("Click on Copy text", "");
            AppLogic.copyText(getMainActivity(), getText(), true, "contextMenu", "Editor");
            return true;
        } else if (menuItem.getItemId() == R.id.action_share) {
            GingerAnalytics.getInstance().recordWorkflowEvent("Click on Share text", "");
            AppUtils.shareText(iContext, text);
            return true;
        } else if (menuItem.getItemId() == R.id.action_favorite) {
            GingerAnalytics.getInstance().sendEvent("write", "favorite", "tap");
            onFavoritesClicked();
            return true;
        } else if (menuItem.getItemId() == R.id.action_clear) {
            GingerAnalytics.getInstance().sendEvent("write", "clear", "tap");
            onNewClicked();
            return true;
        } else if (menuItem.getItemId() == R.id.action_paste) {
            GingerAnalytics.getInstance().sendEvent("write", "paste", "tap");
            pasteTextToEditor();
            return true;
        }

        return false;
    }

    /**
     * Read and reset by the next onResume.
     */
    public void setOpenInEditMode(boolean aOpenInEditMode) {
        iOpenInEditMode = aOpenInEditMode;
    }

    /**
     * Applies AppData's current text. Insert mode applies once and splices the text in through
     * updateEditorText. Otherwise the editor text is replaced only when it differs, the editor is
     * focused, and, unless reading on startup, the cursor goes to the end. dictionaryWord also
     * clears the candidate view's ignore list.
     */
    private void setUpdatedEditorText(boolean dictionaryWord) {
        if (dictionaryWord && viewCandidate != null) {
            viewCandidate.clearIgnoreList();
        }

        int editorTextCursorPos = -1;

        String editorText = AppData.getInstance().getCurrentText();

        if (AppData.getInstance().isInsertMode()) {
            AppData.getInstance().setInsertMode(false);
            updateEditorText(editorText);

        } else if (!getText().equals(editorText)) {
            if (txtEditor != null) {
                txtEditor.setText(editorText);
            }

            editorTextCursorPos = editorText.length();

            if (txtEditor != null) {
                txtEditor.requestFocus();
            }
        }

        if (!iReadOnStartup) {

            if (editorTextCursorPos != -1) {
                if (txtEditor != null) {
                    txtEditor.setSelection(editorTextCursorPos);
                }
            }
        }
    }

    /**
     * With no selection, appends aText at the end of the text, whatever the caret position, after
     * a space that is added only if the last character is not already one. With a selection, it
     * replaces the selected range in either direction. Example: 'Hi' plus 'there' gives 'Hi
     * there'; 'Hi you' with 'you' (3 to 6) selected and 'all' gives 'Hi all'.
     */
    public void updateEditorText(String aText) {
        int selectionStart = txtEditor.getSelectionStart();
        int selectionEnd = txtEditor.getSelectionEnd();

        String currentText = txtEditor.getText().toString();
        if (selectionStart == selectionEnd) {
            if (currentText.length() > 0) {
                GingerAnalytics.getInstance().recordWorkflowEvent("Speak in pre-filled text box", "");
                char lastCh = currentText.charAt(currentText.length() - 1);

                if (lastCh != ' ') {
                    currentText += " ";
                }
            } else {
                GingerAnalytics.getInstance().recordWorkflowEvent("Speak in empty text box", "");
            }

            currentText = currentText + aText;
        } else {
            currentText = currentText.substring(0, Math.min(selectionStart, selectionEnd)) + aText
                    + currentText.substring(Math.max(selectionStart, selectionEnd));
        }

        txtEditor.setText(currentText);
        setRephraseBtnMode();
    }

    /**
     * Also true while any RephraseWindow instance is shown, including one this fragment does not
     * track.
     */
    public boolean isRephrasePopupVisiable() {
        return (iRephrasePopup != null && iRephrasePopup.isShowing()) || RephraseWindow.isInstanceShown();
    }

    /**
     * Text coming from favorites, a flag used once, replaces the editor text without asking only
     * if the editor is empty or already holds the same trimmed text. Otherwise the discard prompt
     * runs, and the selection saved in onPause is restored meanwhile when it was a forward range.
     * Other text always goes straight to setUpdatedEditorText.
     */
    public void setTxtEditorTextFromFav() {
        boolean dictionaryWord = AppData.getInstance().getIsTransferredFromFavorites();
        String editorText = AppData.getInstance().getCurrentText();
        if (dictionaryWord) {
            AppData.getInstance().setIsTransferredFromFavorites(false);
        }

        if (!dictionaryWord || getText().length() <= 0
                || editorText.equals(getText().trim())) {
            setUpdatedEditorText(dictionaryWord);
        } else {
            cleanTextWithPrompt(dictionaryWord);

            if ((iSelStart != -1) && (iSelStart < iSelEnd)) {
                txtEditor.setSelection(iSelStart);
            }
        }
    }

    public void onKeyboardWillHide() {

        showOrHideCorrectionBarForMode();
    }

    private void showFTUE() {

    }

    private void trackBI_startWritingGingerPage() {

    }

    /**
     * Shown 500 ms after the edit that triggers it. Back cannot dismiss it; only Close does. It is
     * kept in iTipDialog so that whether it is showing can be saved with the instance state.
     */
    private void showTipDialog() {
        iContentView.postDelayed(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(iContext);
            builder.setTitle("Tip");
            builder.setMessage(Html.fromHtml("For an optimal experience, please turn off your default spell " +
                    "checker.\n" +
                    "Go to your device <b>Settings > Language & Keyboard > Keyboard Settings.\n" +
                    "Set \"Check Spelling\" to Off</b>"));

            builder.setCancelable(false);
            builder.setPositiveButton("Close", (dialog, which) -> {
            });
            iTipDialog = builder.create();

            iTipDialog.show();
        }, 500);
    }

    @Override
    public EditText getFragmentEditText() {
        return txtEditor;
    }

    /**
     * Saves whether the tip dialog is up; restoreInstanceStateForFragment shows it again from this
     * flag.
     */
    @Override
    public void onSaveInstanceStateForFragment(Bundle outState) {
        super.onSaveInstanceStateForFragment(outState);
        boolean isTipDialogShowing = iTipDialog != null && iTipDialog.isShowing();
        outState.putBoolean("TipDialogShowing", isTipDialogShowing);
    }

    @Override
    public void restoreInstanceStateForFragment(Bundle savedState) {
        boolean isTipDialogShowing = savedState.getBoolean("TipDialogShowing", false);
        if (isTipDialogShowing) {
            showTipDialog();
        }
    }

    /**
     * On tablets the toolbar's menu is prepared instead of the one passed in, when a toolbar
     * exists.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (isOnTabletMode() && toolbar != null) {
            menu = toolbar.getMenu();
        }

        prepareMenuActions(menu);
    }

    /**
     * Titles the favorite item Update or Add, depending on whether a favorite id is current, and
     * enables share, favorite, reader and clear for non-blank text. Items missing from a given
     * menu are skipped.
     */
    private void prepareMenuActions(Menu menu) {
        MenuItem shareItem = menu.findItem(R.id.action_share);

        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);

        boolean isCurrentFavorite = !Utils.isEmpty(AppData.getInstance().getCurrentFavoriteId());

        if (favoriteItem != null) {
            favoriteItem.setTitle(isCurrentFavorite ? "Update Favorite" : "Add Favorite");
        }

        MenuItem textReaderItem = menu.findItem(R.id.action_text_reader);

        MenuItem clearItem = menu.findItem(R.id.action_clear);

        boolean enableMenuActions = txtEditor != null && txtEditor.getText().toString().trim().length() > 0;

        if (shareItem != null) {
            shareItem.setEnabled(enableMenuActions);
        }

        if (favoriteItem != null) {
            favoriteItem.setEnabled(enableMenuActions);
        }

        if (textReaderItem != null) {
            textReaderItem.setEnabled(enableMenuActions);
        }

        if (clearItem != null) {
            clearItem.setEnabled(enableMenuActions);
        }
    }

    private ViewGroup viewContextualPanel;
    private ViewGroup layoutContextualBarContainer;
    private ViewGroup layoutCorrectionsBar;
    private View btnCorrectionBarMenu;

    /**
     * Shows or hides the contextual bar and hides the bottom buttons while it is up. Transitions
     * are removed first so the change is instant, and they are restored later through post. On
     * tablets, showing the bar pins it to the top with a 16px bottom margin and places the main
     * container below it.
     */
    public void shownContextualActionBar(boolean shown) {
        ttsActionLayout.setVisibility(View.GONE);
        if (layoutContextualBarContainer == null) {
            return;
        }
        setLayoutsTransitions(null);

        if (shown) {
            if (isOnTabletMode()) {
                LinearLayout mainLayout;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.bottomMargin = 16;
                layoutContextualBarContainer.setLayoutParams(params);

                mainLayout = (LinearLayout) findViewById(R.id.fragmentEditorLinearContainer);

                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                params.addRule(RelativeLayout.BELOW, layoutContextualBarContainer.getId());
                mainLayout.setLayoutParams(params);
            }
        } else {
            LinearLayout mainLayout;
            mainLayout = (LinearLayout) findViewById(R.id.fragmentEditorLinearContainer);
        }

        layoutContextualBarContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        txtEditor.hideContextualCloseButton();
        buttonsLayout.setVisibility(shown ? View.GONE : View.VISIBLE);

        layoutContextualBarContainer.post(() -> {
            setLayoutsTransitionsForMode(iLayoutTransition);
        });
    }

    /**
     * Tablets pan the window when the keyboard appears; phones resize it. Neither changes the
     * keyboard's shown state.
     */
    @Override
    public int getSoftInputMode() {
        if (isOnTabletMode()) {
            return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        } else {
            return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }
    }

    public void replaceSelectedText(String aSelectedString, String aNewString) {
        txtEditor.replaceText(aSelectedString, aNewString);
    }

    /**
     * Returns the first item's text only for plain-text or HTML clips. Any other clip, an empty
     * clipboard, or any exception gives an empty string.
     */
    private String getTextFromClipboard() {
        String text = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard != null && clipboard.getPrimaryClip() != null
                    && clipboard.getPrimaryClip().getItemCount() != 0
                    && clipboard.getPrimaryClipDescription() != null) {

                if ((clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        || clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))
                        && clipboard.getPrimaryClip() != null) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    if (item != null && item.getText() != null) {
                        text = item.getText().toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Inserts at the selection start, or at the end when there is none, and places the cursor
     * after the inserted text; a selection is not replaced. Example: 'abcd', cursor 2 and
     * clipboard 'XY' give 'abXYcd' with the cursor at 4. The clipboard is read twice, and the
     * cursor offset comes from the second read.
     */
    private void pasteTextToEditor() {
        StringBuilder sb = new StringBuilder(txtEditor.getText().toString());
        int cursorPos = txtEditor.getSelectionStart();
        if (cursorPos == -1) {
            cursorPos = sb.length();
        }
        sb.insert(cursorPos, getTextFromClipboard());
        txtEditor.setText(sb.toString());
        txtEditor.setSelection(cursorPos + getTextFromClipboard().length());
    }

    /**
     * Builds a dimmed overlay that copies the screen positions of the rephrase action and the
     * toolbar's navigation icon, moved up by the status bar height. A hint whose source view is
     * missing is hidden. The correction hint is placed at whatever position was last written into
     * the shared coordinate array. Got it dismisses the dialog.
     */
    private void showFTUEAsDialog() {
        Dialog dialog = new Dialog(iContext, R.style.ftue_dialog);
        final Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0xB2000000));
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.windowAnimations = catalinc.games.pong.R.style.editor_ftue_animation;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(R.layout.popup_window_ftue_content_layout);

        // Set values depending on positions of views
        final int swy = Utils.getStatusbarHeight(getMainActivity());
        final int rephraseBtnScreenPos[] = new int[2];

        View rephraseIconView = getMainActivity().findViewById(R.id.action_rephrase);

        View rephraseParent = dialog.findViewById(R.id.rephraseParent);
        if (rephraseIconView != null) {
            rephraseIconView.getLocationOnScreen(rephraseBtnScreenPos);
            int iconWidth = rephraseIconView.getWidth();
            int iconHeight = rephraseIconView.getHeight();

            // Rephrase icon tip text
            View iv = dialog.findViewById(R.id.rephraseImage);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
            rephraseParent.setX(rephraseBtnScreenPos[0]);
            rephraseParent.setY(rephraseBtnScreenPos[1] - swy);
        } else {
            rephraseParent.setVisibility(View.GONE);
        }

        Toolbar toolbar = getMainActivity().findViewById(R.id.main_fragment_toolbar);
        if (toolbar != null) {
            View navigationIconView = getToolbarNavigationIcon(toolbar);
            navigationIconView.getLocationOnScreen(rephraseBtnScreenPos);
            int navViewIconWidth = navigationIconView.getWidth();
            int navViewIconHeight = navigationIconView.getHeight();
            View iconParent = dialog.findViewById(R.id.navigationViewImageParent);
            ImageView iv = dialog.findViewById(R.id.navigationViewImage);
            iv.setImageDrawable(toolbar.getNavigationIcon());
            iconParent.setLayoutParams(new RelativeLayout.LayoutParams(navViewIconWidth, navViewIconHeight));

            View container = dialog.findViewById(R.id.navigationViewImageContainer);
            container.setX(rephraseBtnScreenPos[0]);
            container.setY(rephraseBtnScreenPos[1] - swy);
        } else {
            View container = dialog.findViewById(R.id.navigationViewImageContainer);
            container.setVisibility(View.GONE);
        }

        View correctParentContainer = dialog.findViewById(R.id.correctParentContainer);
        correctParentContainer.setX(rephraseBtnScreenPos[0]);
        correctParentContainer.setY(rephraseBtnScreenPos[1] - swy);
        View.OnClickListener ftueDismisser = v -> dialog.dismiss();

        Button gotItButton = dialog.findViewById(catalinc.games.pong.R.id.btnGotIt);
        gotItButton.setOnClickListener(ftueDismisser);
        dialog.show();
    }

    /**
     * Finds the navigation button by its content description. A temporary description is set if
     * there is none, views carrying that text are collected, the first one is taken, and the
     * temporary description is removed again. Returns null if nothing matches.
     */
    private View getToolbarNavigationIcon(Toolbar toolbar) {
        boolean hadContentDescription = !TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        String contentDescription = hadContentDescription ? (String) toolbar.getNavigationContentDescription() : "navigationIcon";
        toolbar.setNavigationContentDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<>();

        //find the view based on it's content description, set programatically or with android:contentDescription
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        //Nav icon is always instantiated at this point because calling setNavigationContentDescription(contentDescription) ensures its existence
        View navIcon = null;
        if (potentialViews.size() > 0) {
            navIcon = potentialViews.get(0); //Navigation icon is always in index 0
        }

        //Clear content description if not previously present
        if (!hadContentDescription) {
            toolbar.setNavigationContentDescription(null);
        }
        return navIcon;
    }

    /**
     * isCorrectionBarShownAlways returns false and setCorrectionsBarVisible only ever sets GONE,
     * so the bar ends up hidden in every branch.
     */
    private void showOrHideCorrectionBarForMode() {
        if (layoutCorrectionsBar == null)
            return;

        if (isCorrectionBarShownAlways()) {
            setCorrectionsBarVisible(true);

            return;
        }

        if (!iIsKeyboardVisibile && isCorrectionBarShownUponKeyboardShown()) {
            setCorrectionsBarVisible(false);

            return;
        }

        setCorrectionsBarVisible(false);
    }

    private boolean isCorrectionBarShownAlways() {
        return false;
    }

    private boolean isCorrectionBarShownUponKeyboardShown() {
        return !isOnTabletMode();
    }

    private void setCorrectionsBarVisible(boolean aVisible) {
        if (layoutCorrectionsBar == null)
            return;

        if (layoutCorrectionsBar.getVisibility() != View.GONE) {
            layoutCorrectionsBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCutMethodClicked() {
        try {
            GingerAnalytics.getInstance()
                    .sendEvent("write", "words",
                            String.valueOf(Utils.getWords(txtEditor.getText().toString(), "en").size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main button-state pass. Empty text: corrections and rephrase hidden, listen shown, count
     * reset to zero, clear button dimmed. Non-empty text: buttons aligned to the end, clear button
     * at full opacity, rephrase from four words, corrections hidden when there are no mistakes,
     * listen hidden. If rephrase appears while the TTS bar is up and toggled is false,
     * toggleKeyboard runs once. It finishes by updating the header icons, the paste button and the
     * rephrase expansion.
     */
    private void changeButtonVisibilities() {
        if (txtEditor != null && btnNewRephrase != null) {
            String text = txtEditor.getText().toString();
            // Handle buttons' visibilities
            if (text.isEmpty()) {
                btnNewCorrections.setVisibility(View.GONE);
                btnListenButton.setVisibility(View.VISIBLE);
                if (Utils.isTabletLarge(getContext()) || Utils.isTabletXLarge(getContext())) {
                    buttonsLayout.setGravity(Gravity.END);
                }
                btnNewCorrections.setExpanded(true);
                onCorrectionCountChanged(0);
                btnClearText.setAlpha(0.4f);
                // Margins are reset only when the params are exactly LinearLayout's class. In the
                // empty case other types are left alone; in the non-empty case they are cast to
                // ConstraintLayout params.
                if (buttonsLayout.getLayoutParams().getClass() == LinearLayout.LayoutParams.class) {
                    LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();
                    buttonsLayoutParams.setMargins(0, 0, 0, 0);
                    buttonsLayout.setLayoutParams(buttonsLayoutParams);
                }
                btnNewRephrase.setVisibility(View.GONE);
            } else {
                buttonsLayout.setGravity(Gravity.END);
                if (buttonsLayout.getLayoutParams().getClass() == LinearLayout.LayoutParams.class) {
                    LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();
                    buttonsLayoutParams.setMargins(0, 0, 0, 0);
                    buttonsLayout.setLayoutParams(buttonsLayoutParams);
                } else {
                    ConstraintLayout.LayoutParams buttonsLayoutParams = (ConstraintLayout.LayoutParams) buttonsLayout.getLayoutParams();
                    buttonsLayoutParams.setMargins(0, 0, 0, 0);
                    buttonsLayout.setLayoutParams(buttonsLayoutParams);
                }
                btnClearText.setAlpha(1f);
                if (GingerTextUtils.getWordsFromSentence(text).length >= 4) {
                    if (buttonsLayout != null) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                    }
                    btnNewRephrase.setVisibility(View.VISIBLE);
                    if (ttsActionLayout.getVisibility() == View.VISIBLE && !toggled) {
                        toggleKeyboard();
                    }
                } else {

                    btnNewRephrase.setVisibility(View.GONE);
                }
                btnNewCorrections.setExpanded(false);
                setRephraseBtnMode();
                if (mistakesCount == 0) {
                    btnNewCorrections.setVisibility(View.GONE);
                }
                btnListenButton.setVisibility(View.GONE);
            }
            setMicVoiceButtonsVisibility();
            showPasteButton();
        }
        setRephraseBtnMode();
    }

    /**
     * Paste replaces listen only when the editor is empty and the clipboard has text. When the
     * editor has text, paste is hidden and listen keeps whatever visibility it had.
     */
    private void showPasteButton() {
        if (!getTextFromClipboard().isEmpty() && txtEditor.getText().toString().isEmpty()) {
            btnPasteButton.setVisibility(View.VISIBLE);
            btnListenButton.setVisibility(View.GONE);
        } else {
            btnPasteButton.setVisibility(View.GONE);
            if (txtEditor.getText().toString().isEmpty()) {
                btnListenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * toggled is set by toggleKeyboard and cleared when the TTS bar hides or corrections open, so
     * the keyboard is re-shown at most once per showing of the bar.
     */
    private boolean startedSpeakOut;
    private boolean toggled = false;
    boolean isKeyboardShowing = false;

    private void toggleKeyboard() {
        toggled = true;
        Utils.hideKeyboard(iContext, ttsActionLayout);
        Utils.showKeyboard(iContext, txtEditor, true);
    }

    /**
     * Stores the count, then badges the corrections button and shows it. Zero clears the badge,
     * hides the button when there is text, and a second later closes the corrections window if it
     * is still open. The count label is updated in every case.
     */
    @Override
    public void onCorrectionCountChanged(int aCorrectionCount) {
        mistakesCount = aCorrectionCount;
        if (btnNewCorrections != null) {
            if (aCorrectionCount > 0) {
                btnNewCorrections.setBadgeText(String.valueOf(aCorrectionCount));
                btnNewCorrections.setBadgeVisible(true);
                btnNewCorrections.setVisibility(View.VISIBLE);
                if (ttsActionLayout.getVisibility() == View.VISIBLE && !toggled) {
                    toggleKeyboard();
                }
            } else {
                btnNewCorrections.setBadgeText("");
                btnNewCorrections.setBadgeVisible(false);
                if (txtEditor != null) {
                    if (!txtEditor.getText().toString().isEmpty()) {
                        btnNewCorrections.setVisibility(View.GONE);
                    }
                }
                new Handler().postDelayed(() -> {
                    if (correctionWindow != null) {
                        if (correctionWindow.getVisibility() == View.VISIBLE) {
                            hideCorrections();
                        }
                    }
                }, 1000);
            }
        }
        if (tvCorrectionCount != null) {
            tvCorrectionCount.setText(String.valueOf(aCorrectionCount));
        }
    }

    /**
     * Needs at least one mistake. Hides the keyboard, hands the corrections view to the candidate
     * logic as its parent, listens for changes, shows the window in place of the buttons, and 10
     * ms later asks the logic to show its window and updates the arrows. It also closes the TTS
     * bar.
     */
    private void showCorrections() {
        if (mistakesCount == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.correction_no_mistakes), Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.hideKeyboard(getContext(), txtEditor);
        viewCandidate.getLogic().setParentView(correctionsView);
        GingerCandidateViewCorrectionsWindow correctionsWindow = viewCandidate.getLogic().getWindow();
        correctionsWindow.setNotifyListener(this);
        correctionWindow.setVisibility(View.VISIBLE);
        viewCandidate.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
        correctionsView.setLayoutParams(correctionsWindowLayoutParams);

        new Handler().postDelayed(() -> {
            viewCandidate.getLogic().showCorrectionsWindow(true, true);
            setNextPrevCorrectionButtons();
        }, 10);

        if (ttsActionLayout.getVisibility() == View.VISIBLE) {
            ttsActionLayout.setVisibility(View.GONE);
            toggled = false;
        }
    }

    /**
     * Reverses showCorrections: editor back to wrap content, window hidden, buttons shown, cursor
     * at the end, keyboard up.
     */
    private void hideCorrections() {
        txtEditor.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        correctionWindow.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.VISIBLE);
        txtEditor.setSelection(txtEditor.getText().length());
        Utils.showKeyboard(getContext(), txtEditor, true);
    }

    /**
     * Grows or shrinks the shared params by 100dp (300px at density 3), applies them, and shows
     * the window again 10 ms later. Calls alternate, so the same amount is added and then removed.
     */
    private void toggleCorrectionsWindowSize() {
        if (isCorrectionWindowExpanded) {
            correctionsWindowLayoutParams.height = correctionsWindowLayoutParams.height -
                    Utils.getPixelsFromDps(getContext(), 100f);
            btnCwToggleSize.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), catalinc.games.pong.R.drawable.ic_but_ref_up));
        } else {
            correctionsWindowLayoutParams.height = correctionsWindowLayoutParams.height +
                    Utils.getPixelsFromDps(getContext(), 100f);
            btnCwToggleSize.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), catalinc.games.pong.R.drawable.ic_but_ref_down));
        }

        correctionsView.setLayoutParams(correctionsWindowLayoutParams);
        new Handler().postDelayed(() -> {
            viewCandidate.getLogic().showCorrectionsWindow(true, true);
            setNextPrevCorrectionButtons();
        }, 10);
        isCorrectionWindowExpanded = !isCorrectionWindowExpanded;
    }

    private void nextCorrectionTapped() {
        if (viewCandidate != null) {
            viewCandidate.getLogic().getWindow().nextItemTapped();
        }
        setNextPrevCorrectionButtons();
    }

    private void prevCorrectionTapped() {
        if (viewCandidate != null) {
            viewCandidate.getLogic().getWindow().prevItemTapped();
        }
        setNextPrevCorrectionButtons();
    }

    /**
     * Sorts the expanded position into one of four cases, at most one item, first, last or middle,
     * and passes next and prev flags for each. Screens 320dp wide or narrower hide both arrows;
     * for example, 720px at density 2.25 is exactly 320dp.
     */
    private void setNextPrevCorrectionButtons() {
        if (viewCandidate != null) {
            int currExpandedPos = viewCandidate.getLogic().getWindow().getExpandedPosition();
            int itemCount = viewCandidate.getLogic().getWindow().getItemCount();

            if (itemCount <= 1) {
                setButtonStateForCorrectionButton(btnCwNext, false);
                setButtonStateForCorrectionButton(btnCwPrev, false);
            } else if (currExpandedPos == 0) {
                setButtonStateForCorrectionButton(btnCwNext, true);
                setButtonStateForCorrectionButton(btnCwPrev, false);
            } else if ((itemCount - 1) == currExpandedPos) {
                setButtonStateForCorrectionButton(btnCwNext, false);
                setButtonStateForCorrectionButton(btnCwPrev, true);
            } else {
                setButtonStateForCorrectionButton(btnCwNext, true);
                setButtonStateForCorrectionButton(btnCwPrev, true);
            }
        }

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

        float dpWidth = metrics.widthPixels / metrics.density;
        if (dpWidth <= 320.0) {
            btnCwPrev.setVisibility(View.GONE);
            btnCwNext.setVisibility(View.GONE);
        }
    }

    private void setButtonStateForCorrectionButton(ImageView b, boolean enable) {
    }

    /**
     * The corrections window calls this after its items change, which keeps the arrows in step.
     */
    @Override
    public void changed() {
        setNextPrevCorrectionButtons();
    }

    /**
     * The result is posted to the main looper before views are touched, and empty results are
     * dropped. The first letter is capitalised when the editor is empty or ends with '.', '?' or
     * '!', with or without one trailing space; otherwise the text is added unchanged through
     * updateEditorText.
     */
    @Override
    public void speechToTextSuccess(final String result) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (result.length() > 0) {
                if (txtEditor != null) {
                    // capitalize the result when it starts a new sentence
                    if (!txtEditor.getText().toString().isEmpty() && !txtEditor.getText().toString().endsWith(".") &&
                            !txtEditor.getText().toString().endsWith("?") && !txtEditor.getText().toString().endsWith("!") &&
                            !txtEditor.getText().toString().endsWith(". ") && !txtEditor.getText().toString().endsWith("? ") &&
                            !txtEditor.getText().toString().endsWith("! ")) {
                        updateEditorText(result);
                    } else {
                        updateEditorText(result.substring(0, 1).toUpperCase() + result.substring(1));
                    }
                }

            }
        });
    }

    @Override
    public void speechToTextFailed(String message) {

    }

    /**
     * Recomputes the buttons once the contextual view has closed.
     */
    public void onHideContextualView() {
        changeButtonVisibilities();
    }

    /**
     * Resets the editor height first; dismissing then runs the popup's dismiss listener, which
     * restores everything else.
     */
    public void hideRephraseWindow() {
        txtEditor.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (iRephrasePopup != null) {
            iRephrasePopup.dismiss();
        }
    }

}
