// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.IGameInterface;

/**
 * An activity showing a layout with a RenderSurfaceView in it; loads resources and the scene on
 * the first resume and runs the engine while resumed.
 */
public abstract class LayoutGameActivity extends Activity implements IGameInterface {
	private Engine mEngine;
	private RenderSurfaceView mRenderSurfaceView;
	private boolean mGameLoaded;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		setContentView(getLayoutID());
		mRenderSurfaceView = findViewById(getRenderSurfaceViewID());
		mRenderSurfaceView.setEGLConfigChooser(false);
		mRenderSurfaceView.setRenderer(mEngine);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameLoaded) {
			onLoadResources();
			mEngine.onLoadComplete(onLoadScene());
			onLoadComplete();
			mGameLoaded = true;
		}
		mEngine.onResume();
		mRenderSurfaceView.onResume();
		mEngine.start();
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.onPause();
		mEngine.stop();
		mRenderSurfaceView.onPause();
		onPauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEngine.interruptUpdateThread();
		onUnloadResources();
	}

	public Engine getEngine() {
		return mEngine;
	}

	@Override
	public void onUnloadResources() {
		if (mEngine.getEngineOptions().needsMusic()) {
			mEngine.getMusicManager().releaseAll();
		}
		if (mEngine.getEngineOptions().needsSound()) {
			mEngine.getSoundManager().releaseAll();
		}
	}

	@Override
	public void onPauseGame() {
	}

	@Override
	public void onResumeGame() {
	}

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();
}
