/*
 * Turns an editor into a grammar-checking surface and a word lookup. A correction logic adds and
 * removes mistake spans through the CorrectionsUpdateEvents callbacks, and reads the text and
 * selection through TextContext. Selecting a single word calls handleSelectionChanged, then
 * tryShowContextualView, which requests synonyms. onSynonymsResponse then requests definitions,
 * and onDefineResponse shows the tabbed contextual panel. A HighlightColorSpan acts as a painted
 * pseudo-selection that TextContext reports instead of the real selection. setContexualPanelView
 * and setParentActivity must be called before the panel or touch handling is used.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import catalinc.games.pong.R;

import com.evvofen.android.app.AppData;
import com.evvofen.android.app.adapters.ContextualPanelViewPagerAdapter;
import com.evvofen.android.app.fragments.EditorFragment;
import com.evvofen.android.app.fragments.MainFragment;
import com.evvofen.android.app.ws.WSManager;
import com.evvofen.android.app.ws.contextsynonyms.model.SynonymResponse;
import com.evvofen.android.app.ws.result.GetDefinitionsResult;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.lib.ws.response.objects.Correction;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.cp.GingerCandidateViewLogic;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the receiver of correction events, of context-menu creation, of clicks, and of the
 * synonyms and definitions web responses, so these callbacks all share this object's fields.
 */
public class GingerEditText extends AppCompatEditText implements GingerCandidateViewLogic.CorrectionsUpdateEvents, View.OnCreateContextMenuListener, Parcelable ,View.OnClickListener , WSManager.ISynonymsResponseCallback, WSManager.IDefineResponseCallback {
    protected static final String TAG = "GingerEditText";

    /**
     * Receives the cut action from the text context menu and the correction count, which
     * waitAndExecute delays by one second.
     */
    public interface IContextMenuListener
    {
        public void onCutMethodClicked();
		public void onCorrectionCountChanged(int count);

    }

    public enum ContextualMenuOptions
    {
        Translate, Define, Synonyms
    }

    /**
     * Modes read by setContextualPanelMode. showContextualOptions passes NORMAL.
     */
    public static final int CONTEXTUAL_PANEL_MODE_HIDE = 0;
    public static final int CONTEXTUAL_PANEL_MODE_NORMAL = 1;
    public static final int CONTEXTUAL_PANEL_MODE_LOADING = 2;
    public static final int CONTEXTUAL_PANEL_MODE_RESULTS = 3;

    private  GingerCandidateViewApp viewGingerCandidate;
    private boolean hasSuggestions;

    /**
     * The selection seen by the last handleSelectionChanged that got past its early checks.
     * onTextChanged sends it to the candidate view as the old selection.
     */
    private int oldSelStart;
    private int oldSelEnd;

    /**
     * These colours are resolved once in the constructor and read by WordSpan and
     * setSelection(start, end) at draw or call time.
     */
    private final int colorMistakesBG;
    private final int colorNoSuggestionsBG;
    private final int colorMistakesFocusedBG;
    private final int colorText;
    private final int colorDefaultTextSelected;
    private final int colorDefaultHighlightColor;

    private  IContextMenuListener contextMenuListener;
    /**
     * Set on ACTION_DOWN and cleared by any scroll, so a drag that scrolls the text is not treated
     * as a tap on ACTION_UP.
     */
    private boolean iHandleActionUp;
    private EditorFragment iParentFragment;
    /**
     * A private copy of the latest corrections. handleSelectionChanged compares the selected word
     * against each mistakeText.
     */
    private ArrayList<Correction> correctionsList;
    public void setContextMenuListener(IContextMenuListener contextMenuListener) {
        this.contextMenuListener = contextMenuListener;
    }

    private ViewPager2 viewPager;
    private TabLayout tabLayout;

    private ContextualPanelViewPagerAdapter adapter;
    /**
     * The editor registers itself as its own click listener as well, but only the panel's close
     * button id reacts here.
     */
    @Override
    public void onClick(View v) {
       if(R.id.closeButton == v.getId())
       {
           hideContextualOptions(true);
       }

    }

    /**
     * Requires setContexualPanelView to have run first; otherwise viewContextualPanel is null.
     */
    public void showContextualCloseButton(){
        viewContextualPanel.findViewById(R.id.closeButton).setVisibility(VISIBLE);
    }
    public void hideContextualCloseButton(){
        viewContextualPanel.findViewById(R.id.closeButton).setVisibility(GONE);
    }
    /**
     * The bridge handed to the correction logic so it can read and edit this editor's text.
     */
    private TextContext iTextContext = new TextContext(this);
    /**
     * The most recent lookup results. onDefineResponse also checks the cached synonyms when it
     * decides whether to show the panel.
     */
    private SynonymResponse synonymResponse;
    private GetDefinitionsResult definitionResponse;

