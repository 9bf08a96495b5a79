// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** A picture cut into columns x rows equal tiles, numbered row by row. */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(BitmapTextureAtlas pTexture, Bitmap pBitmap, int pTileColumns, int pTileRows) {
		super(pTexture, pBitmap);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	@Override
	public int getWidth() {
		return mBitmap.getWidth() / mTileColumns;
	}

	@Override
	public int getHeight() {
		return mBitmap.getHeight() / mTileRows;
	}

	public Rect getTileRect(int pTileIndex) {
		int left = (pTileIndex % mTileColumns) * getWidth();
		int top = (pTileIndex / mTileColumns) * getHeight();
		return new Rect(left, top, left + getWidth(), top + getHeight());
	}
}
