/*
 * Button that replaces any requested typeface with Roboto Regular loaded from the app's assets,
 * except in the layout editor, where the requested typeface is kept. The font is loaded on first
 * use and cached in a static field shared by all instances.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRobotoRegular extends Button {
	private static Typeface iRegularFont;

	private static final String iRegularFilename = "fonts/Roboto-Regular.ttf";

	public ButtonRobotoRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonRobotoRegular(Context context) {
		super(context);
	}

	public ButtonRobotoRegular(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		if (isInEditMode()) {
			super.setTypeface(tf, style);
			return;
		}

		// The style argument has no effect: every style, bold included, gets the same regular
		// face.
		super.setTypeface(getCustomTypeface(style));
	}

	private Typeface getCustomTypeface(int style) {
		if (iRegularFont == null) {
			iRegularFont = Typeface.createFromAsset(getContext().getAssets(),
					iRegularFilename);
		}
		return iRegularFont;
	}
}