    /**
     * First step of the lookup chain. It stores the result and fills the synonyms fragment if the
     * adapter has created it. It then always requests definitions for the word around the
     * selection start, so the panel is shown only after both replies.
     */
    @Override
    public void onSynonymsResponse(SynonymResponse synonymResponse) {
        this.synonymResponse = synonymResponse;
        if(adapter.getSynonmsFragment()!=null){
            adapter.getSynonmsFragment().setSynonyms(synonymResponse);
        }
        WSManager.INSTANCE.getDefine(getContext(),getWordByCurrentCursorPosition(),this);

    }

    @Override
    public void onDefineResponse(GetDefinitionsResult definitionResponse) {
        this.definitionResponse = definitionResponse;
        // && binds tighter than ||, so the panel opens if either source has content. For example,
        // synonyms with null results but defsByWord of length 2 still shows the panel. The
        // definitions fragment is updated only inside this branch.
        if(synonymResponse != null && synonymResponse.getResults()!=null || definitionResponse !=null && definitionResponse.defsByWord !=null&& definitionResponse.defsByWord.length>0){
            if(adapter.getDefinitionsFragment()!=null){
                adapter.getDefinitionsFragment().setDefinitions(definitionResponse);
            }
            showContextualOptions();
        }
    }

    public TextContext getTextContext()
    {
        return iTextContext;
    }

    /**
     * Selection queries here prefer the highlight span over the real selection, so a painted
     * region counts as "selected" for the correction logic.
     */
    public class TextContext implements GingerCandidateViewLogic.TextContextInterface
    {
        private final GingerEditText iEditText;

        public TextContext(GingerEditText editText)
        {
            iEditText = editText;
        }

        @Override
        public String getEntireText()
        {
            return getText().toString();
        }

        /**
         * Reports failure, such as out-of-range indices, as false instead of throwing into the
         * caller.
         */
        @Override
        public boolean replace(int start, int end, String value)
        {
            try
            {
                iEditText.getText().replace(start, end, value);

                return true;
            }
            catch (Throwable e)
            {
                return false;
            }
        }

        @Override
        public void setText(Spannable spanable, BufferType type)
        {
            iEditText.setText(spanable, type);
        }

        @Override
        public int getSelectionStart()
        {
            Region region = GingerEditText.this.getHighlightRegion();
            // Returns the highlight's start while a highlight exists; otherwise the real selection
            // start is used.
            if(region !=null && region.start != -1)
                return region.start;
            else
                return iEditText.getSelectionStart();
        }

        @Override
        public int getSelectionEnd()
        {
            Region region = GingerEditText.this.getHighlightRegion();
            // Same rule as getSelectionStart: the highlight end is returned while a highlight
            // exists, otherwise the editor's own selection end.
            if(region !=null && region.end != -1)
                return region.end;
            else
                return iEditText.getSelectionEnd();
        }

        /**
         * Clears any highlight, then clamps to the text length. For example, pos 50 on a
         * 20-character text places the caret at 20.
         */
        @Override
        public void setSelection(final int pos)
        {
            GingerEditText.this.setHighlightOff();
            int newPos = pos > iEditText.length() ? iEditText.length() : pos;
            iEditText.setSelection(newPos);
        }

        /**
         * Does not move the real selection: it paints a highlight that getSelectionStart and
         * getSelectionEnd then report. A background of 0 from the fragment falls back to the
         * default colours. iParentFragment must be set.
         */
        @Override
        public void setSelection(int start, int end)
        {
            int colorBackground = iParentFragment.getPreferedSelectionColorBG();
            int colorText = iParentFragment.getPreferedSelectionColorText();

            if(colorBackground != 0)
                setHighlight(start, end, colorBackground, colorText);
            else
                setHighlight(start, end, colorDefaultHighlightColor, colorDefaultTextSelected);
        }

        /**
         * Uses the overridden getters, so an active highlight with start < end counts as a
         * selection.
         */
        @Override
        public boolean isSelectingText()
        {
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();

            return (selStart != -1) && selStart < selEnd;
        }

        @Override
        public boolean flashRegion(int start, int end)
        {
            return false;
        }

        @Override
        public boolean flashRegion(int length, String correctionString)
        {
            return false;
        }

        @Override
        public void onRephraseCountChanged(int oldcount, int newCount)
        {

        }

