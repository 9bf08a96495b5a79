/*
 * TextView that swaps any requested typeface for Roboto Light from FontUtils, outside the layout
 * editor, and runs Utils.fixLollipopButtons on itself from each constructor.
 */
package com.evvofen.android.internal.lib.ui.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;

public class TextViewRobotoLight extends TextView {

	public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Utils.fixLollipopButtons(this);
	}

	public TextViewRobotoLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		Utils.fixLollipopButtons(this);
	}

	public TextViewRobotoLight(Context context) {
		super(context);
		Utils.fixLollipopButtons(this);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		if (isInEditMode()) {
			super.setTypeface(tf, style);
			return;
		}
		// The style argument is not passed on; only the Light face is set.
		super.setTypeface(getCustomTypeface());		
	}

	private Typeface getCustomTypeface() {
		return FontUtils.getTypefaceRobotoLight(getContext());
	}

}
