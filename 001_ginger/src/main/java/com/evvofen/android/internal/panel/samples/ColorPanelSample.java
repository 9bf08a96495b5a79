/*
 * Shows a panel whose whole area is one solid color view, gray until setColor changes it. The
 * color is kept in iColor so that onCreate, setColor and the save/load state hooks all read and
 * write the same value.
 */
package com.evvofen.android.internal.panel.samples;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.evvofen.android.internal.panel.Panel;

public class ColorPanelSample extends Panel 
{
	private int iColor;
	
	public ColorPanelSample(Context aContext) 
	{
		super(aContext);
		iColor = Color.GRAY;
	}

	@Override
	public View onCreate(Bundle savedInstanceState) 
	{
		View view = new View(iContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
												FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setBackgroundColor(iColor);
		return view;
	}

	public void setColor(int aNewColor)
	{
		iColor = aNewColor;
		// When no view exists yet, only iColor is updated, and onCreate applies it later when it
		// builds the view.
		if (iView == null)
			return;
		
		iView.setBackgroundColor(iColor);
	}
	
	@Override
	public void onResume() {	}

	@Override
	public void onPause() {}

	@Override
	public void onStart() {}

	/**
	 * Dropping the view reference means a later setColor only stores the color until a new view is
	 * created.
	 */
	@Override
	public void onDestroy() { iView = null; }

	@Override
	public void onStop() {}
	
	@Override
	public void onSaveState(Bundle outState) 
	{
		outState.putInt("color", iColor);
	}
	
	@Override
	public void onLoadState(Bundle savedInstanceState) 
	{
		// Bundle.getInt returns 0 when the "color" key is missing, and 0 is Color.TRANSPARENT.
		setColor(savedInstanceState.getInt("color"));
	}
}