        @Override
        public boolean isEmailSamsungEditor()
        {
            return false;
        }

        @Override
        public String getCurrentApplicationPackage()
        {
           return   GingerEditText.this.getContext().getApplicationInfo().packageName;
        }

        @Override
        public void openRegistrationScreen(String source , Runnable postRediectToRegistrationScreen)
        {
            AppUtils.openRegisterScreen(GingerEditText.this.getContext(), source);
        }

        @Override
        public boolean isSelectionPossible()
        {
            return true;
        }

        @Override
        public void scrollToPos(int pos) {

        }

        /**
         * The toast appears only on loss of connectivity while the activity runs. Any failure,
         * such as an unset parent fragment, is printed and swallowed.
         */
        @Override
        public void onInternentConnectivityStateChanged(boolean connected)
        {
            try
            {
                if(iParentFragment.getMainActivity().isRunning() && connected == false)
                {
                    ToastCentered.makeText(getContext(), R.string.lbl_no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();;
            }
        }
    }

    /**
     * Reads the colours before anything can draw a WordSpan. It also makes this view its own
     * context-menu and click listener.
     */
    public GingerEditText(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        Resources res = context.getResources();

        colorMistakesBG  = res.getColor(com.evvofen.android.keyboard.R.color.ginger_app_editor_mistakes_bg_color);
        colorNoSuggestionsBG = res.getColor(com.evvofen.android.keyboard.R.color.ginger_app_editor_correction_no_suggestions_bg_color);
        colorMistakesFocusedBG = res.getColor(com.evvofen.android.keyboard.R.color.ginger_app_editor_mistakes_focused_bg_color);
        colorText = res.getColor(com.evvofen.android.keyboard.R.color.ginger_app_editor_text_color);
        colorDefaultTextSelected = res.getColor(com.evvofen.android.keyboard.R.color.ginger_app_editor_text_selected_color);
        colorDefaultHighlightColor = res.getColor(com.evvofen.android.keyboard.R.color.ginger_app_editor_default_selection_color);
       this.setOnCreateContextMenuListener(this);
       setTextColor(colorText);
        this.setOnClickListener(this);

    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu);
    }

