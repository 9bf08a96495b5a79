/*
 * Button whose typeface is swapped for a Roboto Regular font loaded from the app's assets, except
 * in the layout editor's edit mode, where the passed typeface goes through unchanged. The font is
 * loaded once and shared by every instance.
 */
package com.evvofen.android.keyboard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.evvofen.android.internal.utils.Utils;

public class ButtonRobotoRegular extends Button {

	/**
	 * Static, so one loaded font serves every instance; it stays null until the first typeface is
	 * set outside edit mode.
	 */
	private static Typeface iRegularFont;
	private static String iRegularFilename = "fonts/Roboto-Regular.ttf";
	
	public ButtonRobotoRegular(Context context) {
		super(context);
		Utils.fixLollipopButtons(this);
	}

	public ButtonRobotoRegular(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    Utils.fixLollipopButtons(this);
	}

	public ButtonRobotoRegular(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    Utils.fixLollipopButtons(this);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
	    if (isInEditMode()) {
	        super.setTypeface(tf, style);
	    } else {
	        // selectTypeface returns the cached regular font whatever the style is, and the
	        // one-argument super call applies it.
	        Typeface customFont = selectTypeface(style);
	        super.setTypeface(customFont);
	    }
	}
	
	private Typeface selectTypeface(int style) {
        // load only  once
        if(iRegularFont==null) {
        	iRegularFont = Typeface.createFromAsset(getContext().getAssets(),iRegularFilename);
        }
        return iRegularFont;
	}
}
