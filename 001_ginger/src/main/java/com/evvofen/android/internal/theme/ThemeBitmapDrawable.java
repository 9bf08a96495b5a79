/*
 * Wraps a bitmap drawable so that a runtime failure while drawing is rethrown with the image name
 * and theme id in its message, keeping the original exception as the cause.
 */
package com.evvofen.android.internal.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class ThemeBitmapDrawable extends BitmapDrawable {
	private final String iThemeID;
	private final String iImageName;
	public ThemeBitmapDrawable(Resources aResource, Bitmap aBitmap, String aThemeID, String aImageName) {
		super(aResource, aBitmap);
		iThemeID = aThemeID;
		iImageName = aImageName;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Only RuntimeException is wrapped, and the rethrow is still unchecked.
		try{
			super.draw(canvas);
		}catch (RuntimeException e) {
			throw new RuntimeException("Exception happened during draw() of \""+iImageName+"\" for theme id: "+iThemeID, e);
		}
	}

}