    /**
     * The default action runs first, so on cut the listener is notified after the text is already
     * gone. The super result is returned unchanged.
     */
    public boolean onTextContextMenuItem(int id) {
        boolean res = super.onTextContextMenuItem(id);

        if(id == android.R.id.cut) {
            if(contextMenuListener != null) {
                contextMenuListener.onCutMethodClicked();
            }
        }

        return res;
    }
    private ViewGroup viewContextualPanel;
    /**
     * Wires the panel once per view. An existing adapter is reused so its fragments keep the
     * loaded results, and the pager's own state saving is disabled. It ends by selecting the first
     * tab and hiding the panel.
     */
    public void setContexualPanelView(ViewGroup panel , FragmentActivity activity)
    {
        viewContextualPanel = panel;
        panel.findViewById(R.id.closeButton).setOnClickListener(this);
        viewPager = viewContextualPanel.findViewById(com.evvofen.android.keyboard.R.id.panelContextual_viewPager);
        viewPager.setSaveEnabled(false);
        tabLayout = viewContextualPanel.findViewById(com.evvofen.android.keyboard.R.id.panelContextual_tabs);
        if(adapter != null)
        viewPager.setAdapter(adapter);
        else viewPager.setAdapter(createAdapter(activity));
        // Position 0 is Synonyms and position 1 is Definitions. Any other position gets a
        // placeholder title.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    switch (position) {
                        case 0:
                            tab
                                    .setText(getResources().getString(com.evvofen.android.keyboard.R.string.Synonyms));
                            break;
                        case 1:
                            tab.setText(getResources().getString(com.evvofen.android.keyboard.R.string.Definitions));
                            break;
                        default:
                            tab.setText("Add Title");
                            break;
                    }
                }
        ).attach();
        // The selected tab's label is bold. Entering tab 1 shows the close button and makes the
        // editor focusable. Leaving tab 1 while the panel is visible expands the synonyms
        // fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabTextAppereance(tabLayout,tab.getPosition(),true);
                if(tab.getPosition()==1){
                    setFocusable(true) ;
                    viewContextualPanel.findViewById(R.id.closeButton).setVisibility(VISIBLE);
                    setFocusableInTouchMode(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabTextAppereance(tabLayout,tab.getPosition(),false);
                if(viewContextualPanel.getVisibility() == VISIBLE ){
                    if(tab.getPosition()==1){
                        adapter.getSynonmsFragment().expand(true);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                changeTabTextAppereance(tabLayout, tab.getPosition(), true);
            }
        });
        // Runs after the listener is attached, so the first label gets the bold style through
        // either onTabSelected or onTabReselected.
        tabLayout.getTabAt(0).select();
        hideContextualOptions(false);
    }
    /**
     * Walks TabLayout's internal view tree: the strip, then the tab view, then its second child
     * taken as the label. Failures inside the try, such as a cast mismatch, just skip the styling.
     */
    private void changeTabTextAppereance(TabLayout tabLayout, int tabIndex,boolean selected) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        LinearLayout tabsContainer = (LinearLayout) vg.getChildAt(tabIndex);

        try {
            ((TextView)tabsContainer.getChildAt(1)).setTypeface(Typeface.defaultFromStyle(selected? Typeface.BOLD: Typeface.NORMAL));
        }
        catch (Exception e) {
        }
    }

    /**
     * Stores the adapter in the field, so later setContexualPanelView calls and the response
     * callbacks use the same instance.
     */
    private ContextualPanelViewPagerAdapter createAdapter(FragmentActivity activity)
    {
        adapter = new ContextualPanelViewPagerAdapter(activity,this);
        return adapter;
    }

    /** The correction bar that checks this editor's text; it hears of each selection change. */
    public void setGingerCandidateView(GingerCandidateViewApp aCandidateView) {
        viewGingerCandidate = aCandidateView;
    }

    /**
     * Used by onKeyDown and onKeyUp to report D-pad arrows as consumed even when the default
     * handling did not consume them.
     */
    private static boolean isArrowKey(int aKeyCode) {
        return aKeyCode == KeyEvent.KEYCODE_DPAD_LEFT || aKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || aKeyCode == KeyEvent.KEYCODE_DPAD_UP || aKeyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public void setParentActivity(EditorFragment parent) {
        iParentFragment = parent;
    }

    /**
     * With a MainFragment, its translate send-back indices replace the current selection as the
     * range. An empty or unset range changes nothing. For example, range 4..9 replaced by "hello"
     * with shouldSetSelection puts the caret at 4 + 5 = 9.
     */
    public void replaceSelectedText(String newText, boolean shouldSetSelection,MainFragment api)
    {
        int startSelection = getSelectionStart();
        int endSelection = getSelectionEnd();

        if(api != null)
        {
            startSelection = api.getTranslateSendBackIndexStart();
            endSelection = api.getTranslateSendBackIndexEnd();
        }

        if(startSelection != -1 && startSelection < endSelection)
        {
            Editable editable = getText();
            editable.replace(startSelection, endSelection, newText);

            if(shouldSetSelection)
            {
                setSelection(startSelection + newText.length());
            }
        }
    }

    public void replaceSelectedText(String newText)
    {
        // Replaces only the occurrence of the word under the caret; an empty word replaces
        // nothing.
        String current = getWordByCurrentCursorPosition();
        int currentCursorPotion =getSelectionStart();
        String text = getText().toString();
        // Searches backwards from the caret, so the occurrence at or before the caret wins. For
        // example, in "cat sat cat" with the caret at 9, the word is "cat" and lastIndexOf gives
        // 8, producing "cat sat dog" for "dog".
        int wordStart = current.isEmpty() ? -1 : text.lastIndexOf(current, currentCursorPotion);
        // If no occurrence starts at or before the caret, the last occurrence anywhere in the text
        // is used.
        if(wordStart == -1 && !current.isEmpty()) wordStart = text.lastIndexOf(current);
        // Rebuilds the whole text through setText as a plain String, so spans on the old text are
        // not carried over.
        if(wordStart != -1) setText(new StringBuilder(text).replace(wordStart, wordStart + current.length(), newText).toString());

        // Offsets the old caret by the new text's length. In the example above 9 + 3 = 12, which
        // the setSelection override clamps to the length of 11.
        setSelection(currentCursorPotion + newText.length());

    }
    /**
     * Edits the text stored in AppData, not this editor. String.replace changes every occurrence
     * of oldText.
     */
    public void replaceText(String oldText, String newText){
        String currentText = AppData.getInstance().getCurrentText();
        if (oldText!=null && newText!=null && currentText!=null  && !currentText.isEmpty()) {
            AppData.getInstance().setCurrentText(currentText.replace(oldText,newText));
        }
    }

    /**
     * Uses the real selection, ignoring any highlight, and returns "" when the selection is empty
     * or unset.
     */
    public String getSelectedText()
    {
        int startSelection = getSelectionStart();
        int endSelection = getSelectionEnd();

        if(startSelection != -1 && startSelection < endSelection)
        {

            return getText().toString().substring(startSelection, endSelection);
        }

        return "";
    }

    /**
     * Clamps to the text length. Anything super still rejects, such as a negative index, is
     * swallowed.
     */
    @Override
    public void setSelection(int index)
    {
       try {
           super.setSelection(Math.min(index, this.length()));
       }
       catch (Exception e){}
    }

    /**
     * Only the end is clamped; start goes to super as given.
     */
    @Override
    public void setSelection(int start, int stop)
    {
        stop = Math.min(stop, this.length());
        super.setSelection(start, stop);
    }

    /**
     * Reports the stored old selection and the current selection to the candidate view, with -1
     * for the candidate range. It then runs the lookup logic directly, without the panel check
     * that onSelectionChanged does.
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if(viewGingerCandidate != null)
        {
            viewGingerCandidate.onUpdateSelection(oldSelStart, oldSelEnd, getSelectionStart(), getSelectionEnd(), -1, -1, false, false);
        }
         handleSelectionChanged(getSelectionStart(), getSelectionEnd());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event) || isArrowKey(keyCode);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event) || isArrowKey(keyCode);
    }

    /**
     * When the panel is open and the editor is focused, this selection change only closes the
     * panel. The next change goes on to the lookup.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);

        if (!hideContextualPanel())
        {
            handleSelectionChanged(selStart,selEnd);
        }

    }

    /**
     * Returns true only when it actually hid a visible panel, and tells the fragment in that case.
     */
    private boolean hideContextualPanel()
    {
        if(viewContextualPanel != null && viewContextualPanel.getVisibility() == View.VISIBLE && GingerEditText.this.hasFocus())
        {
            viewContextualPanel.setVisibility(View.GONE);
            if(iParentFragment!=null) iParentFragment.onHideContextualView();
            return true;
        }

        return false;
    }

    private static final boolean DBG = false;
    private  Runnable runnable;

    private   Handler handler;

    /**
     * Skips everything while the rephrase popup or the keyboard's correction window is shown. The
     * stored old selection is updated only when the flow reaches the mistake check or the end.
     */
    private void handleSelectionChanged(int newSelStart, int newSelEnd)
    {
        if(iParentFragment != null && iParentFragment.isRephrasePopupVisiable())
        {
            return;
        }
        if (KeyboardController.isCreated())
        {
            if (KeyboardController.getInstance().isCorrectionWindowShown())
            {
                return;
            }
        }

        // Removes the highlight so that TextContext falls back to the real selection from here on.
        setHighlightOff();

        if (viewContextualPanel == null)
            return;

        String[] extraWords = null;

        // Only a non-empty selection with visible content produces words. A caret or a
        // whitespace-only selection leaves extraWords null and stops here.
        if(newSelStart < newSelEnd) {
            String selectedText = getSelectedText();

            if (selectedText != null && Utils.hasContent(selectedText.trim()))
            {
                extraWords = GingerTextUtils.getWordsFromSentence(selectedText);
            }
        }

        if (extraWords == null) {
            return;
        }
        // A selected word matching a known mistake, ignoring case, gets a toast instead of a
        // lookup. For example, mistakeText "teh" with "Teh" selected shows the toast and sends no
        // request.
        if (correctionsList!=null) {
        for (Correction correction: correctionsList) {
            if (correction.mistakeText.equalsIgnoreCase(getSelectedTextContextualElement().word)) {
                    Toast.makeText(getContext(), getContext().getString(com.evvofen.android.keyboard.R.string.UnknownWord), Toast.LENGTH_SHORT).show();
                    oldSelStart = newSelStart;
                    oldSelEnd = newSelEnd;
                    return;

            }
        }
        }

        // The synonyms request is sent only while the network is reported connected.
        if(NetworkUtils.isConnected(getContext()))
        {
            tryShowContextualView();
        }

        oldSelStart = newSelStart;
        oldSelEnd = newSelEnd;
    }

    /**
     * Whitespace-only selections stop here. Otherwise the contextual element's word is requested,
     * and the reply arrives in onSynonymsResponse.
     */
    private void tryShowContextualView()
    {
            String selectedText = getSelectedText();
            if(selectedText!=null && Utils.isEmpty(selectedText.trim())){
                return;
            }
            WSManager.INSTANCE.getSynonyms("en",getSelectedTextContextualElement().word,"12",this);
    }

    /**
     * Sets the panel to NORMAL mode and then makes it visible.
     */
    private void showContextualOptions()
    {
        setContextualPanelMode(GingerEditText.CONTEXTUAL_PANEL_MODE_NORMAL);
        viewContextualPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel and notifies the fragment, whatever the flag says.
     */
    public void hideContextualOptions(boolean animate)
    {
        viewContextualPanel.setVisibility(View.GONE);
        if(iParentFragment!=null) iParentFragment.onHideContextualView();
    }

    /**
     * Scans each \w+ run and takes the first one whose bounds contain the selection start, both
     * ends inclusive. For example, in "hi there" with the caret at 2, the word is "hi". Errors are
     * printed and "" is returned.
     */
    public String getWordByCurrentCursorPosition() {
        String selectedWord="";
        try {
            Spannable wordToSpan = getText();
            Spannable currentWord = getText();
            int selectionIndex = this.getSelectionStart();
            Pattern pattern = Pattern.compile("\\w+");
            Matcher matcher = pattern.matcher(currentWord);
            while (matcher.find()) {
                int startWord = matcher.start();
                int endWord = matcher.end();
                if (startWord <= selectionIndex && selectionIndex <= endWord)
                {
                    CharSequence word = wordToSpan.subSequence(startWord, endWord);
                    selectedWord=word.toString();

                    break;
                }
            }
            try {
                // When no run contains the caret, the last space-separated token is used. For
                // example, "hello world " with the caret at 12 gives "world", because split drops
                // the trailing empty string.
                if(selectedWord.isEmpty() && getText().length()>=selectionIndex){
                    String temp= getText().toString();
                    String[] words = temp.split(" ");
                    selectedWord= words[words.length-1];
                }
            }
            catch (Exception ex ){ex.printStackTrace();}
        }
        catch (Exception e){e.printStackTrace();}
        return selectedWord;
    }

    /**
     * hasSuggestions is one field read by every WordSpan at draw time, so the latest call decides
     * the colour of all mistake spans. Exclusive bounds keep text typed at a span's edges outside
     * it.
     */
    @Override
    public void onCorrectionAdded(int start, int end, View correctionWindowView,boolean hasSuggestions,ArrayList<Correction> correctionsList) {
        this.hasSuggestions = hasSuggestions;
        this.correctionsList = new ArrayList<Correction>(correctionsList);


        setSpan(new WordSpan(correctionWindowView), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    public Editable getEditable(){
        return getText();
    }

    /**
     * Only WordSpans are removed; any highlight in the range stays.
     */
    @Override
    public void onCorrectionRemoved(int start, int end, View correctionWindowView,ArrayList<Correction> correctionsList) {
        this.correctionsList = new ArrayList<Correction>(correctionsList);

        WordSpan[] spans = getText().getSpans(start, end, WordSpan.class);

        if(spans != null)
        {
            for(WordSpan ws : spans)
            {
                getText().removeSpan(ws);
            }
        }
    }

    /**
     * Clears every mistake mark but leaves highlight spans alone.
     */
    @Override
    public void onRemoveAllCorrections() {
        Editable editable = getText();
        int length = editable.toString().length();

        WordSpan[] spans = editable.getSpans(0,length, WordSpan.class);
        if(spans != null)
        {
            for(WordSpan ws : spans)
            {
                getText().removeSpan(ws);
            }
        }
    }

    @Override
    public void onCorrectionCountChange(int count) {
       waitAndExecute(count);
    }

    /**
     * Debounces the count: each call cancels the pending runnable and posts a new one 1000 ms
     * later. Counts 3, 4 and 5 arriving within 200 ms deliver only 5. new Handler() binds to the
     * calling thread's Looper.
     */
    private void waitAndExecute(int count) {
        if(handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }

        handler = new Handler();
        runnable = () -> {
            if(contextMenuListener!=null)
            contextMenuListener.onCorrectionCountChanged(count);
        };

        handler.postDelayed(runnable,1000);

    }

    /**
     * Any scroll turns the coming ACTION_UP into a non-tap for handleTouchEvent.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        iHandleActionUp = false;
    }

    /**
     * Runs the default handling first so the selection reflects this touch. It then hides the
     * rephrase window, which requires iParentFragment to be set. The result is the OR of both
     * handlers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        iParentFragment.hideRephraseWindow();
        handled |= handleTouchEvent(getText(), event);

        return handled;
    }

    /**
     * Maps a tap to a text offset by removing padding and adding the scroll, which gives layout
     * coordinates. The first ClickableSpan there, such as a WordSpan, receives onClick. ACTION_UP
     * with a selection returns true, and other actions return false.
     */
    private boolean handleTouchEvent(Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            iHandleActionUp = true;
        }
        else if (action == MotionEvent.ACTION_UP && iHandleActionUp) {
            if(getSelectionStart() == getSelectionEnd()) // if it's not a selection but a click
            {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= this.getTotalPaddingLeft();
                y -= this.getTotalPaddingTop();

                x += this.getScrollX();
                y += this.getScrollY();

                Layout layout = this.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    link[0].onClick(this);
                }

                hideContextualPanel();
                return link.length != 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Computes the span's box in view coordinates. The line comes from the span end, and the left
     * and right edges from the horizontal positions of its start and end. Padding is added and
     * scroll subtracted, the inverse of handleTouchEvent.
     */
    protected void onWordSpanClicked(WordSpan span)
    {
        int selectionStart = getText().getSpanStart(span);
        int selectionEnd = getText().getSpanEnd(span);
        Layout layout = this.getLayout();
        int line = layout.getLineForOffset(selectionEnd);

        Rect rec = new Rect();

        layout.getLineBounds(line, rec);
        // In case the text is scrolled. The positions of the line of text
        // might not match with the mouse event.

        rec.left = (int)layout.getPrimaryHorizontal(selectionStart);
        rec.right = (int)layout.getPrimaryHorizontal(selectionEnd);

        Point loc = new Point(rec.left, rec.top);
        loc.x += this.getTotalPaddingLeft();
        loc.y += this.getTotalPaddingTop();
        loc.x -= this.getScrollX();
        loc.y -= this.getScrollY();

        postDelayed(() -> {
        }, 100);

    }

    /**
     * Its word is what the synonyms request and the mistake comparison use. It is built from the
     * real selection, the whole text and the selection start.
     */
    public ContextualElement getSelectedTextContextualElement()
    {
        return ContextualElement.createSelectedTextContextualElement(getSelectedText(), getText().toString(), getSelectionStart());
    }

    /**
     * A selection with more than one space-separated part closes the panel instead. For example,
     * "red car" gives 2 parts, while "red " gives 1 because split drops trailing empty strings.
     * The action bar is hidden before each mode is applied.
     */
    public void setContextualPanelMode(int mode)
    {
        if(getSelectedText().split(" ").length>1){
            hideContextualPanel();
            return;
        }
        showContextualActionBar(false);

         // NORMAL resets the pager to the synonyms tab. LOADING and RESULTS show the action bar
         // but keep the panel hidden. HIDE leaves the bar hidden from the call above.
         if(mode == CONTEXTUAL_PANEL_MODE_NORMAL)
        {
            viewPager.setCurrentItem(0);
            showContextualActionBar(true);
            viewContextualPanel.setVisibility(View.VISIBLE);
        }
        else if(mode == CONTEXTUAL_PANEL_MODE_LOADING)
        {
            showContextualActionBar(true);
            viewContextualPanel.setVisibility(View.GONE);
        }
        else if(mode == CONTEXTUAL_PANEL_MODE_RESULTS)
        {
            showContextualActionBar(true);
            viewContextualPanel.setVisibility(View.GONE);

        }
        else if(mode == CONTEXTUAL_PANEL_MODE_HIDE)
        {
            viewContextualPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Posted so it runs on the UI thread. A text colour of 0 keeps the text's own colour.
     */
    public void postHighlight(final int start, final int end, final int bgColor)
    {
        post(() -> setHighlight(start, end, bgColor, 0));
    }

    public void postHighlightOff()
    {
        post(() -> setHighlightOff());
    }

    /**
     * At most one highlight exists at a time, because the previous ones are removed first.
     */
    public void setHighlight(int start, int end, int bgColor, int textColor)
    {
        setHighlightOff();

        HighlightColorSpan span = new HighlightColorSpan(bgColor, textColor);
        setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    protected void setHighlightOff()
    {
        Editable e = GingerEditText.this.getEditable();

        HighlightColorSpan[] spans = e.getSpans(0, e.length(), HighlightColorSpan.class);

        if(spans != null)
        {
            for(HighlightColorSpan span : spans)
            {
                e.removeSpan(span);
            }
        }
    }

    /**
     * Reports the first highlight span's range, or null when there is none. TextContext uses it in
     * place of the real selection.
     */
    private Region getHighlightRegion()
    {
        Editable e = GingerEditText.this.getEditable();

        HighlightColorSpan[] spans = e.getSpans(0, e.length(), HighlightColorSpan.class);

        if(spans == null || spans.length == 0)
        {
            return null;
        }

        return new Region(e.getSpanStart(spans[0]), e.getSpanEnd(spans[0]));
    }


    class Region
    {
        int start;
        int end;

        public Region(int s, int e)
        {
            start = s;
            end = e;
        }
    }

    /**
     * A textColor of 0 leaves the paint colour as it is, so only the background changes.
     */
    class HighlightColorSpan extends BackgroundColorSpan
    {
         int textColor;

        public HighlightColorSpan(int background, int textColor)
        {
            super(background);
            this.textColor = textColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            if(textColor != 0)
            {
                ds.setColor(textColor);
            }
        }
    }

    /**
     * Toggles every mistake span. Hidden spans draw a zero background and ignore clicks.
     */
    public void onCorrectionsBarVisiabilityChanged(boolean visiable)
    {
        Editable editable = getEditable();

        WordSpan[] spans = editable.getSpans(0, editable.length(), WordSpan.class);
        if(spans == null || spans.length == 0)
        {
            return;
        }

        for(WordSpan span : spans)
        {
            span.setVisiable(visiable);
        }
    }

    /**
     * Removes the highlight before the state is taken, so no highlight span is in the text when it
     * is saved.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        setHighlightOff();
        return super.onSaveInstanceState();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Marks one mistake. Its updateDrawState does not call the ClickableSpan default, so it draws
     * no link colour or underline, only the editor text colour and a background.
     */
    private class WordSpan extends ClickableSpan
    {
        /**
         * Each WordSpan keeps its own background spans and only uses them to set the paint's
         * background colour.
         */
        private final BackgroundColorSpan bgSpan = new BackgroundColorSpan(colorMistakesBG);
        private final BackgroundColorSpan bgSpanNoSuggestions = new BackgroundColorSpan(colorNoSuggestionsBG);
        private final BackgroundColorSpan bgSpanInvisiable = new BackgroundColorSpan(0);
        private boolean iVisiable = true;
        private final View iCorrectionView;

        public WordSpan(View correctionView)
        {
            iCorrectionView = correctionView;
        }

        public void updateDrawState(TextPaint ds) {
            ds.setColor(colorText);

            // Hidden comes first. Otherwise the editor-wide hasSuggestions picks the mistake or
            // the no-suggestions colour.
            if(iVisiable == false)
            {
                bgSpanInvisiable.updateDrawState(ds);
            }
            else if(hasSuggestions)
            {
                bgSpan.updateDrawState(ds);
            }
            else {
                bgSpanNoSuggestions.updateDrawState(ds);
            }
        }

        /**
         * Taps on a hidden mistake do nothing.
         */
        public void onClick(View widget)
        {
            if(iVisiable == true)
            {
                GingerEditText.this.onWordSpanClicked(this);
            }
        }

        private void selfRender()
        {
            int start = getText().getSpanStart(this);
            int end = getText().getSpanEnd(this);
            int flags = getText().getSpanFlags(this);

            if(start == -1)
            {
                return;
            }

            setSpan(this, start, end, flags);
        }

        public void setVisiable(boolean visiable)
        {
            iVisiable = visiable;
        }
    }

    public void trackBI_AppToolsUsageSynonyms(String text ) {

        try{
            HashMap<String,String> map = new HashMap();
            map.put("tool","Synonyms");
            map.put("location","contextMenu");
            map.put("OriginalLanguage","unknown");
            map.put("TextReplaced",text);
        }
        catch (Throwable t)
        {
            Log.e(TAG, "Unable to generate BI event for AppToolsUsage Editor !", t);
        }
    }


    // ------------------------------------------------------------------------------------------
    // Tracking whether the text is being changed through setText
    // ------------------------------------------------------------------------------------------

    private boolean iTextUpdatedViaSetText = false;

    /**
     * The flag is true only while super.setText runs, so listeners fired synchronously from it,
     * such as onTextChanged, can tell programmatic changes from typing.
     */
    public void setText(CharSequence text, BufferType type)
    {
        iTextUpdatedViaSetText = true;
        super.setText(text, type);
        iTextUpdatedViaSetText = false;
    }

    public boolean isTextUpdatedViaSetText()
    {
        return iTextUpdatedViaSetText;
    }

    /**
     * Failures such as out-of-range bounds are logged instead of thrown, so callers like
     * onCorrectionAdded and setHighlight never fail on a bad range.
     */
    public void setSpan(Object what, int start, int end, int flags) {
        try {getText().setSpan(what, start, end, flags);}
        catch (Throwable e) {Log.w(TAG, "unable to set span in the editor !", e);}
    }

    /**
     * Does nothing until setParentActivity has supplied the fragment.
     */
    private void showContextualActionBar(boolean visiable)
    {
        if(iParentFragment == null) return;

        iParentFragment.shownContextualActionBar(visiable);
    }

}
