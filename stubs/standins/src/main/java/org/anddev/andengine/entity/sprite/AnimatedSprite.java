// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.entity.sprite;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Shows one tile of its tiled region; animate cycles through them. */
public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex;
	private long mFrameDurationMs;
	private float mSecondsInFrame;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) mTextureRegion;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	/**
	 * animate keeps the current tile and steps on from it, while AndEngine restarts the run from
	 * the first tile.
	 */
	public void animate(long pFrameDurationEach) {
		mFrameDurationMs = pFrameDurationEach;
		mSecondsInFrame = 0;
	}

	public void stopAnimation() {
		mFrameDurationMs = 0;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mFrameDurationMs > 0) {
			mSecondsInFrame += pSecondsElapsed;
			while (mSecondsInFrame * 1000 >= mFrameDurationMs) {
				mSecondsInFrame -= mFrameDurationMs / 1000f;
				mCurrentTileIndex = (mCurrentTileIndex + 1) % getTextureRegion().getTileCount();
			}
		}
	}

	@Override
	protected void doDraw(Canvas pCanvas) {
		pCanvas.drawBitmap(mTextureRegion.getBitmap(), getTextureRegion().getTileRect(mCurrentTileIndex),
				new RectF(mX, mY, mX + mWidth, mY + mHeight), mPaint);
	}
}
