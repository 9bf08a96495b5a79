/*
 * Binds the quick-settings buttons found in a given layout to actions and reports whether each
 * click was handled. setLayout looks up each button id and skips any that are missing. It shortens
 * single-word titles to one ellipsized line and registers this object as the click listener.
 * onClick maps each button to an action: sharing the app, opening the theme creator or the
 * upgrades screen, or sending a numeric command through openGingerAppWithCommand, which first
 * offers it to the CommandHandler and otherwise starts an activity by explicit intent. When an
 * action reports success, the command-handled Runnable runs, and translation first reads the
 * keyboard's current text and selection.
 */
package com.evvofen.widget.settingdialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.activities.IntentReversoContextApp;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.common.R;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.lib.ws.UnsWS;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.settings.GingerKeyboardSettings;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.GingerShareTextDialogListener;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.evvofen.android.internal.view.cp.GingerCandidateViewLogic;

import java.util.ArrayList;
import java.util.Vector;

public class KeyboardSettingsDialogLogic implements View.OnClickListener {
    public static final String BI_KEYBOARD_SETTINGS_NAME = "HubShortcutMenu";
    private static final String TAG = KeyboardSettingsDialogLogic.class.getSimpleName();
    private Context iContext;
    private View iViewLayout;
    private CommandHandler iCommandHandler;
    /**
     * Run after a click whose action returned true; the dialog passes a Runnable that dismisses
     * it.
     */
    private Runnable iCommandHandledListener;
    private View btnResizeKeyboard;
    private View btnThemes;
    private View btnMoreApps;
    private View btnTranslate;
    private View btnUpgrades;
    private View btnSettings;
    private View btnLanguages;
    private View btnSmartTyping;
    private View btnGingerPage;
    private View btnInvite;
    private View btnCreateTheme;

    /**
     * Set only through setKeyboardSettings; while null, the source editor id extra is left off the
     * intent.
     */
    private GingerKeyboardSettings iKeyboardSettings;

    private int iEnd;
    private int iStart;
    private boolean iUsePredefineRegion;
    private GingerCandidateView.ImeTextContext iTextContext;
    private GingerCandidateViewLogic.TextContextInterface iTextContextEx;
    private String iBiAppToolName = null;
    /**
     * Location string handed to the upgrades screen.
     */
    String iBILocation = "";

    /**
     * Location passed to the theme creator, KB_QUICK_SETTINGS unless setCreateThemeScreenLocation
     * replaces it.
     */
    private AppUtils.OpenCreateThemeScreenLocation iCreateThemeScreenLocation = AppUtils.OpenCreateThemeScreenLocation.KB_QUICK_SETTINGS;
    private Vector<View> oprationsOnText = new Vector<>();

    /**
     * Binds no layout, so no buttons are found. onClick only matches views later passed to the
     * setters, and the caller must register the listener itself; the public openGingerStore and
     * openCreateTheme still work.
     */
    public KeyboardSettingsDialogLogic(Context context, String aLocation) {
        iContext = context;
        iBILocation = aLocation;
    }

    /**
     * A null layout throws at once because setLayout needs it to look up every button.
     */
    public KeyboardSettingsDialogLogic(View aViewLayout, Runnable aCommandHandledListener, String aLocation) {
        if (aViewLayout == null)
            throw new NullPointerException("Unable to build GingerAppViewLogic, aViewLayout == null !");

        iContext = aViewLayout.getContext();
        iViewLayout = aViewLayout;
        iCommandHandledListener = aCommandHandledListener;
        iBILocation = aLocation;
        setLayout();
    }

    /**
     * Like the setters below, this only replaces the view that onClick compares against; no click
     * listener is registered on the new view.
     */
    public void setBtnCreateTheme(View aBtnCreateTheme) {
        btnCreateTheme = aBtnCreateTheme;
    }

    public void setBtnThemes(View aBtnThemes) {
        btnThemes = aBtnThemes;
    }

    public void setBtnInvite(View aBtnInvite) {
        btnInvite = aBtnInvite;
    }

