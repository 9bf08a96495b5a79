/*
 * Shows Chinese input candidates as a horizontal strip of buttons and, on request, as a scrollable
 * matrix sized to the keyboard and added beside the input view in that view's parent.
 * setSuggestions rebuilds the strip through createSuggestion and addSuggestion. The right-hand
 * button asks the listener to switch to English when the strip is empty, and otherwise opens or
 * closes the matrix through showSuggestionsAsMatrix and removeSuggestionsView. Keyboard size is
 * read from iInputView, so setInputView has to come before the matrix is opened. The listener
 * hears about picks, matrix opening and closing, and scroll-state changes.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import org.draterio.pckeyboard.R;

public class ChineseCandidateView extends FrameLayout implements View.OnClickListener,ScrollViewEx.OnScrollChanged
{
    public static final String TAG = ChineseCandidateView.class.getName();
    private static boolean DBG = false;
    private ViewGroup viewSuggestionsParent;
    private ViewGroup iViewPanel;
    private Context iContext;

    private ChineseCandidateViewListener iListener;
    /**
     * When false, the right button is hidden while the strip is empty; it is set through
     * showSwitchKeyboardButton.
     */
    private boolean iShowSwitchKeyboardButton;

    /**
     * The array last given to setSuggestions, held as the same reference. The right button builds
     * the matrix from it, and removeAllSuggestion resets it to null.
     */
    private String[] iSuggestions;

    /**
     * The matrix while it is attached, else null. Whether it is null decides if the right button
     * opens or closes the matrix, and which menu icon the button shows.
     */
    private View iSuggestionsView;

    private View iInputView;

    private View btnRightButton;

    private View viewRightPart;

    /**
     * Scroller found inside the matrix by id; it reports scrolling back through onScrollChanged.
     */
    private ScrollViewEx iSuggestionsScroller;

    /**
     * Gap above the matrix, used as its top margin and subtracted twice from its height.
     */
    private int iMatrixVerticalMargins;

    /**
     * Scroll states last sent to the listener, compared in onScrollChanged so the listener is told
     * only when one of them flips.
     */
    private boolean iHasPrev;

    private boolean iHasNext;

    /**
     * Gap at the left of the matrix, subtracted twice from the matrix width and twice from the
     * right part's width.
     */
    private int iMatrixHorizontalMargins;

    /**
     * Width reserved at the keyboard's right edge, taken off the matrix width and used to size
     * viewRightPart.
     */
    private float iRightSideMargin = 0f;

    /**
     * Created on the first setComposingHint and reset to null by removeComposingHintPopup, so a
     * non-null value means a hint popup exists.
     */
    private PopupWindow iComposingHintPopup;

    private TextView iComposingHintTextView;


    public ChineseCandidateView(Context aContext, ChineseCandidateViewListener aListener)
    {
        super(aContext);

        if (aContext == null)
        {
            throw new IllegalArgumentException("aContext cannot be null !");
        }

        iContext = aContext;

        iListener = aListener;

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        iViewPanel = (ViewGroup)((LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ginger_sdk_cp_chinese_panel, null);

        ThemeProvider.getSelectedKeyboardThemeProps(iContext);

        ViewUtils.setBackground(iViewPanel.findViewById(R.id.viewCandidate), "correction_panel_background");

        addView(iViewPanel);

        viewSuggestionsParent = (ViewGroup)iViewPanel.findViewById(R.id.viewSuggestionsParent);
        btnRightButton = iViewPanel.findViewById(R.id.btnRightButton);
        viewRightPart = iViewPanel.findViewById(R.id.viewRightPart);
        // Empties the strip after inflation, because a child count of zero is what marks the strip
        // as empty for the right button.
        viewSuggestionsParent.removeAllViews();
        btnRightButton.setOnClickListener(this);
    }

    public void setInputView(View aInputView)
    {
        iInputView = aInputView;
    }

    /**
     * Turns each character into a one-character string and hands the result to the String
     * overload; a null array clears the candidates the same way.
     */
    public void setSuggestions(Character[] aSuggestions)
    {
        if (aSuggestions == null)
        {
            setSuggestions((String[])null);
            return;
        }

        String[] lSuggestions = new String[aSuggestions.length];

        for (int i = 0; i < aSuggestions.length; i++)
        {
            lSuggestions[i] = String.valueOf(aSuggestions[i]);
        }

        setSuggestions(lSuggestions);
    }

    public void setSuggestions(String[] aSuggestions)
    {
        // Clearing runs first because removeAllSuggestion resets iSuggestions to null; the new
        // array is stored only after that.
        removeAllSuggestion();
        removeSuggestionsView();

        iSuggestions = aSuggestions;

        // A null array leaves the strip empty and the matrix closed.
        if (aSuggestions == null)
        {
            return;
        }

        for(int i=0; i<aSuggestions.length; i++)
        {
            addSuggestion(createSuggestion(aSuggestions[i]));
        }
    }

    /**
     * Returns the stored array itself, or null after clearing.
     */
    public String[] getCurrentSuggestions()
    {
        return iSuggestions;
    }

    public void clearSuggestions()
    {
        removeAllSuggestion();
        removeSuggestionsView();
        removeComposingHintPopup();
    }

    /**
     * Scrolls the matrix down by one page, the matrix height set when it was built; for a 600 px
     * matrix the scroller moves 600 px. Does nothing while the matrix is closed.
     */
    public void onKeyScrollDown()
    {
        if ((iSuggestionsView == null) || (iSuggestionsScroller == null))
        {
            return;
        }

        iSuggestionsScroller.smoothScrollBy(0, iSuggestionsView.getLayoutParams().height); // KB height
    }

    /**
     * Mirror of onKeyScrollDown, one page up.
     */
    public void onKeyScrollUp()
    {
        if ((iSuggestionsView == null) || (iSuggestionsScroller == null))
        {
            return;
        }

        iSuggestionsScroller.smoothScrollBy(0, -iSuggestionsView.getLayoutParams().height); // KB height
    }

    /**
     * True only while the matrix is open and scrolled away from its top.
     */
    public boolean canScrollUp()
    {
        return ((iSuggestionsView != null) && (iSuggestionsScroller != null) && (iSuggestionsScroller.getScrollY() > 0));
    }

    /**
     * Compares the suggestion table's full height with the visible matrix height. For a 900 px
     * table in a 600 px matrix: at scrollY 200, 800 < 900, so more lies below; at 300, 900 is not
     * below 900, so false. A table no taller than the matrix never scrolls.
     */
    public boolean canScrollDown()
    {
        if ((iSuggestionsView == null) || (iSuggestionsScroller == null) || (iSuggestionsScroller.getChildCount() == 0))
        {
            return false;
        }

        final View lSuggestionTable = iSuggestionsScroller.getChildAt(0);

        // Before the first layout the table has no measured height, so it is measured without
        // limits to get its natural height.
        if (lSuggestionTable.getMeasuredHeight() == 0)
        {
            lSuggestionTable.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        final int lScrollY = iSuggestionsScroller.getScrollY();
        final int lSuggestionTableHeight = lSuggestionTable.getMeasuredHeight();
        final int lSuggestionsViewHeight = iSuggestionsView.getLayoutParams().height;

        if (lSuggestionTableHeight <= lSuggestionsViewHeight)
        {
            return false;
        }

        return ((lScrollY + lSuggestionsViewHeight) < lSuggestionTableHeight);
    }

    /**
     * Recomputes both directions on each scroll and calls canScrollStateChanged only when either
     * differs from the last value sent.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        final boolean lHasPrev = canScrollUp();
        final boolean lHasNext = canScrollDown();

        if ((iHasPrev != lHasPrev) || (iHasNext != lHasNext))
        {
            iHasPrev = lHasPrev;
            iHasNext = lHasNext;

            if (iListener != null)
            {
                iListener.canScrollStateChanged();
            }
        }
    }

    /**
     * Refreshes the right button only when the strip goes from empty to one button, since its icon
     * depends only on emptiness and the matrix state.
     */
    private void addSuggestion(View aView)
    {
        final int lCountBefore = viewSuggestionsParent.getChildCount();
        viewSuggestionsParent.addView(aView);
        final int lCountAfter = viewSuggestionsParent.getChildCount();

        if ((lCountBefore == 0) && (lCountAfter == 1))
        {
            setRightButtonVisibilityState();
        }
    }

    /**
     * Counterpart of addSuggestion: refreshes the button only when the last button leaves.
     */
    private void removeSuggestion(View aView)
    {
        final int lCountBefore = viewSuggestionsParent.getChildCount();
        viewSuggestionsParent.removeView(aView);
        final int lCountAfter = viewSuggestionsParent.getChildCount();

        if ((lCountBefore == 1) && (lCountAfter == 0))
        {
            setRightButtonVisibilityState();
        }
    }

    /**
     * Refreshes the right button unconditionally, since the count may have dropped to zero.
     */
    private void removeAllSuggestion()
    {
        viewSuggestionsParent.removeAllViews();
        setRightButtonVisibilityState();
        iSuggestions = null;
    }

    private void commitSuggestion(String aSuggestion)
    {
        if (iListener != null)
        {
            iListener.onCandidateSelected(aSuggestion);
        }
    }

    /**
     * The same button has two roles, chosen by whether the strip holds buttons. When it is empty
     * the button switches keyboard; otherwise it opens or closes the matrix and then its icon is
     * refreshed.
     */
    @Override
    public void onClick(View v)
    {
        if (v == btnRightButton)
        {
            if (viewSuggestionsParent.getChildCount() == 0) // Means btnRightButton displays keyboard switch
            {
                if (iListener != null)
                {
                    iListener.onSwitchToEN();
                }
            }
            else
            {
                if (iSuggestionsView == null)
                {
                    showSuggestionsAsMatrix(iSuggestions);
                }
                else
                {
                    removeSuggestionsView();
                }

                setRightButtonVisibilityState();
            }
        }
    }

    /**
     * Builds a grid of candidate buttons sized to the keyboard and attaches it. It returns early
     * if a matrix is already open or no candidates are stored.
     */
    private void showSuggestionsAsMatrix(String[] aSuggestions)
    {
        if (iSuggestionsView != null)
        {
            return;
        }

        if (aSuggestions == null)
        {
            return;
        }

        final LatinThemes lLatinThemes = LatinThemes.getInstance();
        final int lLetterRowBgColor = lLatinThemes.getCurrentTheme().getColor(R.color.ginger_kb_letter_row_bg);
        final int lLetterRowEmptyBgColor = lLatinThemes.getCurrentTheme().getColor(R.color.ginger_kb_letter_row_empty_bg);
        final int lMatrixBgColor = lLatinThemes.getCurrentTheme().getColor(R.color.ginger_kb_chinese_matrix_bg);

        // For a keyboard 1080 px wide, a right margin of 120 and a horizontal margin of 10, the
        // table width is 1080 - 120 - 20 = 940.
        final int lTableWidth = (int)(getKeyboardWidth() - iRightSideMargin - iMatrixHorizontalMargins * 2);
        final int lTableHeight = getKeyboardHeight(false) - iMatrixVerticalMargins * 2;

        final int lMatrixRows;
        final int lMatrixCells;

        // Landscape uses 3 rows of up to 8 cells, portrait 4 rows of up to 5. The row count fixes
        // the row height and the minimum number of filled rows; the cell count fixes the default
        // button width and the most buttons a row holds.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            lMatrixRows = 3;
            lMatrixCells = 8;
        }
        else
        {
            lMatrixRows = 4;
            lMatrixCells = 5;
        }

        int lRemainingWidth = 0;
        // An 800 px table in portrait gives 200 px rows, each drawn 2 dp shorter with a 2 dp
        // bottom margin as the gap. With a 940 px width the default button is 940 / 5 = 188 px.
        final int lRowHeight = lTableHeight / lMatrixRows;
        final int lBufferBetweenRows = Utils.getPixelsFromDps(getContext(), 2.0F);
        final int lDefaultButtonWidth = lTableWidth / lMatrixCells;

        final View lGridView =
                ((LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ginger_sdk_candidates_matrix, null);

        final FrameLayout.LayoutParams lGridParams = new FrameLayout.LayoutParams(lTableWidth, lTableHeight);
        lGridParams.leftMargin = iMatrixHorizontalMargins;
        lGridParams.topMargin = iMatrixVerticalMargins;
        lGridView.setLayoutParams(lGridParams);
        lGridView.setBackgroundColor(lMatrixBgColor);

        final LinearLayout lTableView = (LinearLayout)lGridView.findViewById(R.id.layoutSuggestionsTable);
        View lCurrView = null;
        View lLastView = null;
        LinearLayout lRowView = null;

        lTableView.removeAllViews();

        for (int i = 0; i < aSuggestions.length; i++)
        {
            // A button is created only when none is pending; after a failed fit the same view is
            // kept and retried.
            if (lCurrView == null)
            {
                lCurrView = createSuggestion(aSuggestions[i]);
                lCurrView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lRowHeight));
                lCurrView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

                // Short candidates widen to one cell so the grid lines up; longer ones keep their
                // measured width.
                if (lCurrView.getMeasuredWidth() < lDefaultButtonWidth)
                {
                    lCurrView.getLayoutParams().width = lDefaultButtonWidth;
                }
            }

            // Starts a row when none exists, when the row holds the maximum cells, or when the
            // remaining width went below 1 after a failed fit.
            if ((lRowView == null) || (lRowView.getChildCount() == lMatrixCells) || (lRemainingWidth < 1))
            {
                lRemainingWidth = lTableWidth;

                lRowView = new LinearLayout(getContext());
                lRowView.setOrientation(LinearLayout.HORIZONTAL);
                lRowView.setBackgroundColor(lLetterRowBgColor);

                final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(lTableWidth, lRowHeight - lBufferBetweenRows);
                lRowView.setLayoutParams(llp);
                llp.bottomMargin = lBufferBetweenRows;

                lRowView.setPadding(0, 0, 0, 0);

                lTableView.addView(lRowView);
            }

            // Charges the button's width against the row. From 940, three 188 px buttons leave
            // 376, a 300 px button leaves 76, and a further 188 px button gives -112 and does not
            // fit.
            lRemainingWidth -= ((lCurrView.getLayoutParams().width > 0) ? lCurrView.getLayoutParams().width : lCurrView.getMeasuredWidth());

            // An empty row always takes the button, even one wider than the table, so an oversized
            // candidate is not retried forever.
            if ((lRowView.getChildCount() == 0) || (lRemainingWidth >= 0))
            {
                lRowView.addView(lCurrView);
                lLastView = lCurrView;
                lCurrView = null;
            }
            else
            {
                // Row is full: stretch its last button and retry this suggestion on a new row
                if (lLastView != null)
                {
                    lLastView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                }

                // Reprocesses this index. The negative remaining width meets the < 1 test above,
                // so the retry starts a new row.
                i--;
            }
        }

        // Stretches the final button so the last row is filled too.
        if (lLastView != null)
        {
            lLastView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }

        // Pads with empty-coloured rows up to the row count so a short list still fills the
        // matrix; rows beyond that count stay and are reached by scrolling.
        for (int i = lTableView.getChildCount(); i < lMatrixRows; i++)
        {
            final LinearLayout lFillerRowView = new LinearLayout(getContext());
            lFillerRowView.setOrientation(LinearLayout.HORIZONTAL);
            lFillerRowView.setBackgroundColor(lLetterRowEmptyBgColor);

            final LinearLayout.LayoutParams lFillerLLP = new LinearLayout.LayoutParams(lTableWidth, lRowHeight - lBufferBetweenRows);
            lFillerRowView.setLayoutParams(lFillerLLP);
            lFillerLLP.bottomMargin = lBufferBetweenRows;

            lFillerRowView.setPadding(0, 0, 0, 0);

            lTableView.addView(lFillerRowView);
        }

        addToInputView(lGridView);
    }

    /**
     * Adds the matrix as a sibling of the input view. iSuggestionsView is set only after a
     * successful add, so without a parent the matrix stays closed and the listener is not told.
     */
    private void addToInputView(final View aSuggestionsView)
    {
        if (iInputView.getParent() != null)
        {
            ((ViewGroup)iInputView.getParent()).addView(aSuggestionsView);
            iSuggestionsView = aSuggestionsView;
            iSuggestionsScroller = (ScrollViewEx)iSuggestionsView.findViewById(R.id.scroller);
            iSuggestionsScroller.setOnScrollChanged(this);

            iSuggestionsView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ginger_sdk_slide_up_in));

            iListener.onExtendedCandidateOpened();
        }
        else
        {
            if (DBG)
            {
                Log.w(TAG, "Enable to add suggestions view due to missing parent !");
            }
        }
    }

    /**
     * Detaches and animates out the matrix, telling the listener only if it was attached; the
     * reference is cleared in every case.
     */
    private void removeSuggestionsView()
    {
        if ((iSuggestionsView != null) && (iSuggestionsView.getParent() != null))
        {
            iSuggestionsView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ginger_sdk_slide_up_out));

            ((ViewGroup)iSuggestionsView.getParent()).removeView(iSuggestionsView);

            iListener.onExtendedCandidateClosed();
        }

        iSuggestionsView = null;
    }

    /**
     * The candidate text is kept as the button's tag and read back on click, so the committed
     * string is the one shown. Click sound is off, and anything thrown while committing is logged.
     */
    private View createSuggestion(final String lAdditionalText)
    {
        final TextView lButton = (TextView)((LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.ginger_sdk_cp_correction_button, null);

        ViewUtils.setBackgroundStates(lButton, "correction_panel_button_normal", "correction_panel_button_pressed", null);

        KBThemeProps lThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);

        lButton.setTextColor(lThemeProps.getColor("cpTextColor"));

        lButton.setTag(lAdditionalText);
        lButton.setText(lAdditionalText);
        lButton.setSoundEffectsEnabled(false);
        lButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    commitSuggestion((String)v.getTag());
                } catch(Throwable e) {
                    Log.e(TAG, "Need to be fixed!", e);
                }
            }
        });

        return lButton;
    }

    /**
     * Height of the input view, optionally including this view's own height.
     */
    private int getKeyboardHeight(boolean aIncludingContainer)
    {
        final int lOwnHeight = (aIncludingContainer) ? getHeight() : 0;

        // Falls back from the laid-out height to the measured height, and finally to a fresh
        // unconstrained measure, so a size is available before the input view's first layout.
        int lInputHeight = iInputView.getHeight();

        if (lInputHeight <= 0)
        {
            lInputHeight = iInputView.getMeasuredHeight();
        }

        if (lInputHeight <= 0)
        {
            iInputView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            lInputHeight = iInputView.getMeasuredHeight();
        }

        return lOwnHeight + lInputHeight;
    }

    /**
     * Same fallback chain as getKeyboardHeight, applied to width.
     */
    private int getKeyboardWidth()
    {
        int lInputWidth = iInputView.getWidth();

        if (lInputWidth <= 0)
        {
            lInputWidth = iInputView.getMeasuredWidth();
        }

        if (lInputWidth <= 0)
        {
            iInputView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            lInputWidth = iInputView.getMeasuredWidth();
        }

        return lInputWidth;
    }

    /**
     * There are three states. An empty strip shows the keyboard icon if switching is enabled,
     * otherwise the button is INVISIBLE so its space stays; a filled strip shows the menu icon, in
     * its selected form while the matrix is open.
     */
    private void setRightButtonVisibilityState()
    {
        LatinThemes.LatinTheme lTheme = LatinThemes.getInstance().getCurrentTheme();
        if (viewSuggestionsParent.getChildCount() == 0) // Means btnRightButton displays keyboard switch
        {
            if (iShowSwitchKeyboardButton)
            {
                btnRightButton.setVisibility(View.VISIBLE);
                btnRightButton.setBackgroundResource(lTheme.getDrawableResId(R.drawable.ginger_kb_keyboard_btn));
            }
            else
            {
                btnRightButton.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            btnRightButton.setVisibility(View.VISIBLE);

            if (iSuggestionsView == null)
            {
                btnRightButton.setBackgroundResource(lTheme.getDrawableResId(R.drawable.ginger_kb_menu_btn));
            }
            else
            {
                btnRightButton.setBackgroundResource(lTheme.getDrawableResId(R.drawable.ginger_kb_menu_btn_selected));
            }
        }
    }

    /**
     * Both margin setters recompute the right part's width, so call order does not matter; a
     * margin of 120.4 and a horizontal margin of 10 give 120 - 20 = 100 px. The matrix picks up
     * new values only when it is next built.
     */
    public void setRightSideMargin(final float aRightSideMargin)
    {
        iRightSideMargin = aRightSideMargin;

        if (viewRightPart != null)
        {
            viewRightPart.getLayoutParams().width = Math.round(iRightSideMargin) - iMatrixHorizontalMargins * 2;
        }
    }

    public void setMatrixVerticalMargins(final int aVerticalMargins)
    {
        iMatrixVerticalMargins = aVerticalMargins;
    }

    public void setMatrixHorizontalMargins(final int aHorizontalMargins)
    {
        iMatrixHorizontalMargins = aHorizontalMargins;

        if (viewRightPart != null)
        {
            viewRightPart.getLayoutParams().width = Math.round(iRightSideMargin) - iMatrixHorizontalMargins * 2;
        }
    }

    /**
     * Reuses one text view; measuring it first gives the height used to place the popup just above
     * this view. The popup is shown on the first call and only updated afterwards.
     */
    public void setComposingHint(final String lStr)
    {
        if (iComposingHintTextView == null)
        {
            iComposingHintTextView =
                    (TextView)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.ginger_sdk_cp_composing_hint_text, null);
        }

        iComposingHintTextView.setText(lStr);
        iComposingHintTextView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        if (iComposingHintPopup == null)
        {
            iComposingHintPopup = createComposingHintPopup(iComposingHintTextView);
            KeyboardPopupUtils.showAtLocation(
                    iComposingHintPopup,
                    this,
                    0,
                    0,
                    -iComposingHintTextView.getMeasuredHeight());
        }
        else
        {
            iComposingHintPopup.update();
        }
    }

    private PopupWindow createComposingHintPopup(final View aContent)
    {
        final PopupWindow lPopup = new PopupWindow(getContext().getApplicationContext());
        lPopup.setBackgroundDrawable(new BitmapDrawable());
        // Not touchable and not focusable, so the hint never takes touches or key focus from the
        // keyboard.
        lPopup.setTouchable(false);
        lPopup.setFocusable(false);
        lPopup.setWidth(LayoutParams.WRAP_CONTENT);
        lPopup.setHeight(LayoutParams.WRAP_CONTENT);
        lPopup.setContentView(aContent);

        return lPopup;
    }

    /**
     * Errors from dismiss are ignored and the reference is dropped regardless, so the next hint
     * builds a new popup.
     */
    private void removeComposingHintPopup()
    {
        if (iComposingHintPopup != null)
        {
            try
            {
                iComposingHintPopup.dismiss();
            }
            catch(Throwable ex)
            {
                // ignored
            }
            iComposingHintPopup = null;
        }
    }

    /**
     * Stores the flag and applies it at once to the right button.
     */
    public void showSwitchKeyboardButton(final boolean aVisibility)
    {
        iShowSwitchKeyboardButton = aVisibility;
        setRightButtonVisibilityState();
    }
}
