package com.evvofen.android.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppData;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.TranslateService;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.activities.UpgradesActivity;
import com.evvofen.android.app.ui.CopyDialog;
import com.evvofen.android.app.ui.GingerEditText;
import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.ads.AdsUtils;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.keyboard.R;
import com.evvofen.android.translation.Language;
import com.evvofen.android.translation.TranslationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** Allows the user to translate text in one language to another */
public class TranslateFragment extends BaseFragment implements View.OnClickListener, TranslationListener {

    /**
     * Log tag; onUpgrade also passes it as both source labels to the payment dialog.
     */
    private static final String TAG = "TranslateFragment";

    /**
     * Input length at or above which a non-paying user sees the premium bar after a translation
     * succeeds.
     */
    public static final int TRANSLATE_CHARACTERS_LIMIT = 150;
    /**
     * Hard cap on input length; afterTextChanged cuts longer input down to MAX_CHAR - 1, that is
     * 9999 characters.
     */
    private static final int MAX_CHAR = 10000;
    /**
     * Has three roles: translate() caps a free user's request at this plus 100 (150 characters),
     * onTranslationSuccess compares the stored translation count against it (50), and limitText
     * cuts the shown result to this many characters.
     */
    private static final int LIMITED_CHAR_FOR_FREE_USERS = 50;

    private View rootView;
    private View translateBottomPartToolbar;
    private View btnTranslate;
    private View btnClearText;
    private View btnSwitchLang;
    private EditText txtInput;
    private TextView lblTranslation;
    private ImageView btnCopy;
    private ImageView btnShare;
    private LinearLayout btnSendBack;
    private View layoutLoading;
    private ImageView imageLoading;
    private LinearLayout linearLayoutSpinnersContainer;
    private Spinner fromLanguagesSpinner;
    private Spinner toLanguagesSpinner;
    /**
     * Taken from TranslateService.beenInit() in onCreateView and updated by the init listener;
     * onResume reads it to decide whether the service must be initialised before continuing.
     */
    private boolean iTranslateServiceBeenInit;
    /**
     * Text handed in through setTextToTranslate; onResumeContrinue uses it once and then resets it
     * to "".
     */
    private String iTextToTranslate;
    /**
     * Set when the user touches the target spinner, so only a selection made by touch retranslates
     * the input; the target listener clears it after use.
     */
    private boolean iTranslateOnLangChange = false;
    /**
     * Rebuilt by initLanguagesSpinners; index 0 of each list is the non-selectable title row.
     */
    private ArrayList<Item> iLanguagesFrom = new ArrayList<Item>();
    private ArrayList<Item> iLanguagesTo = new ArrayList<Item>();
    /**
     * True from the moment a translation request is sent until a callback clears it; it blocks the
     * switch button, copy/share/send-back and new translate taps.
     */
    private boolean iTranslating = false;
    /**
     * Stops startLoadingAnimation from starting a second frame loop while one is still running.
     */
    boolean iLoadingAnimationStarted = false;
    private CardView premiumBar;
    /**
     * This field and lblTranslationContent hold restored state until onCreateView can put it into
     * the views.
     */
    private String txtTypingContent;
    private String lblTranslationContent;
    /**
     * This field and currentTranslateFromCode track the last chosen codes; getPreviousLanguage
     * uses them to swap languages on a clash, and the analytics screen name is built from them.
     */
    private String currentTranslateToCode;
    private String currentTranslateFromCode;

    /**
     * Applied by setTranslateScreenState after a successful translation: NORMAL leaves the result
     * usable, LIMITED_BUTTON dims it and cuts it short.
     */
    enum TranslateScreenState
    {
        NORMAL,
        LIMITED_BUTTON
    }


    private boolean lastEOWFlag = false;

    /** Are we in language detection mode? */
    private boolean detectionModeFlag = false;

    /**
     * While true, the next source-spinner selection callback returns at once and resets the flag;
     * it starts true so the selection made when the spinner is first filled is ignored, and
     * setFromLangByCode sets it around its own selection change.
     */
    private boolean autoDetectSpinnerChange = true;
    /**
     * True in landscape on a device that is not a large tablet; the spinners then sit in the
     * activity toolbar instead of the fragment layout.
     */
    private boolean phabletLandscapeMode = false;

    public TranslateFragment(MainActivity context) {
        super(context);
        setFragmentName("Translate");
    }

