/*
 * Passes every constructor argument on to NinePatchDrawable and changes only draw().
 */
package com.evvofen.android.internal.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

/**
 * A theme's nine-patch image; like ThemeBitmapDrawable it keeps the theme id and image name so a
 * failure while drawing says which themed image caused it.
 */
public class GingerNinePatchDrawable extends NinePatchDrawable {
	private final String iThemeID;
	private final String iImageName;

	public GingerNinePatchDrawable(Resources aResource, Bitmap aBitmap, byte[] aChunk, Rect aPadding, String aSrcName,
			String aThemeID, String aImageName) {
		super(aResource, aBitmap, aChunk, aPadding, aSrcName);
		iThemeID = aThemeID;
		iImageName = aImageName;
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (RuntimeException e) {
			// The original exception stays as the cause, so its stack trace is kept; Errors pass
			// through unwrapped.
			throw new RuntimeException("Exception happened during draw() of \"" + iImageName + "\" for theme id: " + iThemeID, e);
		}
	}
}
