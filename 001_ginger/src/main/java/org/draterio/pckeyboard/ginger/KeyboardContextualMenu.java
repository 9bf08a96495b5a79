/*
 * Shows a three-button strip (translate, rephrase, select all) in place of the suggestion line of
 * the input method's candidates area, and removes it again. showKeyboardContextualMenu must run
 * first: it records the adapter and service that the click listeners and theme lookups use,
 * inflates the view once and reuses it, themes it, hides the first child of the candidates area
 * and adds the strip there at the same height. hideKeyboardContextualMenu reverses this by making
 * that child visible and detaching the strip. The button handlers read the full text and the
 * current selection from the shared KeyboardController instance.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.ViewUtils;

import org.draterio.pckeyboard.R;

import java.util.List;

public class KeyboardContextualMenu {

    private View iKeyboardContextualMenu;
    private GingerLatinIMEAdapter iKeyboard;
    private InputMethodService iService;

    int iconColor;
    int textColor;
    int alphaNormal;
    int alphaPressed;

    String normalImage;
    String pressedImage;

    /**
     * Sends the trimmed selection as command 4 to the adapter's command handler; when there is no
     * handler or it declines, the text and selection bounds are passed to the app through AppUtils
     * instead.
     */
    private View.OnClickListener iOnTranslate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!KeyboardController.isCreated()){
                return;
            }

            String text = KeyboardController.getInstance().getEditingUtils().getEntireText();
            int selStart = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart();
            int selEnd = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd();
            // Carries the whole text plus the selection bounds alongside the trimmed selected
            // text.
            ContextualElement contextualElement = ContextualElement.createContextualElement(text, selStart, selEnd);
            String selectedText;
            // substring throws when the stored bounds fall outside the text or start exceeds end,
            // for example selStart 5 and selEnd 3; the user gets a toast and nothing is sent.
            try {
                selectedText = text.substring(selStart, selEnd).trim();
            } catch (StringIndexOutOfBoundsException e) {
                Toast.makeText(getContext(), "Unable to translate. Reselect the text and try again", Toast.LENGTH_LONG).show();
                return;
            }
            // command 4 - translate
            if (iKeyboard.getCommandHandler() == null || !iKeyboard.getCommandHandler().onHandleCommand(4, selectedText, contextualElement)) {
                AppUtils.openGingerAppWithCommand(view.getContext(), 4, selectedText, selStart, selEnd, "KeyboarContextualMenu");
            }
        }
    };

    /**
     * Three checks run before rephrase opens: the selection must be extractable, at least one of
     * its trimmed sentences must contain Latin characters only, and it must hold at least two
     * words.
     */
    private View.OnClickListener iOnRephrase = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!KeyboardController.isCreated()){
                return;
            }
            String text = KeyboardController.getInstance().getEditingUtils().getEntireText();
            int selStart = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelStart();
            int selEnd = KeyboardController.getInstance().getUpdateSelectionParams().getNewSelEnd();

            String selectedText;
            try {
                selectedText = text.substring(selStart, selEnd);
            } catch (StringIndexOutOfBoundsException e) {
                Toast.makeText(getContext(), "Unable to rephrase. Reselect the text and try again", Toast.LENGTH_LONG).show();
                return;
            }

            // Stays false when no sentences come back, as with an empty selection, so that case
            // ends at the English-only toast.
            boolean hasLatin = false;
            List<GingerTextUtils.SentenceInfo> sentences = GingerTextUtils.getTrimmedSentences(GingerTextUtils.splitToSentencesForRephrase(selectedText));

            for (GingerTextUtils.SentenceInfo sentenceInfo : sentences) {
                hasLatin = GingerTextUtils.hasLatinCharactersOnly(sentenceInfo.trimmedSentence);
                if (hasLatin) {
                    break;
                }
            }

            if (!hasLatin) {
                Toast.makeText(getContext(), "Please select English text only", Toast.LENGTH_SHORT).show();
                return;
            }

            // Words are taken from the untrimmed selection; fewer than two from the splitter stops
            // here with a toast.
            String[] words = GingerTextUtils.getWordsFromSentence(selectedText);
            if (words.length < 2) {
                Toast.makeText(getContext(), "Please select at least two words to rephrase", Toast.LENGTH_SHORT).show();
                return;
            }

            iKeyboard.openRephrase();
        }
    };

    private View.OnClickListener iOnSelectAll = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            iKeyboard.selectAll();
        }
    };

    /**
     * Returns true when the strip is on screen after the call, false when a precondition fails: no
     * controller, the editor belongs to this app's own package, a correction window is open, the
     * input window is hidden, or the candidates area is missing, not a ViewGroup or not yet
     * measured.
     */
    public boolean showKeyboardContextualMenu(GingerLatinIMEAdapter aKeyboard){
        iKeyboard = aKeyboard;
        iService = iKeyboard.getService();
        // Already visible: returns early, but only after the adapter and service references are
        // updated, so the listeners act on the newest adapter.
        if(isShown()){
            return true;
        }

        // A strip that exists but is not visible may still be attached; detaching it first
        // restores the suggestion line and keeps addView below from failing on a view that already
        // has a parent.
        if(iKeyboardContextualMenu != null){
            hideKeyboardContextualMenu();
        }

        if(!KeyboardController.isCreated()){
            return false;
        }

        //don't show inside this app's own editor
        if(KeyboardController.getInstance().getEditorInfo().getInfo()
                .packageName.equals(iService.getPackageName())){
            return false;
        }

        if(KeyboardController.getInstance().isCorrectionWindowShown()){
            return false;
        }

        if(!KeyboardController.getInstance().isInputWindowShown()){
            return false;
        }

        View candidateView = iService.getWindow()
                .findViewById(android.R.id.candidatesArea);

        if(candidateView == null || !(candidateView instanceof ViewGroup)){
            return false;
        }

        // A zero measured height means the area has not been laid out, and the strip would be
        // sized to nothing.
        if(candidateView.getMeasuredHeight() == 0){
            return false;
        }

        if(iKeyboardContextualMenu == null){
            iKeyboardContextualMenu = createKeyboardContextualMenu(iService);
        }

        // The theme is reapplied on every show, so a theme change takes effect the next time the
        // strip appears.
        setTheme();

        ViewUtils.setLayoutParams(iKeyboardContextualMenu, ViewGroup.LayoutParams.MATCH_PARENT, candidateView.getMeasuredHeight());
        ViewGroup parent = (ViewGroup)candidateView;
        View candidateLine = parent.getChildAt(0); //first element - candidates line
        // INVISIBLE rather than GONE keeps the suggestion line's layout space while the strip sits
        // in the same container.
        candidateLine.setVisibility(View.INVISIBLE);
        parent.addView(iKeyboardContextualMenu);

        return true;
    }

    /**
     * View.isShown also requires every ancestor to be visible, so a strip attached inside a hidden
     * window counts as not shown.
     */
    public boolean isShown(){
        return iKeyboardContextualMenu != null &&
                iKeyboardContextualMenu.isShown();
    }

    public void hideKeyboardContextualMenu(){
        if(iKeyboardContextualMenu == null){
            return;
        }

        // Not attached means the strip never hid the suggestion line, so there is nothing to
        // restore.
        if(iKeyboardContextualMenu.getParent() == null){
            return;
        }

        ViewGroup parent = (ViewGroup)iKeyboardContextualMenu.getParent();
        View candidateLine = parent.getChildAt(0); //first element - candidates line
        candidateLine.setVisibility(View.VISIBLE);

        ViewUtils.removeFromParent(iKeyboardContextualMenu);
    }

    private View createKeyboardContextualMenu(Context context) {

        LayoutInflater inflater = iService.getLayoutInflater();

        // Inflated without a parent so it can be attached later to whichever candidates area is
        // present.
        View view = inflater.inflate(R.layout.layout_keyboard_contextual_menu, null);

        View btnTranslate = view.findViewById(R.id.btnTranslate);
        btnTranslate.setOnClickListener(iOnTranslate);
        View btnRephrase = view.findViewById(R.id.btnRephrase);
        btnRephrase.setOnClickListener(iOnRephrase);
        View btnSelectAll = view.findViewById(R.id.btnSelectAll);
        btnSelectAll.setOnClickListener(iOnSelectAll);

        return view;
    }

    /**
     * Colors and alphas come from the selected theme, with both alphas defaulting to 0xFF when the
     * theme omits them; all three buttons use the same pair of background image names.
     */
    private void setTheme(){
        KBThemeProps props = getProps();

        iconColor = props.getColor("keyBottomRowTextColor");
        textColor = props.getColor("keyMainTextColor");
        alphaNormal = props.optInt("keyAlpha", 0xFF);
        alphaPressed = props.optInt("keyPressedAlpha", 0xFF);
        normalImage = "word_prediction_secondary_normal";
        pressedImage = "word_prediction_secondary_pressed";

        setThemeForButton(props, iKeyboardContextualMenu.findViewById(R.id.btnTranslate), (ImageView)iKeyboardContextualMenu.findViewById(R.id.imageTranslate), (TextView)iKeyboardContextualMenu.findViewById(R.id.lblTranslate));
        setThemeForButton(props, iKeyboardContextualMenu.findViewById(R.id.btnRephrase), (ImageView)iKeyboardContextualMenu.findViewById(R.id.imageRephrase), (TextView)iKeyboardContextualMenu.findViewById(R.id.lblRephrase));
        setThemeForButton(props, iKeyboardContextualMenu.findViewById(R.id.btnSelectAll), (ImageView)iKeyboardContextualMenu.findViewById(R.id.imageSelectAll), (TextView)iKeyboardContextualMenu.findViewById(R.id.lblSelectAll));
    }

    private void setThemeForButton(KBThemeProps props, View parent, ImageView img, TextView lbl){
        ViewUtils.paintImageDrawableWithColor(img, iconColor);
        lbl.setTextColor(textColor);
        parent.setBackground(ViewUtils.getStatesDrawableWithAlpha(
                getContext(), props,
                normalImage, pressedImage,
                alphaNormal, alphaPressed));
    }

    private KBThemeProps getProps(){
        return ThemeProvider.getSelectedKeyboardThemeProps(getContext(), true);
    }

    /**
     * Depends on iService, which is only set by showKeyboardContextualMenu, so the listeners and
     * theme code assume a show has already happened.
     */
    private Context getContext() {
        return iService.getApplicationContext();
    }

    /**
     * Detaches the strip and drops the view, so the next show inflates a fresh one.
     */
    public void onServiceDestory() {
        hideKeyboardContextualMenu();
        iKeyboardContextualMenu = null;
    }
}
