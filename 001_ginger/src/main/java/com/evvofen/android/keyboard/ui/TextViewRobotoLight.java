/*
 * Renders text in a light Roboto face loaded from app assets, in place of any typeface set on the
 * view. A static field caches one face shared by all instances. Every constructor calls
 * Utils.fixLollipopButtons after the superclass setup.
 */
package com.evvofen.android.keyboard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvofen.android.internal.utils.Utils;

public class TextViewRobotoLight extends TextView
{

	private static String iLightFilename = "fonts/Roboto-Light.ttf";
	/**
	 * Null until the first non-preview setTypeface call, then loaded once from assets.
	 */
	private static Typeface iLightFont;

	public TextViewRobotoLight(Context context)
	{
		super(context);
        Utils.fixLollipopButtons(this);
	}

	public TextViewRobotoLight(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        Utils.fixLollipopButtons(this);
	}

	public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
        Utils.fixLollipopButtons(this);
	}

	@Override
	public void setTypeface(Typeface tf, int style)
	{
		// In the layout editor the requested face is used unchanged.
		if (isInEditMode())
		{
			super.setTypeface(tf, style);
		}
		else
		{
			// Outside edit mode the light asset face is applied through the single-argument
			// setter, whatever style was requested.
			final Typeface customTypeface = getCustomTypeface(style);
			super.setTypeface(customTypeface);
		}
	}

	private Typeface getCustomTypeface(int style){
		if (iLightFont == null)
		{
			// Loaded once and shared by all instances
			iLightFont = Typeface.createFromAsset(getContext().getAssets(), iLightFilename);
		}
		return iLightFont;
	}
}
