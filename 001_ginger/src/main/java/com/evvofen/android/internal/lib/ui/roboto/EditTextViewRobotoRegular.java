/*
 * EditText that shows Roboto Regular from FontUtils and serves as its own text-selection
 * action-mode callback, so disableContextualMenu(true) keeps the selection menu from appearing.
 */
package com.evvofen.android.internal.lib.ui.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.evvofen.android.internal.utils.FontUtils;

public class EditTextViewRobotoRegular extends EditText implements ActionMode.Callback {

	private boolean iDisableContextualMenu;
	
	public void disableContextualMenu(boolean aDisableContextualMenu) {
		iDisableContextualMenu = aDisableContextualMenu;
	}

	public EditTextViewRobotoRegular(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Registered in every constructor so the disable flag applies however the view is created.
		setCustomSelectionActionModeCallback(this);
	}

	public EditTextViewRobotoRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomSelectionActionModeCallback(this);
	}

	public EditTextViewRobotoRegular(Context context) {
		super(context);
		setCustomSelectionActionModeCallback(this);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false cancels the selection action mode, so no menu appears while the flag is
		// set.
		return !iDisableContextualMenu;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return !iDisableContextualMenu;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Returning false leaves each menu item to its default handling, such as copy or paste.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}




	@Override
	public void setTypeface(Typeface tf, int style) {
		// In edit mode, the requested face is passed through so the layout preview renders without
		// calling FontUtils.
		if (isInEditMode()) {
			super.setTypeface(tf, style);
			return;
		}
		super.setTypeface(getCustomTypeface());		
	}

	private Typeface getCustomTypeface() {
		return FontUtils.getTypefaceRobotoRegular(getContext());
	}


}
