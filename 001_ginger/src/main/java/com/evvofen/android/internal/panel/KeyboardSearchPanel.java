/*
 * Controls a search bar that is inflated lazily on the first getView call and holds an edit field,
 * an exit button and a delete button. An Events handler, when set, hears exit and delete clicks;
 * delete also clears the text first. As its own TextWatcher, it shows the delete button only while
 * the field holds text. show sizes the view, optionally reusing the last height, which is kept in
 * a static field shared by every instance. It then applies theme colors, clears the text and can
 * request focus. A context must come through onKeyboardCreate or onCreateCandidateView before
 * getView or show; onKeyboardDestroy detaches and drops the views so the next getView inflates
 * them again.
 */
package com.evvofen.android.internal.panel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.lib.ui.roboto.EditTextViewRobotoRegular;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ViewUtils;

public class KeyboardSearchPanel implements TextWatcher {

	public interface Events {
		public void onExitSearch();

		public void onDeleteSearch();
	}

	public void onKeyboardCreate(Context aContext) {
		iContext = aContext;
	}

	public void onCreateCandidateView(Context aContext) {
		iContext = aContext;
	}

	private Context iContext;
	private View iView;
	private View btnDelete;
	private EditText iEditText;
	private Events iEventsHandler;
	/**
	 * Static, so shared by every instance; 0 or less means no usable height is stored.
	 */
	private static int sRecentHeight = 0;

	public void setEventsHandler(Events aEventsHandler) {
		iEventsHandler = aEventsHandler;
	}

	public boolean isShown() {
		// Returns false before inflation and never triggers it.
		return isViewCreated() && iView.isShown();
	}

	public void show(boolean aUseRecentHeight, boolean aSetFocus) {
		int height;
		// Example: a stored 300 is reused; 0, or -2 stored after a WRAP_CONTENT call, falls back
		// to WRAP_CONTENT.
		if (aUseRecentHeight && sRecentHeight > 0) {
			height = sRecentHeight;
		} else {
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		show(height, aSetFocus);
	}

	public void show(int aHeight, boolean aSetFocus) {

		final View view = getView();

		// The layout params are read directly; a view inflated with a null root gets them only
		// once it has been added to a parent, so that must happen before show. Any new height,
		// WRAP_CONTENT included, is stored as the recent height.
		if (view.getLayoutParams().height != aHeight) {
			view.getLayoutParams().height = aHeight;
			sRecentHeight = aHeight;
			view.requestLayout();
		}
		
	    KBThemeProps selectedKeyboardThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
	    
	    //set background color
	    iView.setBackgroundColor(selectedKeyboardThemeProps.getColor("emojisTopPanel"));
	    
	    //set exit button image
	    ImageView exitBtn = (ImageView)iView.findViewById(R.id.btnExit);
	    exitBtn.setImageResource(selectedKeyboardThemeProps.isDark() ? R.drawable.exit_btn_white: R.drawable.exit_btn_dark);
	    
		view.setVisibility(View.VISIBLE);

		// Clearing non-empty text fires onTextChanged, which hides the delete button again.
		getEditText().getText().clear();
		getEditText().clearFocus();
		if (aSetFocus) {			//request focus on a later message loop pass
			getEditText().post(new Runnable() {
				public void run() {
					getEditText().requestFocus();
					getEditText().setCursorVisible(true);
				}
			});
		}

	}

	public void hide() {
		// Does nothing before inflation, so hiding never creates the view.
		if (isViewCreated()) {
			View view = getView();
			view.setVisibility(View.GONE);
		}
	}

	public boolean isViewCreated() {
		return iView != null;
	}

	public View getView() {
		if (iView == null) {
			LayoutInflater inflater = (LayoutInflater) iContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated with no parent; the caller attaches iView to a container.
			iView = inflater.inflate(R.layout.keyboard_search_panel, null);
			View view = iView.findViewById(R.id.btnExit);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (iEventsHandler != null) {
						iEventsHandler.onExitSearch();
					}
				}
			});

			view = iView.findViewById(R.id.btnDelete);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getEditText().getText().clear();
					if (iEventsHandler != null) {
						iEventsHandler.onDeleteSearch();
					}
				}
			});

			// This block runs only while iView is null, so the watcher is added once per
			// inflation; the delete button starts INVISIBLE, which keeps its layout space so the
			// field does not shift when it appears.
			getEditText().addTextChangedListener(this);

			// hide delete button
			getDeleteButton().setVisibility(View.INVISIBLE);
		}
		return iView;
	}

	public EditText getEditText() {
		if (iEditText == null) {
			iEditText = (EditText) getView().findViewById(R.id.txtSearchPanel);
			// The layout's field must be an EditTextViewRobotoRegular, or this cast throws
			// ClassCastException.
			EditTextViewRobotoRegular editText = (EditTextViewRobotoRegular) iEditText;
			editText.disableContextualMenu(true);
		}
		return iEditText;
	}

	public View getDeleteButton() {
		if (btnDelete == null) {
			btnDelete = getView().findViewById(R.id.btnDelete);
		}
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
		// The cached child views are dropped together with iView so the getters look them up again
		// after the next inflation; iContext and the events handler are kept.
		if (iView != null) {
			ViewUtils.removeFromParent(iView);
			iEditText = null;
			btnDelete = null;
			iView = null;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		//do nothing
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		//do nothing
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Null or empty text hides the button with INVISIBLE; one or more characters shows it.
		boolean deleteVisible = (s != null && s.length() > 0);
		getDeleteButton().setVisibility(deleteVisible ? View.VISIBLE : View.INVISIBLE );
	}
}
