/*
 * Button that replaces any requested typeface with Roboto Regular, loaded from app assets on first
 * use and kept in a static field shared by every instance. In the layout editor preview, the
 * requested typeface is applied unchanged.
 */
package com.evvofen.android.internal.lib.ui.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRobotoRegular extends Button {

	private static Typeface iRegularFont;
	private static String iRegularFilename  = "fonts/Roboto-Regular.ttf";

	public ButtonRobotoRegular(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonRobotoRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonRobotoRegular(Context context) {
		super(context);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		if (isInEditMode()) {
			super.setTypeface(tf, style);
			return;
		}
		super.setTypeface(getCustomTypeface(style));
	}

	private Typeface getCustomTypeface(int style) {
		// The first call loads the font file; later calls on any instance reuse the cached face.
		// The style argument has no effect.
		if (iRegularFont == null) {
			iRegularFont = Typeface.createFromAsset(getContext().getAssets(), iRegularFilename);
		}
		return iRegularFont;
	}
}
