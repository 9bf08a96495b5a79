/*
 * Animates a bitmap sliding left to right across this layout as an endless progress line.
 * startLoading places the bitmap just off the left edge, centres it vertically, and sets a
 * per-frame step of one twentieth of the display width. Each onDraw then draws the bitmap, moves
 * it by that step, and schedules the next frame after the frame interval. When the bitmap passes
 * the right edge it wraps back to the start, stops if a stop after the cycle was requested, and
 * notifies the listener. stopLoading(true) and detaching from the window stop it at once.
 */
package com.evvofen.android.internal.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ProgressLine extends FrameLayout {

	private static final int NUMBER_OF_STEPS = 20;
	private static final String TAG = ProgressLine.class.getSimpleName();
	private int iX, iY, iStep;
	private boolean iStart;
	private Bitmap iBitmapEffect;
	private OnCycleEndedListener iListener;
	/**
	 * Minimum milliseconds between drawn frames, also used as the delay before the next redraw; it
	 * starts at 20, the same number as the step count.
	 */
	private long iFrameIntervalsMs = NUMBER_OF_STEPS;
	private long iLastRenderingTime;
	private boolean iStopAfterCycleEnds;

	public static interface OnCycleEndedListener{
		void OnCycleEnded();
	}

	public ProgressLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressLine(Context context) {
		super(context);
	}

	public void setOnCycleEndedListener(OnCycleEndedListener aListener){
		iListener = aListener;
	}

	public void setFrameIntervalsMs(long aFrameIntervalsMs){
		iFrameIntervalsMs = aFrameIntervalsMs;
	}

	/**
	 * Starting loading progress.
	 * @param aBitmap The bitmap used to visualize the progress.
	 */
	public void startLoading(Bitmap aBitmap){

		// A call made while already running with a bitmap but not visible is ignored, and the
		// current animation state is kept.
		if (iStart && iBitmapEffect != null && this.getVisibility() != View.VISIBLE) {
			return;
		}

		try {

			// An unmeasured view reports height 0, so it is measured with unspecified specs first
			// to get a height for vertical centring.
			if (this.getMeasuredHeight() == 0) {
				measure(0, 0);
			}

			iBitmapEffect = aBitmap;
			iX = - aBitmap.getWidth();
			iY = (getMeasuredHeight()/2) - (iBitmapEffect.getHeight()/2);
			// With a 1080 px wide display the step is 1080 / 20 = 54 px per frame, so a full pass
			// takes about 20 frames plus those needed to cross the bitmap's own width.
			iStep = createStepAccordingToDevice() /NUMBER_OF_STEPS;
			invalidate();

			iStart = true;
			iStopAfterCycleEnds = false;
		} catch (Throwable e) {
			Log.w(TAG, "Unable to start progress line loading !", e);
		}
	}

	private int createStepAccordingToDevice(){
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	/**
	 * true stops at the next draw; false sets a flag so the current pass finishes before onDraw
	 * stops the animation.
	 */
	public void stopLoading(boolean aRightNow){
		if (aRightNow) {
			iStart = false;
			iStopAfterCycleEnds = false;
		} else {
			iStopAfterCycleEnds = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (iStart) {
			long lCurrentTime = System.currentTimeMillis();
			// If less than the frame interval has passed since the last drawn frame, this draw is
			// skipped and no further redraw is scheduled from here.
			if (iLastRenderingTime != 0
					&& iLastRenderingTime + iFrameIntervalsMs > lCurrentTime) {
				return;
			}
			iLastRenderingTime = lCurrentTime;
			canvas.drawBitmap(iBitmapEffect, iX, iY, null);
			iX += iStep;
			// With a width of 1000 and a bitmap 100 px wide, the bitmap wraps once iX exceeds 1000
			// - 50 = 950.
			if (iX > ((getWidth() - (iBitmapEffect.getWidth()/2)))) {
				iX = -iBitmapEffect.getWidth(); //back to the start
				if (iStopAfterCycleEnds) {
					stopLoading(true);
				}
				if (null != iListener) {
					iListener.OnCycleEnded();
				}
			}
			postInvalidateDelayed(iFrameIntervalsMs);
		} else {
			// After a stop, the bitmap reference is released, so nothing is drawn until
			// startLoading supplies a new one.
			iBitmapEffect = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopLoading(true);
	}

	public boolean isRunning() {
		return iStart;
	}
}