    public void setBtnSettings(View aBtnSettings) {
        btnSettings = aBtnSettings;
    }

    public void setBtnLanguages(View aBtnLanguages) {
        btnLanguages = aBtnLanguages;
    }

    public void setBtnSmartTyping(View aBtnSmartTyping) {
        btnSmartTyping = aBtnSmartTyping;
    }

    public void setBtnGingerPage(View aBtnGingerPage) {
        btnGingerPage = aBtnGingerPage;
    }

    public void setBtnResizeKeyboard(View aBtnResizeKeyboard) {
        btnResizeKeyboard = aBtnResizeKeyboard;
    }

    /**
     * Any lookup may return null when the inflated layout lacks that button. Every later step
     * checks for null, so a layout may hold any subset of the eleven buttons.
     */
    private void setLayout() {

        btnInvite = iViewLayout.findViewById(R.id.btnTellAFriend);
        btnThemes = iViewLayout.findViewById(R.id.btnThemes);
        btnSettings = iViewLayout.findViewById(R.id.btnSettings);
        btnCreateTheme = iViewLayout.findViewById(R.id.btnCreateTheme);
        btnLanguages = iViewLayout.findViewById(R.id.btnLanguages);
        btnSmartTyping = iViewLayout.findViewById(R.id.btnSmartTyping);
        btnGingerPage = iViewLayout.findViewById(R.id.btnGingerPage);
        btnResizeKeyboard = iViewLayout.findViewById(R.id.btnResize);
        btnTranslate = iViewLayout.findViewById(R.id.btnTranslate);
        btnMoreApps = iViewLayout.findViewById(R.id.btnMoreApps);
        btnUpgrades = iViewLayout.findViewById(R.id.btnUpgrades);

        // Collects each present button's lblTitle child; a button without one adds null, which
        // initTextLines skips.
        ArrayList<TextView> textViews = new ArrayList<TextView>();
        if (btnInvite != null)
            textViews.add((TextView) btnInvite.findViewById(R.id.lblTitle));
        if (btnThemes != null)
            textViews.add((TextView) btnThemes.findViewById(R.id.lblTitle));
        if (btnSettings != null)
            textViews.add((TextView) btnSettings.findViewById(R.id.lblTitle));
        if (btnCreateTheme != null)
            textViews.add((TextView) btnCreateTheme.findViewById(R.id.lblTitle));
        if (btnLanguages != null)
            textViews.add((TextView) btnLanguages.findViewById(R.id.lblTitle));
        if (btnSmartTyping != null)
            textViews.add((TextView) btnSmartTyping.findViewById(R.id.lblTitle));
        if (btnGingerPage != null)
            textViews.add((TextView) btnGingerPage.findViewById(R.id.lblTitle));
        if (btnResizeKeyboard != null)
            textViews.add((TextView) btnResizeKeyboard.findViewById(R.id.lblTitle));
        if (btnTranslate != null)
            textViews.add((TextView) btnTranslate.findViewById(R.id.lblTitle));
        if (btnMoreApps != null)
            textViews.add((TextView) btnMoreApps.findViewById(R.id.lblTitle));
        if (btnUpgrades != null)
            textViews.add((TextView) btnUpgrades.findViewById(R.id.lblTitle));

        initTextLines(textViews);

        if (btnInvite != null)
            btnInvite.setOnClickListener(this);
        if (btnThemes != null)
            btnThemes.setOnClickListener(this);
        if (btnCreateTheme != null)
            btnCreateTheme.setOnClickListener(this);
        if (btnSettings != null)
            btnSettings.setOnClickListener(this);
        if (btnLanguages != null)
            btnLanguages.setOnClickListener(this);
        if (btnSmartTyping != null)
            btnSmartTyping.setOnClickListener(this);
        if (btnGingerPage != null)
            btnGingerPage.setOnClickListener(this);
        if (btnResizeKeyboard != null)
            btnResizeKeyboard.setOnClickListener(this);
        if (btnTranslate != null)
            btnTranslate.setOnClickListener(this);
        if (btnMoreApps != null)
            btnMoreApps.setOnClickListener(this);
        if (btnUpgrades != null)
            btnUpgrades.setOnClickListener(this);

        // btnGingerPage is visible only when ENABLE_DISCOVER is false and gone otherwise.
        if (btnGingerPage != null) {
            if (Definitions.ENABLE_DISCOVER == false)
                btnGingerPage.setVisibility(View.VISIBLE);
            else
                btnGingerPage.setVisibility(View.GONE);
        }
    }

