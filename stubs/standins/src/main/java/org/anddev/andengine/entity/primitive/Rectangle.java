// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.anddev.andengine.entity.Entity;

public class Rectangle extends Entity {
	private final Paint mPaint = new Paint();

	public Rectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
		mPaint.setColor(0xffffffff);
	}

	/** Red, green, blue from 0 to 1. */
	public void setColor(float pRed, float pGreen, float pBlue) {
		mPaint.setARGB(255, (int) (pRed * 255), (int) (pGreen * 255), (int) (pBlue * 255));
	}

	@Override
	protected void doDraw(Canvas pCanvas) {
		pCanvas.drawRect(mX, mY, mX + mWidth, mY + mHeight, mPaint);
	}
}