    /**
     * Reuses the previous view when it still holds input text; otherwise inflates the layout,
     * finds the views and wires every listener. setSpinnersOnToolbar must run before the spinner
     * lookups, because it picks the container they are searched in.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An early return here skips all the wiring below, since the reused views already carry
        // their listeners.
        View prevView = getPreviousView();
        if (prevView != null)
        {
            return prevView;
        }

        iContentView = inflater.inflate(R.layout.fragment_translate, container, false);

        rootView = iContentView;
        setSpinnersOnToolbar();

        layoutLoading = findViewById(R.id.layoutLoading);
        imageLoading = (ImageView) findViewById(R.id.imageLoading);

        btnTranslate = findViewById(R.id.btnTranslate);
        if (btnTranslate != null)
            btnTranslate.setOnClickListener(view -> translateButtonClick());

        txtInput = (EditText) findViewById(R.id.txtTyping);
        // Removes the input field's background drawable.
        ViewUtils.setBackground(txtInput, (android.graphics.drawable.Drawable) null);
        txtInput.setOnCreateContextMenuListener(this);

        btnClearText = findViewById(R.id.btnClearText);
        if (btnClearText != null)
            btnClearText.setOnClickListener(view -> onClearSourceText());

        lblTranslation = (TextView) findViewById(R.id.lblTranslation);
        btnCopy = (ImageView) findViewById(R.id.btnCopy);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnSendBack = (LinearLayout) findViewById(R.id.btnSendBack);
        translateBottomPartToolbar = findViewById(R.id.translateBottomPartToolbar);
        btnSwitchLang =  linearLayoutSpinnersContainer.findViewById(R.id.btnSwitchLang);

        fromLanguagesSpinner = linearLayoutSpinnersContainer.findViewById(R.id.leftLanguagesSpinner);
        toLanguagesSpinner = linearLayoutSpinnersContainer.findViewById(R.id.rightLanguagesSpinner);

        // If the service is not ready yet, the spinners stay empty here and are filled by the init
        // listener started from onResume.
        iTranslateServiceBeenInit = TranslateService.beenInit();

        if (iTranslateServiceBeenInit) {
            initLanguagesSpinners();
        }

        // These four buttons are all handled in onClick(View), which tells them apart by identity.
        btnCopy.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnSwitchLang.setOnClickListener(this);
        btnSendBack.setOnClickListener(this);

        txtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Net change of this edit: pasting 12 characters into an empty field gives 12,
                // typing one letter gives 1, deleting gives a negative value.
                int len = count - before;

                if (len > 0) {
                    // a single typed character does not trigger detection
                    if (len != 1) {
                        // detectLang only sends a request in detection mode with non-empty input,
                        // so a paste of several characters can start detection and, through
                        // onDetectionSuccess, a translation.
                        detectLang();
                        lastEOWFlag = false;
                    }
                }
                else if (len < 0) {
                    lastEOWFlag = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows an alert and keeps the first 9999 characters; the setText call runs this
                // watcher again with the shorter text, which then passes the check.
                if (txtInput.length() > MAX_CHAR) {
                    Utils.showAlert(
                        iContext,
                        getMainActivity().getString(R.string.max_length_error_title),
                        getMainActivity().getString(R.string.length_translation_error));
                    txtInput.setText(txtInput.getText().subSequence(0, MAX_CHAR -1));
                }
                // Animated so the translate controls fade only when the field switches between
                // empty and non-empty.
                setButtonsVisibilityUponText(true);
            }
        });

        // Watches the result label so copy, share and send-back are enabled only when there is a
        // result and no request in flight.
        lblTranslation.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString();
                boolean isEmpty = Utils.isEmpty(lblTranslation.getText().toString());
                enableButtons(!isEmpty && !iTranslating);
            }
        });

        // Touching the result hides the keyboard; returning false lets the touch go on to the
        // label, for example to select text.
        lblTranslation.setOnTouchListener((v, event) -> {
            Utils.hideKeyboard(getActivity(), v);
            return false;
        });

        // Result buttons start disabled; the label watcher enables them once a translation
        // appears.
        enableButtons(false);


        toLanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String fromLang = ((Item) fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
                String toLang = ((Item) toLanguagesSpinner.getSelectedItem()).getLanguageCode();
                // When the new target equals the source, the source is set to the previous target,
                // which swaps the pair: with en→fr, choosing en as target makes the source fr. If
                // no previous target is known, the fallback is en for fr and fr for anything else.
                if (fromLang.equals(toLang)) {
                    String previousLang = getPreviousLanguage(false, fromLang);
                    setLanguageToSpinner(fromLanguagesSpinner, previousLang);
                }

                // Read again after the possible swap, so both codes match what the spinners now
                // show.
                currentTranslateFromCode = ((Item) fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
                currentTranslateToCode = ((Item) toLanguagesSpinner.getSelectedItem()).getLanguageCode();
                GingerAnalytics.getInstance().sendEvent("translate", "target_language", currentTranslateToCode);

                // Only a touch-driven change with input present retranslates, and not while a
                // request is running; the flag is cleared after that check.
                if (txtInput.getText().length() > 0 && iTranslateOnLangChange) {
                    if (!iTranslating) {
                        translate(txtInput.getText().toString());
                    }

                    iTranslateOnLangChange = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Marks the next target selection as made by the user; returning false lets the spinner
        // still open.
        toLanguagesSpinner.setOnTouchListener((view, event) -> {
            iTranslateOnLangChange = true;
            return false;
        });

        fromLanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips selections flagged as programmatic, such as the first one after the
                // adapter is set or one made by setFromLangByCode.
                if (autoDetectSpinnerChange) {
                    autoDetectSpinnerChange = false;
                    return;
                }


                String fromLang = ((Item) fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
                String toLang = ((Item) toLanguagesSpinner.getSelectedItem()).getLanguageCode();
                // Mirror of the target listener: a clash moves the target to the previous source,
                // falling back to en or fr.
                if (fromLang.equals(toLang)) {
                    String previousLang = getPreviousLanguage(true, toLang);
                    setLanguageToSpinner(toLanguagesSpinner, previousLang);
                }
                String item = ((Item) fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
                // The "Detect language" row has an empty code, so choosing it turns on detection
                // mode and choosing any language turns it off.
                detectionModeFlag = (item.equals(""));
                currentTranslateFromCode = ((Item) fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
                currentTranslateToCode = ((Item) toLanguagesSpinner.getSelectedItem()).getLanguageCode();
                GingerAnalytics.getInstance().sendEvent("translate", "source_language", currentTranslateFromCode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Sets the controls without animation before the restored text is applied; null restored
        // values leave both fields empty.
        setButtonsVisibilityUponText(false);
        txtInput.setText(txtTypingContent);
        lblTranslation.setText(lblTranslationContent);

        setLoadingState(false);

        // If another page left text in AppData, it is put into the input and translated.
        processTextFromWritePage();

        premiumBar = (CardView) findViewById(R.id.premiumBar);
        // The premium bar opens the upgrades screen.
        premiumBar.setOnClickListener(view -> {
            Intent premiumActivity = new Intent(getActivity(), UpgradesActivity.class);
            getActivity().startActivity(premiumActivity);
        });

        return iContentView;
    }

    /**
     * Clears input and result and brings the keyboard back; clearing the input also fires the
     * input watcher, which hides the translate controls.
     */
    private void onClearSourceText()
    {
        GingerAnalytics.getInstance().sendEvent("translate", "clear", "tap");

        txtInput.setText("");
        lblTranslation.setText("");
        Utils.showKeyboard(getContext(), txtInput, true);
    }

