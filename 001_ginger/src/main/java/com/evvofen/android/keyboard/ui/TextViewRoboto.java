/*
 * Renders text in a regular Roboto face loaded from app assets, in place of any typeface set on
 * the view. One static cache holds a single face for every instance. Each constructor calls
 * Utils.fixLollipopButtons after the superclass setup.
 */
package com.evvofen.android.keyboard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvofen.android.internal.utils.Utils;

/********************
 * 
 * This class creates a <b>Regular version of Roboto font</b>.
 *
 ********************
 */
public class TextViewRoboto extends TextView
{

	private static String iLightFilename = "fonts/Roboto-Regular.ttf";
	/**
	 * Loaded lazily from the assets of the first instance that needs it, then shared.
	 */
	private static Typeface iLightFont;

	public TextViewRoboto(Context context)
	{
		super(context);
        Utils.fixLollipopButtons(this);

	}

	public TextViewRoboto(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        Utils.fixLollipopButtons(this);
	}

	public TextViewRoboto(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
        Utils.fixLollipopButtons(this);
	}

	@Override
	public void setTypeface(Typeface tf, int style)
	{
		// The layout editor gets the requested typeface, because it skips asset fonts.
		if (isInEditMode())
		{
			super.setTypeface(tf, style);
		}
		else
		{

			// Outside edit mode, the cached asset face replaces any requested face, whatever style
			// is passed.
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
