// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.entity.scene.background;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.anddev.andengine.entity.sprite.Sprite;

/** Draws its sprite's picture over the whole scene. */
public class SpriteBackground {
	private final Sprite mSprite;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public SpriteBackground(Sprite pSprite) {
		mSprite = pSprite;
	}

	public void onDraw(Canvas pCanvas, float pWidth, float pHeight) {
		pCanvas.drawBitmap(mSprite.getTextureRegion().getBitmap(), null, new RectF(0, 0, pWidth, pHeight), mPaint);
	}
}
