/*
 * TextView that shows Roboto Bold from FontUtils in place of any requested typeface or style,
 * except in the layout editor, and passes itself to Utils.fixLollipopButtons in every constructor.
 */
package com.evvofen.android.internal.lib.ui.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;

public class TextViewRobotoBold extends TextView {

	public TextViewRobotoBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Utils.fixLollipopButtons(this);
	}

	public TextViewRobotoBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		Utils.fixLollipopButtons(this);
	}

	public TextViewRobotoBold(Context context) {
		super(context);
		Utils.fixLollipopButtons(this);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		if (isInEditMode()) {
			super.setTypeface(tf, style);
			return;
		}
		// Only the single-argument setter is called, so the requested style is dropped.
		super.setTypeface(getCustomTypeface());		
	}

	private Typeface getCustomTypeface() {
		return FontUtils.getTypefaceRobotoBold(getContext());
	}

}
