/*
 * EditText that asks the keyboard for a search action and routes both editor actions and Enter key
 * presses to one stored listener.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An EditText subclass which requests the search action key on the soft
 * keyboard and forwards Enter key presses to the editor action listener.
 */
public class TranslateEditText extends EditText {

	private OnEditorActionListener iListener;

	public TranslateEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		// Replaces the whole imeOptions value computed by super, flags included, with the search
		// action.
		outAttrs.imeOptions = EditorInfo.IME_ACTION_SEARCH;
		return connection;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter is consumed even when no listener is set, and the listener gets
		// KeyEvent.KEYCODE_ENTER as its actionId.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (iListener != null) {
				iListener.onEditorAction(this, keyCode, event);
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setOnEditorActionListener(final OnEditorActionListener listener) {
		iListener = listener;
		// The wrapper reads iListener at call time and returns false when it is null.
		super.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (iListener != null) {
					return iListener.onEditorAction(textView, actionId, keyEvent);
				} else {
					return false;
				}
			}
		});
	}
}
