/*
 * Outside the layout editor, applies Roboto Regular from FontUtils in place of any requested
 * typeface or style, and runs Utils.fixLollipopButtons on itself from every constructor.
 */
package com.evvofen.android.internal.lib.ui.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.evvofen.android.internal.lib.ui.SingleLineTextView;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;

/**
 * This class is used like {@link TextViewRobotoRegular} class,
 * the only difference is that this one is based on {@link SingleLineTextView}.
 *
 */
public class TextViewRobotoRegularSingleLine extends SingleLineTextView {

	public TextViewRobotoRegularSingleLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Utils.fixLollipopButtons(this);
	}

	public TextViewRobotoRegularSingleLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		Utils.fixLollipopButtons(this);
	}

	public TextViewRobotoRegularSingleLine(Context context) {
		super(context);
		Utils.fixLollipopButtons(this);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Edit mode keeps the requested face so the preview renders without calling FontUtils.
		if (isInEditMode()) {
			super.setTypeface(tf, style);
			return;
		}
		// The single-argument setter carries no style, so a bold or italic request still shows the
		// Regular face.
		super.setTypeface(getCustomTypeface());		
	}

	private Typeface getCustomTypeface() {
		return FontUtils.getTypefaceRobotoRegular(getContext());
	}
}
