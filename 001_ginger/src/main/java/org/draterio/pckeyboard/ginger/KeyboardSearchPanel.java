/*
 * Builds a keyboard search bar for an input method service from a layout, lazily, and caches its
 * edit field and delete button. The service context must be set through onKeyboardCreate or
 * onCreateCandidateView before getView or show, because inflation uses that context's layout
 * inflater. show sizes the bar, applies theme colours and the exit icon, empties the field and
 * then focuses it. The panel listens to its own field so the delete button is visible only while
 * there is text. Exit and delete clicks go to the Events handler, and onKeyboardDestroy detaches
 * the bar and drops every cached view so the next getView inflates it again.
 */
package org.draterio.pckeyboard.ginger;

import android.inputmethodservice.InputMethodService;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvofen.android.internal.lib.ui.roboto.EditTextViewRobotoRegular;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ViewUtils;

import org.draterio.pckeyboard.R;

public class KeyboardSearchPanel implements TextWatcher {

    public interface Events {

        void onExitSearch();

        void onDeleteSearch();
    }

    private InputMethodService iContext;
    private View iView;
    private EditText iEditText;
    private View btnDelete;
    private Events iEventsHandler;

    public void onKeyboardCreate(InputMethodService aContext) {
        iContext = aContext;
    }

    public void onCreateCandidateView(InputMethodService aContext) {
        iContext = aContext;
    }

    public void setEventsHandler(Events aEventsHandler) {
        iEventsHandler = aEventsHandler;
    }

    public boolean isShown() {
        return isViewCreated() && iView.isShown();
    }

    public void show(int aHeight) {
        View lView = getView();
        // Height and layout are touched only when the height changes. This reads existing layout
        // params, so the view must already have been added to a parent, because it is inflated
        // without a root.
        if (lView.getLayoutParams().height != aHeight) {
            lView.getLayoutParams().height = aHeight;
            lView.requestLayout();
        }
        KBThemeProps lKBProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
        // The exit icon is chosen to contrast with the theme: white on dark themes, dark
        // otherwise.
        iView.setBackgroundColor(lKBProps.getColor("emojisTopPanel"));
        ImageView btnExit = iView.findViewById(R.id.btnExit);
        btnExit.setImageResource(lKBProps.isDark()?R.drawable.exit_btn_white : R.drawable.exit_btn_dark);
        lView.setVisibility(View.VISIBLE);
        // Clearing the text fires onTextChanged, which hides the delete button.
        getEditText().getText().clear();
        getEditText().clearFocus();
        // Focus is requested in a posted runnable so it runs after the visibility change has been
        // processed, not in the same pass that cleared focus.
        getEditText().post(new Runnable() {
            @Override
            public void run() {
                getEditText().requestFocus();
                getEditText().setCursorVisible(true);
            }
        });
    }

    public void hide() {
        if (isViewCreated())
            getView().setVisibility(View.GONE);
    }

    public boolean isViewCreated() {
        return iView != null;
    }

    public View getView() {
        if (iView == null) {
            // Inflated with a null root, so the caller must attach the view, and it has no layout
            // params until then.
            iView = iContext.getLayoutInflater().inflate(
                    R.layout.keyboard_search_panel, null);
            iView.findViewById(R.id.btnExit).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (iEventsHandler != null)
                                iEventsHandler.onExitSearch();
                        }
                    });
            iView.findViewById(R.id.btnDelete).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing the text hides the delete button through onTextChanged
                            // before the handler is told.
                            getEditText().getText().clear();
                            if (iEventsHandler != null)
                                iEventsHandler.onDeleteSearch();
                        }
                    });
            // This runs only when a new view is inflated, so each inflation registers the watcher
            // once.
            getEditText().addTextChangedListener(this);
            // The field starts empty, so the delete button starts hidden. INVISIBLE keeps its
            // space, so the layout does not shift when it appears.
            getDeleteButton().setVisibility(View.INVISIBLE);
        }
        return iView;
    }

    public EditText getEditText() {
        if (iEditText == null) {
            iEditText = getView().findViewById(R.id.txtSearchPanel);
            // The cast requires the layout's field to be this Roboto edit text type; any other
            // type throws ClassCastException.
            EditTextViewRobotoRegular editTextView = (EditTextViewRobotoRegular) iEditText;
            editTextView.disableContextualMenu(true);
        }
        return iEditText;
    }

    public View getDeleteButton() {
        if (btnDelete == null)
            btnDelete = getView().findViewById(R.id.btnDelete);
        return btnDelete;
    }

    public String getText() {
        return getEditText().getText().toString();
    }

    public boolean hasText() {
        return getEditText().getText().length() > 0;
    }

    public void setHint(CharSequence aHint) {
        getEditText().setHint(aHint);
    }

    public void onKeyboardDestroy() {
        if (iView != null) {
            ViewUtils.removeFromParent(iView);
            // The cached children are cleared together with the view, so they are looked up again
            // in the next inflation rather than pointing at detached views.
            iEditText = null;
            btnDelete = null;
            iView = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence aCharSequence, int aStart, int aCount, int aAfter) {

    }

    @Override
    public void onTextChanged(CharSequence aCharSequence, int aStart, int aBefore, int aCount) {
        // For example, deleting the last character gives length 0, which makes the button
        // INVISIBLE, and typing one character makes it VISIBLE.
        boolean lHasText = aCharSequence != null && aCharSequence.length() > 0;
        getDeleteButton().setVisibility(lHasText?View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable aEditable) {

    }
}
