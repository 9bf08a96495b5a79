// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** The view the engine draws its scene in (stretched to fill) and that gives it touches. */
public class RenderSurfaceView extends View {
	private Engine mEngine;
	private boolean mPaused;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** OpenGL setting; a Canvas needs no choice. */
	public void setEGLConfigChooser(boolean pNeedDepth) {
	}

	public void setRenderer(Engine pEngine) {
		mEngine = pEngine;
		pEngine.setRenderSurfaceView(this);
	}

	public void onResume() {
		mPaused = false;
		invalidate();
	}

	public void onPause() {
		mPaused = true;
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);
		if (mEngine != null && !mPaused) {
			mEngine.onDrawFrame(pCanvas, getWidth(), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		return mEngine != null && mEngine.onTouch(pEvent, getWidth(), getHeight());
	}
}
