// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene (camera) coordinates. */
public class TouchEvent {
	private final float mX, mY;
	private final int mAction;

	public TouchEvent(float pX, float pY, int pAction) {
		mX = pX;
		mY = pY;
		mAction = pAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public boolean isActionDown() {
		return mAction == MotionEvent.ACTION_DOWN;
	}

	/**
	 * Also true for ACTION_CANCEL, unlike AndEngine, where isActionUp ignores cancels.
	 */
	public boolean isActionUp() {
		return mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL;
	}
}
