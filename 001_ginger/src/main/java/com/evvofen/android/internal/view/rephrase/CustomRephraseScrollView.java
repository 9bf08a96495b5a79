/*
 * A ScrollView that stores a maximum scroller height and a recalculation flag set by its callers.
 * calcHeightNow raises the flag and requests a redraw, and the drawing itself is left to
 * ScrollView.
 */
package com.evvofen.android.internal.view.rephrase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomRephraseScrollView extends ScrollView 
{
	private boolean iCalcHeight = true;
	private int iMaxHeightForScroller = 0; 
	
	public CustomRephraseScrollView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	public CustomRephraseScrollView(Context context) 
	{
		super(context);
	}
	
	public void setMaxHeightForScroller(int aMaxHeightForScroller)
	{
		iMaxHeightForScroller = aMaxHeightForScroller;
	}
	
	public void calcHeightNow()
	{
		iCalcHeight = true;
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}
	
	@Override
	protected void onDraw(android.graphics.Canvas canvas) 
	{
		super.onDraw(canvas);
	}
}