    /**
     * Matches by identity against the stored buttons, so only those exact view instances trigger
     * an action; any other view leaves shouldCallListener false.
     */
    @Override
    public void onClick(View v) {
        // Stays false unless the chosen action reports success; e.g. the more-apps button, or
        // upgrades for a premium user, never runs the listener.
        boolean shouldCallListener = false;

        if (v == btnInvite) {
            shouldCallListener = true;
            shareApp();
            AppController.getInstance().getUserUsageData().onInviteAFriend.append(1f);
        } else if (v == btnCreateTheme) {
            shouldCallListener = true;
            launchCreateTheme();
        } else if (v == btnSettings) {
            // openGingerAppWithCommand returns true whether the handler took the command or an
            // activity start was attempted.
            shouldCallListener = openGingerAppWithCommand(17, null, null);
        } else if (v == btnThemes) {
            shouldCallListener = openGingerStore();
        } else if (v == btnLanguages) {
            shouldCallListener = openGingerAppWithCommand(20, null, null);
        } else if (v == btnSmartTyping) {
            shouldCallListener = openGingerAppWithCommand(21, null, null);
        } else if (v == btnResizeKeyboard) {
            // Resize goes straight to the handler, so the listener runs only if the handler itself
            // returns true.
            shouldCallListener = iCommandHandler.onHandleCommand(22, null, null);
        } else if (v == btnGingerPage) {
            shouldCallListener = openGingerAppWithCommand(0, null, null);
        } else if (v == btnTranslate) {
            shouldCallListener = handleTranslate();
        } else if (v == btnMoreApps) {
            IntentReversoContextApp.startReversoContextApp(iContext);
        } else if (v == btnUpgrades) {
            // A premium user's click does nothing, and the listener is not run.
            boolean isUserPremium = PurchasesManager.isUserPremium(iContext);
            if (!isUserPremium) {
                AppUtils.openUpgradesScreen(iContext, iBILocation, true);
                shouldCallListener = true;
            }
        }

        if (shouldCallListener) {
            if (iCommandHandledListener != null) {
                iCommandHandledListener.run();
            }
        }
    }

    /**
     * Without a created KeyboardController it sends command 4 with no text. Otherwise it reads the
     * whole field text and last selection, builds the context element, then sends the selected
     * text or cursor word (the whole text if that is empty) with the selection bounds. E.g. "hello
     * world" selected 6..11 sends "world" with start 6 and end 11.
     */
    private boolean handleTranslate() {
        int newSelStart = -1;
        int newSelEnd = -1;
        String fullText = "";
        String focusedText = null;

        if (!KeyboardController.isCreated()) {
            return openGingerAppWithCommand(4, null, null);
        }

        String rawText = KeyboardController.getInstance().getCachedInputConnection().getEntireText();

        fullText = rawText;
        newSelStart = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart();
        newSelEnd = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd();

        // Boxed and always non-null, so the five-argument overload adds the selection extras even
        // when the start is -1.
        Integer start = newSelStart;
        Integer end = newSelEnd;
        ContextualElement contextualElement = getContextualElement(fullText, start, end);

        focusedText = getFocusedTextOrCursorWord(fullText, false, start, end);

        return openGingerAppWithCommand(4, Utils.hasContent(focusedText) ? focusedText : fullText, contextualElement, start, end);
    }