    /**
     * Returns the earlier content view only when its input field still holds text; with an empty
     * field it returns null so the caller inflates a fresh layout.
     */
    private View getPreviousView() {
        View prevView = reuseContentView();
        if (prevView != null)
        {
            // With ads turned off, the ad placeholder is removed from the reused view.
            if(!Definitions.ENABLE_ADS) {
                AdsUtils.removePlaceholder(prevView);
            }
            EditText editText = (EditText) prevView.findViewById(R.id.txtTyping);
            if (!editText.getText().toString().isEmpty()) {
                return prevView;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Does nothing when AppData holds null or empty text; the work is posted to the input view so
     * it runs on the UI thread after the current pass.
     */
    private void processTextFromWritePage() {
        if(AppData.getInstance().getCurrentText() != null && !AppData.getInstance().getCurrentText().isEmpty())
        {
            txtInput.post(() -> {
                txtInput.setText(AppData.getInstance().getCurrentText());
                translateButtonClick();
            });
        }
    }

    /**
     * Requires both that the main fragment is in hub result mode and that this app's input method
     * is the default one.
     */
    private boolean isInHubResultMode() {
         return getMainActivity().getMainFragment().isInHubResultMode() && InputMethodUtils.isDefault(getContext());
    }

    /**
     * True when the main fragment opened this screen from the editor's contextual Translate
     * option.
     */
    private boolean isInContextualMenuMode() {
        return getMainActivity().getMainFragment().getContextualMenuMode() == GingerEditText.ContextualMenuOptions.Translate;
    }

    /**
     * Hides the keyboard first, then refuses with a toast while a request is running; empty input
     * sends nothing. The analytics value is the input length, e.g. "42".
     */
    private void translateButtonClick() {
        Utils.hideKeyboard(getActivity(), txtInput);

        if (isTranslatingWithToast()) {
            return;
        }
        if (txtInput.getText().length() > 0) {
            translate(txtInput.getText().toString());
            GingerAnalytics.getInstance().sendEvent("translate", "translate", String.valueOf(txtInput.getText().length()));
        }
    }

    /**
     * One spinner row: a display name and a language code. toString returns the name so the
     * spinner's closed view shows it; the title row carries the code "title" and the detect row
     * the empty code.
     */
    private class Item {
        boolean isTitle = false;
        private final String iLangName;
        private final String iLangCode;


        public Item(String name, String code) {
            iLangName = name;
            iLangCode = code;
        }

        public String getLanguageName() {
            return iLangName;
        }

        @Override
        public String toString() {
            return iLangName;
        }

        public String getLanguageCode() {
            return iLangCode;
        }


    }

    /**
     * Adapter in which position 0 is a disabled title header and every other position a language
     * row. Item ids are hashes of the language codes, which setLanguageToSpinner matches against.
     */
    public class LanguageAdapter extends ArrayAdapter<Item> {
        ArrayList<Item> iItems;
        final int ITEM_TITLE_ID = 0;
        final int ITEM_LANG_ID = 1;
        final int ITEMS_TYPES_COUNT = 2;
        private final boolean iIsFromSpinner;

        /**
         * isFromSpinner decides which spinner's current selection the drop-down marks.
         */
        public LanguageAdapter(Activity context, int resourceId, ArrayList<Item> items, boolean isFromSpinner) {
            super(context, resourceId, items);
            iItems = items;
            iIsFromSpinner = isFromSpinner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return iItems.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the code's String hash, e.g. "en" gives 101 * 31 + 110 = 3241; the detect
            // row's empty code gives 0.
            return iItems.get(position).getLanguageCode().hashCode();
        }

        @SuppressLint("InflateParams")
        public View getDropDownView(int position, View spinnerView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Item item = iItems.get(position);
            View view = spinnerView;

            if (getItemViewType(position) == ITEM_TITLE_ID) {
                view = inflater.inflate(R.layout.spinner_sub_title, parent, false);
                final TextView lbl = (TextView) view.findViewById(R.id.spinnerSubTitle);
                lbl.setText(item.getLanguageName());
            }
            else if (getItemViewType(position) == ITEM_LANG_ID) {
                String selectedValue;
                if (iIsFromSpinner) {
                    selectedValue = ((Item)fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
                } else {
                    selectedValue = ((Item)toLanguagesSpinner.getSelectedItem()).getLanguageCode();
                }

                view = inflater.inflate(R.layout.spinner_item, parent, false);
                if (item != null) {


                    TextView lblKey = (TextView) view.findViewById(R.id.lblTranslationLanguage);
                    ImageView img = (ImageView) view.findViewById(R.id.imageSelectedLang);

                    if (lblKey != null) {
                        lblKey.setText(item.getLanguageName());
                    }

                    if (selectedValue.equals(item.getLanguageCode())) {
                        img.setVisibility(View.VISIBLE);
                        lblKey.setTextColor(getResources().getColor(R.color.primary_color));

                    }

                    if (item.iLangName.equals("Detect language")) {
                        img.setVisibility(View.GONE);
                    }

                }
            }

            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Two row types, title and language, with the count worked out by
            // Utils.getViewTypeCountForSpinner.
            return Utils.getViewTypeCountForSpinner(ITEMS_TYPES_COUNT);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first row is the title; the type comes from the position, not from
            // Item.isTitle.
            if (position == 0) {
                return ITEM_TITLE_ID;
            }

            return ITEM_LANG_ID;
        }

        @Override
        public boolean isEnabled(int position) {
            // Makes the title header unselectable.
            return position != 0;
        }
    }

    /**
     * Both adapters must be attached before the saved codes are selected, because
     * setLanguageToSpinner searches the adapter's item ids.
     */
    private void initLanguagesSpinners() {
        iLanguagesFrom = getLanguagesList(true);
        iLanguagesTo = getLanguagesList(false);

        LanguageAdapter spinnerFromAdapter = new LanguageAdapter(iMainActivity, R.layout.spinner_title, iLanguagesFrom, true);
        fromLanguagesSpinner.setAdapter(spinnerFromAdapter);

        LanguageAdapter spinnerToAdapter = new LanguageAdapter(iMainActivity, R.layout.spinner_title, iLanguagesTo, false);
        toLanguagesSpinner.setAdapter(spinnerToAdapter);
        setLanguageToSpinner(fromLanguagesSpinner, loadFromLanguage());
        setLanguageToSpinner(toLanguagesSpinner, loadToLanguage());
    }

    /**
     * Places the banner ad once the view exists; onDestroyView removes it again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdsUtils.putAd(
            iContentView,
            "PLACEMENT_ID_TRANSLATE_PAGE_BANNER",
            "TranslationPage",
            1,
            null
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdsUtils.removeAd(iContentView);
    }

    /**
     * If the service is not ready, a loading dialog is shown and initialisation starts; the init
     * listener later builds the spinners and calls onResumeContrinue. Otherwise the screen
     * continues at once.
     */
    @Override
    public void onResume() {
        super.onResume();

        GingerAnalytics.getInstance().sendEvent("translate", "open", "");

        if (!iTranslateServiceBeenInit) {
            showLoadingDialog();
            TranslateService.init(iTranslateServiceInitListener);
        } else {
            onResumeContrinue();
        }

        setKeyboardInputType();
        setSpinnersOnToolbarVisiblity(true);

        if (!Definitions.ENABLE_ADS) {
            AdsUtils.removePlaceholder(getView());
        }
    }

    /**
     * Chooses where the spinners live. On a phone in landscape the toolbar container is shown and
     * the in-layout row hidden; otherwise the reverse. If the toolbar or either container is
     * missing, the layout row is used.
     */
    private void setSpinnersOnToolbar() {
        phabletLandscapeMode = Utils.isLandsacpeMode(iContext) && !Utils.isTabletLarge(iContext);

        Toolbar toolbar = iMainActivity.findViewById(R.id.main_fragment_toolbar);
        if (toolbar != null) {
            LinearLayout toolbarContainer = toolbar.findViewById(R.id.LangaugeLayoutToolbar);
            LinearLayout LangaugeLayoutContainer = iContentView.findViewById(R.id.LangaugeLayout);

            if (toolbarContainer != null && LangaugeLayoutContainer != null) {
                linearLayoutSpinnersContainer = phabletLandscapeMode ? toolbarContainer : LangaugeLayoutContainer;
                toolbarContainer.setVisibility(phabletLandscapeMode ? View.VISIBLE : View.GONE);
                LangaugeLayoutContainer.setVisibility(phabletLandscapeMode ? View.GONE : View.VISIBLE);
            }
        }

        if (linearLayoutSpinnersContainer == null) {
            linearLayoutSpinnersContainer = iContentView.findViewById(R.id.LangaugeLayout);
        }
    }

    /**
     * Only acts in phablet landscape mode: onResume shows the toolbar spinners and onStop hides
     * them, so they do not stay on the toolbar after this screen stops.
     */
    private void setSpinnersOnToolbarVisiblity(boolean isOn) {
        if(phabletLandscapeMode){
            Toolbar toolbar = iMainActivity.findViewById(R.id.main_fragment_toolbar);
            if (toolbar != null) {
                LinearLayout toolbarContainer = toolbar.findViewById(R.id.LangaugeLayoutToolbar);
                if (toolbarContainer !=null)
                {
                    if (isOn) {
                        toolbarContainer.setVisibility(View.VISIBLE);
                    } else {
                        toolbarContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Pending text is shown with the cursor at its end, translated, and then cleared so a later
     * resume does not repeat it. Without pending text, the keyboard is shown only when ads are
     * turned off. The analytics screen name is then set from the current codes.
     */
    public void onResumeContrinue() {
        if (Utils.hasContent(iTextToTranslate)) {
            txtInput.setText(iTextToTranslate);
            txtInput.setSelection(iTextToTranslate.length());
            translate(iTextToTranslate);
            iTextToTranslate = "";
        } else if(!Definitions.ENABLE_ADS) {
            showKeyboardOnFullScreen(txtInput);
        }

        GingerAnalytics.getInstance().setScreenName(getScreenNameForAnalytics());
    }

    /**
     * Tablets pan the window for the keyboard and other devices resize it; both leave the
     * keyboard's current shown state alone.
     */
    @Override
    public int getSoftInputMode() {
        if (isOnTabletMode()) {
            return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        } else {
            return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }
    }

    /**
     * Reapplies the input type when focus returns, since the default input method may have changed
     * meanwhile.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            setKeyboardInputType();
    }

    /**
     * Saves both spinner choices so initLanguagesSpinners can restore them next time.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveFromSpinnerLanguage();
        saveToSpinnerLanguage();
    }

    /**
     * Init callbacks. On success the screen is marked ready, the spinner setup is posted to the UI
     * thread, and a translate tap is posted with a 1 ms delay after it, so any input present is
     * translated. On failure the spinners are still built and the screen continues.
     */
    TranslateService.OnInit iTranslateServiceInitListener = new TranslateService.OnInit() {
        @Override
        public void onInitSuccess() {
            iTranslateServiceBeenInit = true;
            initSpinnersAndContinue();
            Runnable myRunnable = () -> translateButtonClick();
            Handler myHandler = new Handler();
            myHandler.postDelayed(myRunnable, 1);
        }

        @Override
        public void onInitFailure(Throwable err) {
            iTranslateServiceBeenInit = false;
            initSpinnersAndContinue();
        }

        private void initSpinnersAndContinue() {
            // Nothing happens once the fragment is detached.
            if (!isAdded()) {
                return;
            }

            // Posted through a view so hiding the dialog, filling the spinners and continuing run
            // on the UI thread.
            btnSwitchLang.post(() -> {
                hideLoadingDialog();
                initLanguagesSpinners();
                onResumeContrinue();
            });
        }
    };


    /**
     * Only stores the text; it is shown and translated on the next onResumeContrinue.
     */
    public void setTextToTranslate(String textToTranslate) {
        iTextToTranslate = textToTranslate;
    }

    /**
     * The switch button is handled first, with or without a result. The other buttons do nothing
     * while a request runs or the trimmed result is empty. Copy takes the whole trimmed result
     * when send-back is visible, otherwise the selected part or the whole label text. Send-back
     * asks through CopyDialog; on confirm it either hands the text to the editor (directly on
     * tablets, by reopening the editor on phones) or finishes the activity.
     */
    public void onClick(View view) {
        if (view == btnSwitchLang) {
            if (!isTranslatingWithToast()) {
                GingerAnalytics.getInstance().sendEvent("translate", "reverse", "tap");
                onSwitchLang();
            }
            return;
        }
        if (iTranslating) {
            return;
        }

        String text = lblTranslation.getText().toString().trim();
        if (Utils.isEmpty(text)) {
            return;
        }
        if (view == btnCopy) {
            GingerAnalytics.getInstance().sendEvent("translate", "copy", "tap");
            String contextMenuResult = getSelectedTranslatedText();
            if (btnSendBack.isShown()) {
                Utils.copyTextIntoClipboard(
                        iContext,
                        text,
                        true,
                        "TranslationMenu",
                        "Translation");
            } else {
                AppLogic.copyText(
                        getMainActivity(),
                        contextMenuResult,
                        true,
                        "TranslationMenu",
                        "Translation");
            }
        } else if (view == btnShare) {
            GingerAnalytics.getInstance().sendEvent("translate", "share", "tap");
            AppUtils.shareText(iContext, text);
        } else if (view == btnSendBack) {
            String contextMenuResult = getSelectedTranslatedText();
            String sourceAppPackage = getMainActivity().getMainFragment().getHubSourceAppPackage();
            CopyDialog copyDialog = new CopyDialog(getMainActivity(), sourceAppPackage);
            copyDialog.showDialog(() -> {
                if (isInContextualMenuMode()) {
                    if (isOnTabletMode()) {
                        getMainActivity().getMainFragment().getEditorFragment().updateEditorText(contextMenuResult);
                        getMainActivity().getMainFragment().setContextualMenuMode(null);
                    } else {
                        getMainActivity().getMainFragment().setContextualMenuResult(contextMenuResult);
                        getMainActivity().getMainFragment().openEditorFragment();
                    }
                } else {
                    getActivity().finish();
                }
            }, null);
        }
    }

    /**
     * Enables or disables the result actions and the result label together.
     */
    private void enableButtons(boolean iEnable) {
        btnCopy.setEnabled(iEnable);
        btnShare.setEnabled(iEnable);
        btnSendBack.setEnabled(iEnable);
        lblTranslation.setEnabled(iEnable);
    }

    /**
     * Builds a spinner list: row 0 is a "from" or "to" title, the source list adds "Detect
     * language" with an empty code at row 1, then one row per service language. With 3 service
     * languages the source list has 5 rows. If the service is not ready, only the fixed rows are
     * returned and a no-connection toast is shown.
     */
    public ArrayList<Item> getLanguagesList(boolean from) {
        ArrayList<Item> languagesArray = new ArrayList<Item>();

        Item title = new Item(iContext.getString((from) ? R.string.translate_from : R.string.translate_to), "title");
        title.isTitle = true;
        languagesArray.add(title);

        if(from) {
            languagesArray.add(new Item("Detect language", ""));
        }

        if (TranslateService.beenInit()) {
            List<Language> list = TranslateService.getLanguagesForTranslation();

            for (Language lang : list) {
                languagesArray.add(new Item(lang.languageName, lang.languageCode));
                Log.i(TAG, lang.languageCode);
            }

            Log.i(TAG, "Array size: " + list.size());
            Log.i(TAG, "languagesArray size: " + languagesArray.size());
        } else {
            ToastCentered.makeText(iContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_LONG).show();
        }

        return languagesArray;
    }

    /**
     * Swaps source and target. A detect or empty source cannot be swapped and gives a toast; a
     * missing target does nothing. Both selections go through setLanguageToSpinner, so the spinner
     * listeners see the new codes.
     */
    private void onSwitchLang() {
        Item fromCode = (Item) fromLanguagesSpinner.getSelectedItem();

        if (fromCode == null || Utils.isEmpty(fromCode.getLanguageCode()) || fromCode.getLanguageCode().equals("")) {
            ToastCentered.makeText(iContext, R.string.auto_language_can_not_be_switched, Toast.LENGTH_SHORT).show();
            return;
        }

        Item toCode = (Item) toLanguagesSpinner.getSelectedItem();
        if (toCode == null || Utils.isEmpty(toCode.getLanguageCode())) {
            return;
        }

        setLanguageToSpinner(fromLanguagesSpinner, toCode.getLanguageCode());
        setLanguageToSpinner(toLanguagesSpinner, fromCode.getLanguageCode());
    }

    /**
     * Updates the matching current-code field first, even if the code is then not found, and
     * selects the first row whose id equals the code's hash; with no match the selection stays.
     * languageCode must not be null.
     */
    private void setLanguageToSpinner(Spinner langSpinner, String languageCode) {
        if(langSpinner == fromLanguagesSpinner )
            currentTranslateFromCode = languageCode;
        else if(langSpinner == toLanguagesSpinner )
            currentTranslateToCode = languageCode;

        for (int i = 0; i < langSpinner.getAdapter().getCount(); ++i) {
            if (languageCode.hashCode() == langSpinner.getAdapter().getItemId(i)) {
                langSpinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Premium users send the whole text, others at most 150 characters: a 200-character input
     * sends its first 150. Offline use only shows a toast. In detection mode, or with an empty
     * source code, a detection request is sent instead and onDetectionSuccess translates
     * afterwards; otherwise the translation request is sent and the keyboard is hidden 200 ms
     * later.
     */
    private void translate(String text) {
        int maxTextLength = PurchasesManager.isUserPremium(getContext()) ? text.length() : LIMITED_CHAR_FOR_FREE_USERS +100;
        if(text.length() > maxTextLength)
            text = text.substring(0, maxTextLength);

        try {
            if (!NetworkUtils.isOnline(iContext)) {
                ToastCentered.makeText(iContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_LONG).show();
                return;
            }

            Item fromCode = (Item) fromLanguagesSpinner.getSelectedItem();
            Item toCode = (Item) toLanguagesSpinner.getSelectedItem();
            // Records the request with both languages' display names.
            trackBI_TranslationRequest(text, fromCode.toString(), toCode.toString());

            iTranslating = true;
            setLoadingState(true);
            String fCodeS = (detectionModeFlag) ? null : fromCode.getLanguageCode();
            if (fCodeS == null || fCodeS.isEmpty()) {
                // in automatic language detection mode
                detectionModeFlag = true;
                // Detection, not translation, is now pending, so the busy flag is dropped while
                // the loading view stays up until a detection callback hides it.
                iTranslating = false;
                detectLang();
            }
            else {
                TranslateService.getInstance().doTranslationFromToLanguage(fCodeS, toCode.getLanguageCode(), this, text);
                rootView.postDelayed(() -> getMainActivity().getMainFragment().hideKeyboard(), 200);
            }

        }
        catch (Exception error) {
            // Any exception is printed and the call ends without a result.
            error.printStackTrace();
        }
    }

    /**
     * Chooses the message by whether the error text mentions the auto-detect failure, then hides
     * loading and clears the result.
     */
    public void onTranslationError(String err) {
        iTranslating = false;
        if (err != null && err.contains("AutoDetectLanguageFailedException")) {
            ToastCentered.makeText(iContext, getMainActivity().getString(R.string.translate_error_no_autodetect), Toast.LENGTH_SHORT).show();
        } else {
            ToastCentered.makeText(iContext, getMainActivity().getString(R.string.translate_error), Toast.LENGTH_SHORT).show();
        }

        setLoadingState(false);
        lblTranslation.setText("");
    }

    /**
     * Loading and the busy flag are reset before the attach check, so they are reset even if the
     * fragment is gone. The result is cleaned, shown and counted, the source spinner follows the
     * language the service reports, and the free-user limits are applied last.
     */
    public void onTranslationSuccess(String translatedText, String fromLangCode, String origTextToTranslate) {
        setLoadingState(false);
        iTranslating = false;
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (translatedText != null) {
            // Trims, drops one leading dot, and trims again: " .Hola " gives "Hola".
            translatedText = translatedText.trim();
            // strip a leading "." from the result
            if (!translatedText.isEmpty() && translatedText.charAt(0) == '.') {
                translatedText = translatedText.substring(1);
            }

            translatedText = translatedText.trim();
        }

        if(Utils.hasContent(translatedText)) {
            Item spinnerItem = (Item)toLanguagesSpinner.getSelectedItem();
            // A one-word result in English is lowercased, so "Hello" becomes "hello".
            if(spinnerItem != null  && spinnerItem.iLangCode != null && spinnerItem.iLangCode.equalsIgnoreCase("en")) {
                String[] words = GingerTextUtils.getWordsFromSentence(translatedText);
                if(words != null && words.length == 1) {
                    translatedText = translatedText.toLowerCase(Locale.ENGLISH);
                }
            }
        }

        lblTranslation.setText(translatedText);
        // Each success is reported as feature usage, and the stored translation count grows by one
        // and is saved.
        AppController.getInstance().onFeatureUsage();
        Pref.getPref().setTranslationsCount(Pref.getPref().getTranslationsCount() + 1);
        Pref.getPref().savePreferences(getContext());

        String currentSelectedToLangCode = ((Item) toLanguagesSpinner.getSelectedItem()).getLanguageCode();
        if (fromLangCode != null) {
            // If the reported source equals the current target, the source spinner takes that
            // code, the target moves to fr (for en) or en, the count increment is undone and the
            // input is translated again. For example, English text with target en ends up
            // translated to French.
            if (fromLangCode.equals(currentSelectedToLangCode)){
                setFromLangByCode(fromLangCode);
                String tempToLanguage = fromLangCode.equals("en") ? "fr" : "en";

                setLanguageToSpinner(toLanguagesSpinner, tempToLanguage);
                Pref.getPref().setTranslationsCount(Pref.getPref().getTranslationsCount() - 1);
                Pref.getPref().savePreferences(getContext());
                if (txtInput.getText().length() > 0) {
                    translate(txtInput.getText().toString());
                }
            } else {
                setFromLangByCode(fromLangCode);
            }
        }

        // Non-paying users: input of 150 or more characters shows the premium bar, and 50 or more
        // stored translations switch to the limited view. Paying users get the bar hidden and the
        // normal view.
        if (!PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.unlimited_translation.") && ! Pref.getPref().isUserPremium(getContext())) {
            if (txtInput.getText().length() >= TRANSLATE_CHARACTERS_LIMIT) {
                premiumBar.setVisibility(View.VISIBLE);
            }
            if (Pref.getPref().getTranslationsCount() >= LIMITED_CHAR_FOR_FREE_USERS) {
                setTranslateScreenState(TranslateScreenState.LIMITED_BUTTON);

            } else {
                setTranslateScreenState(TranslateScreenState.NORMAL);
            }
        } else {
            premiumBar.setVisibility(View.GONE);
            setTranslateScreenState(TranslateScreenState.NORMAL);
        }
    }

    /**
     * Clears loading, the busy flag and the result, and explains with a toast.
     */
    public void onUnrecognizedLanguage() {
        setLoadingState(false);
        iTranslating = false;
        lblTranslation.setText("");
        ToastCentered.makeText(iContext, R.string.unable_to_translate_unrecognized_language, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the target code under "translate-lang-to"; commit() writes synchronously. Does
     * nothing before the spinner exists or has a selection.
     */
    public void saveToSpinnerLanguage() {
        if (toLanguagesSpinner == null || toLanguagesSpinner.getSelectedItem() == null) {
            return;
        }

        String value = ((Item) toLanguagesSpinner.getSelectedItem()).getLanguageCode();
        SharedPreferences settings = iContext.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("translate-lang-to", value);
        editor.commit();
    }

    /**
     * Returns the stored target code, defaulting to en on first use.
     */
    public String loadToLanguage() {
        SharedPreferences settings = iContext.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
        return settings.getString("translate-lang-to", "en");
    }

    /**
     * Stores the source code under "translate-lang-from"; with "Detect language" selected this is
     * the empty string.
     */
    public void saveFromSpinnerLanguage() {
        if (fromLanguagesSpinner == null || fromLanguagesSpinner.getSelectedItem() == null) {
            return;
        }

        String value = ((Item) fromLanguagesSpinner.getSelectedItem()).getLanguageCode();
        SharedPreferences settings = iContext.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("translate-lang-from", value);
        editor.commit();
    }

    /**
     * Returns the stored source code; a missing value gives "" and a stored "AUTO" is also mapped
     * to "", both of which select the detect row.
     */
    public String loadFromLanguage() {
        SharedPreferences settings = iContext.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
        String translateLanaguge = settings.getString("translate-lang-from", "");
        if(translateLanaguge == null || !translateLanaguge.equals("AUTO")) {
            return translateLanaguge;
        }

        return "";
    }

    /**
     * Shows three frames in turn, 375 ms apart (1000 * 3 / 8), cycling 0, 1, 2, 0. The loop stops
     * itself once the loading layout is no longer visible and clears the started flag so the next
     * request can start it again.
     */
    private void startLoadingAnimation() {
        if (iLoadingAnimationStarted) {
            return;
        }

        iLoadingAnimationStarted = true;

        final int[] res =
                new int[]{R.drawable.ginger_sdk_cp_process_indicator_translate_1_app, R.drawable.ginger_sdk_cp_process_indicator_translate_2_app, R.drawable.ginger_sdk_cp_process_indicator_translate_3_app};
        layoutLoading.post(new Runnable() {
            int i = 0;

            public void run() {
                if (layoutLoading.getVisibility() == View.VISIBLE) {
                    imageLoading.setBackgroundResource(res[i]);
                    layoutLoading.postDelayed(this, 1000 * 3 / 8);
                    i++;
                    if (i == res.length) {
                        i = 0;
                    }
                } else {
                    iLoadingAnimationStarted = false;
                }
            }
        });
    }

    /**
     * Hides the loading layout when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setLoadingState(false);
    }


    /**
     * In portrait on Lollipop or newer, the action bar loses its elevation and the language row
     * gets the action-bar elevation instead, so the shadow falls below the row.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!Utils.isLandsacpeMode(iContext)) {
            if (iMainActivity != null && iMainActivity.getSupportActionBar() != null && Utils.isOnLollipop()) {
                iMainActivity.getSupportActionBar().setElevation(0);
                iContentView
                        .findViewById(R.id.LangaugeLayout)
                        .setElevation(getResources().getDimension(R.dimen.action_bar_elevation));
            }
        }
    }

    /**
     * Hides the toolbar spinners when the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        setSpinnersOnToolbarVisiblity(false);
    }

    /**
     * Shows or hides the translate controls depending on whether there is input text.
     */
    private void setButtonsVisibilityUponText(boolean animate) {
        boolean hasText = (txtInput.length() != 0);

        if (btnTranslate != null) {
            // The translate button's enabled state serves as the last known "has text" state. With
            // animate, the controls change and fade only on a transition, such as typing the first
            // character or deleting the last; without animate the state is applied outright.
            boolean visibilityChanged = (btnTranslate.isEnabled() != hasText);

            if (!animate || visibilityChanged) {
                btnTranslate.setEnabled(hasText);
                btnTranslate.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
                translateBottomPartToolbar.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);

                if (animate) {
                    Animation anim =
                            AnimationUtils.loadAnimation(getContext(), (hasText) ? android.R.anim.fade_in : android.R.anim.fade_out);
                    btnTranslate.startAnimation(anim);

                    Animation translateLayoutAnim = AnimationUtils.loadAnimation(getContext(), (hasText) ? android.R.anim.fade_in : android.R.anim.fade_out);
                    translateBottomPartToolbar.startAnimation(translateLayoutAnim);
                }
            }
        }

        // The menu's translate item follows the same rule.
        Menu menu = iMainActivity.getMainFragment().getMenu();
        if (menu != null) {
            MenuItem btn = menu.findItem(R.id.action_translate_go);
            if (btn != null) {
                btn.setEnabled(hasText);
            }
        }

        if(btnClearText != null) {
            // The clear button is dimmed to 40% opacity when there is nothing to clear.
            btnClearText.setAlpha(hasText ? 1.0f : 0.4f);
        }
    }

    /**
     * While loading, the result is INVISIBLE rather than GONE, so it keeps its space under the
     * loading layout.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            layoutLoading.setVisibility(View.VISIBLE);
            lblTranslation.setVisibility(View.INVISIBLE);
            startLoadingAnimation();
        } else {
            layoutLoading.setVisibility(View.GONE);
            lblTranslation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops both the stored texts and the texts in the views, if the views exist.
     */
    @Override
    protected void clearFragmentData()
    {
        txtTypingContent = null;
        if (txtInput != null)
        {
            txtInput.setText("");
        }

        lblTranslationContent = null;
        if (lblTranslation != null)
        {
            lblTranslation.setText("");
        }
    }

    @Override
    public EditText getFragmentEditText() {
        return txtInput;
    }

    /**
     * Returns the busy flag, showing a toast when it is set, so callers can stop early.
     */
    private boolean isTranslatingWithToast() {
        if (iTranslating) {
            ToastCentered.makeText(iContext, R.string.translating_in_progress, Toast.LENGTH_SHORT).show();
        }

        return iTranslating;
    }

    /**
     * Only sets the side margins of the parent view: zero in landscape, the tablet side margin
     * otherwise.
     */
    @Override
    protected void onInitViewColors(boolean landscapeMode, View masterViewRef, Resources res) {
        View parent = iContentView.findViewById(R.id.parent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();

        if (landscapeMode) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        else {
            layoutParams.leftMargin = layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.right_left_margins_for_tablets);
        }
    }

    /**
     * Builds a map of request details: character count, token count from splitting on single
     * whitespace characters ("good morning" gives 2), and both language names. A failure there is
     * logged and does not stop the usage event sent after it.
     */
    private void trackBI_TranslationRequest(String text, String originalLanguage, String destinationLanguage) {
        try {
            String[] words = text.split("\\s");
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "TranslationRequest");
            map.put("ServiceProvider", "bing");
            map.put("CharsNum", Integer.toString(text.length()));
            map.put("TokenNum", Integer.toString(words.length));
            map.put("OriginalLanguage", originalLanguage);
            map.put("DestinationLanguage", destinationLanguage);

        } catch (Throwable error) {
            Log.e(TAG, "Unable to generate BI event for TranslationRequest !", error);
        }

        GingerAnalytics.getInstance().sendEvent("Usage", "TranslateText", "", null);
    }

    /**
     * Saves a marker flag and both texts; when the views are gone, the stored content is saved
     * instead.
     */
    @Override
    public void onSaveInstanceStateForFragment(Bundle outState) {
        super.onSaveInstanceStateForFragment(outState);
        outState.putBoolean(TranslateFragment.class.getSimpleName(), true);
        outState.putString(TranslateFragment.class.getSimpleName() + ".txtTyping.text",
                txtInput != null ? txtInput.getText().toString() : txtTypingContent);
        outState.putString(TranslateFragment.class.getSimpleName() + ".lblTranslation.text",
                lblTranslation != null ? lblTranslation.getText().toString() : lblTranslationContent);
    }

    /**
     * Ignored unless the marker flag is present. Texts are kept in fields and put into the views
     * at once if they exist; otherwise onCreateView applies them.
     */
    @Override
    public void restoreInstanceStateForFragment(Bundle savedInstanceState) {
        if (!savedInstanceState.getBoolean(TranslateFragment.class.getSimpleName(), false)) {
            return;
        }

        txtTypingContent = savedInstanceState.getString(TranslateFragment.class.getSimpleName() + ".txtTyping.text");
        lblTranslationContent = savedInstanceState.getString(TranslateFragment.class.getSimpleName() + ".lblTranslation.text");

        if (isContentViewCreated()) {
            txtInput.setText(txtTypingContent);
            lblTranslation.setText(lblTranslationContent);
        }
    }

    /**
     * Both variants are multi-line and capitalise sentences; suggestions are turned off only when
     * this app's input method is the default.
     */
    private void setKeyboardInputType() {
        if(txtInput == null){
            return;
        }
        if(InputMethodUtils.isDefault(getMainActivity())) {
            txtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else {
            txtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
    }

    /**
     * Returns the selected part of the result, or the whole result when nothing is selected.
     */
    private String getSelectedTranslatedText() {
        if (isSelectingText()) {
            return lblTranslation.getText().toString().substring(lblTranslation.getSelectionStart(), lblTranslation.getSelectionEnd());
        } else {
            return lblTranslation.getText().toString();
        }
    }

    private boolean isSelectingText() {
        // A start of -1 means no selection, and a collapsed cursor (start equal to end) also
        // counts as no selection.
        return (lblTranslation.getSelectionStart() != -1 && lblTranslation.getSelectionStart() < lblTranslation.getSelectionEnd());
    }

    /**
     * Sends a detection request only in detection mode and with non-empty input; the answer comes
     * to onDetectionSuccess or onDetectionError.
     */
    private void detectLang() {
        if (txtInput != null && detectionModeFlag) {
            if (txtInput.getText().length() > 0) {
                TranslateService.getInstance().detectLanguage(txtInput.getText().toString(), (TranslationListener) this);
            }
        }
    }
    /**
     * The toast appears only if the loading view was showing, that is when translate() started the
     * detection; detection started by typing fails silently.
     */
    public void onDetectionError(String err) {
        boolean wasLoading = layoutLoading.getVisibility() == View.VISIBLE;
        iTranslating = false;
        setLoadingState(false);
        if (wasLoading) {
            ToastCentered.makeText(iContext, getMainActivity().getString(R.string.translate_error_no_autodetect), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Moves the source spinner to the detected code and saves it; if that clashes with the target,
     * the target moves to fr (for en) or en, and then the input is translated.
     */
    public void onDetectionSuccess(String fromLangCode) {

        String currentSelectedToLangCode = ((Item) toLanguagesSpinner.getSelectedItem()).getLanguageCode();
        setFromLangByCode(fromLangCode);

        if (currentSelectedToLangCode.equals(fromLangCode)) {
            String tempToLanguage = fromLangCode.equals("en") ? "fr" : "en";
            setLanguageToSpinner(toLanguagesSpinner, tempToLanguage);

        }
        translate(txtInput.getText().toString());
    }

    /**
     * Saves the code, then reads it back through loadFromLanguage (so "AUTO" becomes "") and
     * selects it while the listener-skip flag is set. The spinner is changed only when it already
     * has an adapter.
     */
    public void setFromLangByCode(String fromLangCode) {
        SharedPreferences settings = iContext.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("translate-lang-from", fromLangCode);
        editor.commit();
        if (fromLanguagesSpinner.getAdapter() != null) {
            autoDetectSpinnerChange = true;
            setLanguageToSpinner(fromLanguagesSpinner, loadFromLanguage());
            autoDetectSpinnerChange = false;
        }
    }

    /**
     * Uses style 1 when not full screen; otherwise uses the base fragment's style.
     */
    @Override
    protected int getFragmentStyle(boolean fullScreen) {

        if (!fullScreen) {
            return 1;
        }
        else {
            return super.getFragmentStyle(fullScreen);
        }

    }

    /**
     * Phablets in landscape get the menu with the translate action; other devices get the done
     * menu.
     */
    @Override
    public int getMenuResId()
    {
        if (Utils.isPhablet(iContext) && Utils.isLandsacpeMode(iContext)) {
            return R.menu.translate_menu;
        } else {
            return R.menu.done_menu;
        }
    }

    /**
     * Handles only the translate action, treating it like the translate button.
     */
    @Override
    public boolean onMenuButtonSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_translate_go)
        {
            translateButtonClick();
            return true;
        }

        return false;
    }

    /**
     * The translate action is enabled only when the input exists and holds text.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.action_translate_go);
        if (menuItem != null) {
            menuItem.setEnabled(txtInput != null && txtInput.length() != 0);
        }

    }

    /**
     * Opens the payment choice dialog for the correction bar feature, titled with the
     * translate-limit string.
     */
    private void onUpgrade(int clickId)
    {
        Utils.getPixelsFromDps(iContext, 6.0f);
        FeatureCapacityManager.Feature correctionBarFeature = FeatureCapacityManager.getInstance().correctionBarFeature;
        PurchasesManager pm = new PurchasesManager(iContext);
        pm.openCorrectionBarPaymentChoiceDialog(clickId, TAG, TAG, correctionBarFeature, null, 0, iContext.getString(R.string.choose_billing_title_translate_limit));
    }

    /**
     * Returns the last source code (for true) or the last target code (for false); when that code
     * is null or empty it falls back to en if currentValue is fr, else fr. With target fr and a
     * clash on fr, the fallback gives en.
     */
    private String getPreviousLanguage(Boolean isFromSpinner, String currentValue) {
        if (isFromSpinner) {
            if (currentTranslateFromCode != null && !currentTranslateFromCode.isEmpty() ) {
                return currentTranslateFromCode;
            } else if (currentValue.equals("fr")) {
                return "en";
            } else {
                return "fr";
            }
        } else {
            if (currentTranslateToCode != null && !currentTranslateToCode.isEmpty()) {
                return currentTranslateToCode;
            }  else if (currentValue.equals("fr")) {
                return "en";
            } else {
                return "fr";
            }
        }
    }

    /**
     * Records the back tap, then uses the base handling.
     */
    @Override
    public boolean onBackPressed() {
        GingerAnalytics.getInstance().sendEvent("translate", "back", "tap");
        return super.onBackPressed();
    }

    /**
     * Builds names such as "translate/en-fr"; an empty source gives "detect" and an empty target
     * "empty", e.g. "translate/detect-fr".
     */
    private String getScreenNameForAnalytics() {
        StringBuilder builder = new StringBuilder();
        builder.append("translate/");

        if (currentTranslateFromCode != null && !currentTranslateFromCode.isEmpty()) {
            builder.append(currentTranslateFromCode);
        } else {
            builder.append("detect");
        }

        builder.append("-");

        if (currentTranslateToCode != null && !currentTranslateToCode.isEmpty()) {
            builder.append(currentTranslateToCode);
        } else {
            builder.append("empty");
        }

        return builder.toString();
    }

    /**
     * NORMAL makes copy and share fully opaque and enabled, uses the normal text colour, and shows
     * send-back only in hub result or contextual menu mode. LIMITED_BUTTON dims and disables copy
     * and share, greys the text, cuts it short and hides send-back.
     */
    private void setTranslateScreenState (TranslateScreenState state)
    {
        switch(state)
        {
            case NORMAL:
                btnCopy.setAlpha(1.0f);
                btnShare.setAlpha(1.0f);
                btnCopy.setEnabled(true);
                btnShare.setEnabled(true);
                lblTranslation.setTextColor(getResources().getColor(R.color.lbl_text_color));
                if (isInHubResultMode() || isInContextualMenuMode()) {
                    btnSendBack.setVisibility(View.VISIBLE);
                } else {
                    btnSendBack.setVisibility(View.GONE);
                }
                break;
            case LIMITED_BUTTON:
                btnCopy.setAlpha(0.5f);
                btnShare.setAlpha(0.5f);
                btnCopy.setEnabled(false);
                btnShare.setEnabled(false);
                lblTranslation.setTextColor(getResources().getColor(R.color.lbl_text_color_disabled));
                limitText();
                btnSendBack.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cuts the shown result to 50 characters plus "...": an 80-character result becomes 53
     * characters, and one of 50 or fewer is left as it is.
     */
    private void limitText() {
        if (lblTranslation.getText().toString().length() > LIMITED_CHAR_FOR_FREE_USERS) {
            String text = lblTranslation.getText().toString();
            lblTranslation.setText(String.format("%s...", text.substring(0, LIMITED_CHAR_FOR_FREE_USERS)));
        }
    }
}
