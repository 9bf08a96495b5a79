// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** A picture placed on an atlas; here it keeps its own bitmap. */
public class TextureRegion {
	protected final BitmapTextureAtlas mTexture;
	protected final Bitmap mBitmap;

	public TextureRegion(BitmapTextureAtlas pTexture, Bitmap pBitmap) {
		mTexture = pTexture;
		mBitmap = pBitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getWidth() {
		return mBitmap.getWidth();
	}

	public int getHeight() {
		return mBitmap.getHeight();
	}
}