    /**
     * Only labels without a space are forced onto one line ending in an ellipsis; labels of
     * several words keep wrapping. Views or texts that are null are skipped.
     */
    private void initTextLines(ArrayList<TextView> aTextViews) {
        for (TextView textView : aTextViews) {
            if (textView == null || textView.getText() == null)
                continue;
            if (!textView.getText().toString().contains(" ")) {
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Builds a share sheet with the message, subject and URL strings; the message string differs
     * when Utils.isKindleDevice is true. Only a share completed through an app calls
     * UnsWS.sendMobileInviteFriend; the "later" callback does nothing.
     */
    private void shareApp() {
        GingerShareTextDialogListener listener = new GingerShareTextDialogListener() {
            @Override
            public void TextSharedViaAppLater() {

            }

            @Override
            public void TextSharedViaApp(String aText, String aApp) {
                UnsWS.sendMobileInviteFriend();
            }
        };

        String textToShare;
        if (Utils.isKindleDevice())
            textToShare = iContext.getString(R.string.share_app_meassege_kindle);
        else
            textToShare = iContext.getString(R.string.share_app_meassege);

        String subject = iContext.getString(R.string.share_app_subject);

        String themeUrl = iContext.getString(R.string.share_app_url);

        ShareUsingBottomSheet.Builder builder = new ShareUsingBottomSheet.Builder(iContext).setGingerShareTextDialogListener(listener).setText(textToShare).setSubject(subject).setThemeUrl(themeUrl).setShareJustLinkToFacebook(true).setInShareAppMode(true);
        builder.create().show();
    }

    /**
     * Same as the full overload but sends no selection extras.
     */
    private boolean openGingerAppWithCommand(int command, String aTextToCorrect, ContextualElement aSurroundingContext) {
        return openGingerAppWithCommand(command, aTextToCorrect, aSurroundingContext, null, null);
    }

    /**
     * Tries the handler first: if one is set and returns true, no activity starts. Otherwise the
     * command and text go by explicit class name to MainActivity in
     * Definitions.GINGER_APP_PACKAGE_NAME, with extras for the selection, the source editor
     * package and its editor id. The method returns true on every path, including after the
     * not-installed toast.
     */
    private boolean openGingerAppWithCommand(int command, String aTextToCorrect, ContextualElement aSurroundingContext,
                                             Integer aSelectionStart, Integer aSelectionEnd) {
        boolean hasHandled = false;
        if (iCommandHandler != null)
            hasHandled = iCommandHandler.onHandleCommand(command, aTextToCorrect, aSurroundingContext);
        if (hasHandled)
            return true;

        String gingerAppPackage = Definitions.GINGER_APP_PACKAGE_NAME;
        String gingerMainActiviyClass = "com.evvofen.android.app.activities.MainActivity";

        Intent intent = new Intent();
        intent.setClassName(gingerAppPackage, gingerMainActiviyClass);
        intent.putExtra("cmd", command);
        intent.putExtra("text", aTextToCorrect);

        if (aSelectionStart != null)
            intent.putExtra("text-selection-start", aSelectionStart);

        if (aSelectionEnd != null)
            intent.putExtra("text-selection-end", aSelectionEnd);

        // Adds the package of the editor the keyboard is attached to, only while the controller
        // exists.
        if (KeyboardController.isCreated())
            intent.putExtra("source-app-package", KeyboardController.getInstance().getEditorInfo().getPackageName());

        if (iKeyboardSettings != null)
            intent.putExtra("source-editor-id", iKeyboardSettings.getImeTextContext().getEditorId());

        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context; the launched
        // screen is also kept out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // A missing target activity is reported with a centered long toast instead of throwing.
        try {
            iContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastCentered.makeText(iContext, "Ginger App is not installed on this device", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * Sends command 5 through openGingerAppWithCommand, so it returns true on every path.
     */
    public boolean openGingerStore() {
        return openGingerAppWithCommand(5, null, null);
    }

    public void openCreateTheme() {
        launchCreateTheme();
    }

    public void setCommandHandler(CommandHandler aCommandHandler) {
        iCommandHandler = aCommandHandler;
    }

    public void setBiAppToolLocation(String aBiAppToolName) {
        iBiAppToolName = aBiAppToolName;
    }

    /**
     * Falls back to BI_KEYBOARD_SETTINGS_NAME while no name has been set.
     */
    private String getBiAppToolLocation() {
        return iBiAppToolName != null ? iBiAppToolName : BI_KEYBOARD_SETTINGS_NAME;
    }

    private void launchCreateTheme() {
        AppUtils.openCreateThemeScreen(iContext, iCreateThemeScreenLocation);
    }

    public void setCreateThemeScreenLocation(AppUtils.OpenCreateThemeScreenLocation aScreenLocation) {
        iCreateThemeScreenLocation = aScreenLocation;
    }

    public void setKeyboardSettings(GingerKeyboardSettings aKeyboardSettings) {
        iKeyboardSettings = aKeyboardSettings;
    }

    /**
     * A start of -1 yields an empty element. Otherwise it starts at the selection start and skips
     * characters that isEOWChar accepts; if every selected character passes, the element is empty.
     * With start equal to end the loop does not run, and the caret stays at the start.
     */
    private ContextualElement getContextualElement(String aFullContext, int aHighlightedTextStart, int aHighlightedTextEnd) {
        if (aHighlightedTextStart == -1)
            return new ContextualElement();

        int caretPosition = aHighlightedTextStart;
        while ((caretPosition < aHighlightedTextEnd) && (GingerTextUtils.isEOWChar(aFullContext.charAt(caretPosition)))) {
            caretPosition++;
            if (caretPosition == aHighlightedTextEnd)
                return new ContextualElement();
        }

        // Word found at the caret, replaced below when the caret follows a space.
        GingerTextUtils.SentenceInText ditsTemp = GingerTextUtils.getWordAtPos(aFullContext, caretPosition);

        // When the caret follows a space, take the word before it
        if (caretPosition > 0 && aFullContext.length() >= caretPosition
                && aFullContext.charAt(caretPosition - 1) == ' ') {
            // If the lookup at the earlier position throws, the word found at the caret is kept.
            try {
                ditsTemp = GingerTextUtils.getWordAtPos(aFullContext, caretPosition - 1);
            } catch (Exception e) {
                // ignore it
            }
        }

        // The element holds the chosen word, the full text and that word's start offset in the
        // full text.
        return ContextualElement.createSelectedTextContextualElement(ditsTemp.sentence, aFullContext,
                ditsTemp.start);
    }

    /**
     * A start of -1 yields "". A non-empty selection inside the text yields the trimmed selection;
     * with create true, other cases yield "". Otherwise the word at the cursor is used, or the
     * word before it when the cursor follows a space. E.g. "hello world" with cursor 6 looks up
     * position 5 instead of 6.
     */
    private String getFocusedTextOrCursorWord(String aFullContext, boolean create, int aHighlightedTextStart,
                                              int aHighlightedTextEnd) {
        String result = null;

        if (aHighlightedTextStart == -1)
            return "";

        if ((aHighlightedTextStart < aHighlightedTextEnd) && (aHighlightedTextEnd <= aFullContext.length())) {
            result = aFullContext.substring(aHighlightedTextStart, aHighlightedTextEnd).trim();
        } else if (create) {
            result = "";
        } else {
            GingerTextUtils.SentenceInText ditsTemp = GingerTextUtils.getWordAtPos(aFullContext, aHighlightedTextStart);
            // Unlike getContextualElement, the shift back is skipped when the cursor sits at the
            // very end of the text.
            if (aHighlightedTextStart > 0 && aHighlightedTextStart < aFullContext.length() && aFullContext.charAt(aHighlightedTextStart - 1) == ' ') {
                ditsTemp = GingerTextUtils.getWordAtPos(aFullContext, aHighlightedTextStart - 1);
            }

            // May return null when no word is found.
            result = ditsTemp.sentence != null ? ditsTemp.sentence.trim() : null;
        }

        return result;
    }
}
