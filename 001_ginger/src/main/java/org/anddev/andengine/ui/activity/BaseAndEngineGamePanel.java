/*
 * Adapts the engine's lifecycle to a GamePanel. onCreate marks the panel paused, obtains the
 * engine from the subclass's onLoadEngine, builds the render surface through onSetContentView, and
 * returns whatever wholeLayoutView then holds. doGameResume and doGamePause are guarded by
 * mPaused, so repeated calls have no effect. The first resume also runs the one-time resource and
 * scene loading sequence. The sensor, vibrator and async helpers forward to the engine or
 * ActivityUtils with the inherited iContext.
 */
package org.anddev.andengine.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evvofen.android.internal.panel.GamePanel;

import java.util.concurrent.Callable;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerSensorOptions;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.location.ILocationListener;
import org.anddev.andengine.sensor.location.LocationSensorOptions;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationSensorOptions;
import org.anddev.andengine.ui.IGameInterface;
import org.anddev.andengine.util.ActivityUtils;
import org.anddev.andengine.util.AsyncCallable;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.progress.ProgressCallable;

public abstract class BaseAndEngineGamePanel extends GamePanel implements IGameInterface {

	protected boolean mHasWindowFocused;
	/**
	 * Set true in onCreate so that the first doGameResume proceeds.
	 */
	private boolean mPaused;

	protected Engine mEngine;

	/**
	 * Ensures resources and the scene are loaded only on the first resume, not on later ones.
	 */
	private boolean mGameLoaded;

	private PowerManager.WakeLock mWakeLock;

	protected RenderSurfaceView mRenderSurfaceView;

	protected View wholeLayoutView;

	public BaseAndEngineGamePanel(Context context) {
		super(context);
	}
	@Override
	public View onCreate(Bundle pSavedInstanceState) {
		this.mPaused = true;

		// The engine must exist before onSetContentView, which installs it as the renderer.
		this.mEngine = this.onLoadEngine();
		final EngineOptions engineOptions = this.mEngine.getEngineOptions();

		this.applyEngineOptions(engineOptions);
		this.onSetContentView();
		return wholeLayoutView;
	}

	@Override
	public void onDestroy() {
		// The update thread is interrupted before audio is released.
		this.mEngine.interruptUpdateThread();
		this.onUnloadResources();
	}

	@Override
	public void onUnloadResources() {
		// Only the audio managers that the engine options requested are released.
		if(this.mEngine.getEngineOptions().needsMusic()) {
			this.getMusicManager().releaseAll();
		}

		if(this.mEngine.getEngineOptions().needsSound()) {
			this.getSoundManager().releaseAll();
		}
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	protected void doGameResume() {
		if(!this.mPaused) {
			return;
		}

		// Loading order is resources, then the scene, then handing the scene to the engine, then
		// the subclass's onLoadComplete hook.
		if(!this.mGameLoaded) {
			this.onLoadResources();
			Scene scene = this.onLoadScene();
			this.mEngine.onLoadComplete(scene);
			this.onLoadComplete();
			this.mGameLoaded = true;
		}

		// The flag is cleared before the engine starts, so isGamePasued reports false while
		// resuming.
		this.mPaused = false;

		this.acquireWakeLock(this.mEngine.getEngineOptions().getWakeLockOptions());

		// The engine is resumed before the surface view, and started only after both. onResumeGame
		// runs last.
		this.mEngine.onResume();
		this.mRenderSurfaceView.onResume();
		this.mEngine.start();
		
		this.onResumeGame();
	}
	
	/**
	 * Mirrors resume in reverse: the wake lock is released, the engine is paused and stopped
	 * before the surface view pauses, and onPauseGame runs last.
	 */
	protected void doGamePause() {
		if(this.mPaused) {
			return;
		}
		this.mPaused = true;

		this.releaseWakeLock();

		this.mEngine.onPause();
		this.mEngine.stop();
		this.mRenderSurfaceView.onPause();
		this.onPauseGame();
	}

	@Override
	public void onResumeGame() {
	}

	@Override
	public void onPauseGame() {
	}


	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	/**
	 * Creates a bare surface view and renders the engine into it. Subclasses override this to
	 * build a full layout instead.
	 */
	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(iContext);

		this.mRenderSurfaceView.setEGLConfigChooser(false);

		this.mRenderSurfaceView.setRenderer(this.mEngine);
	}

	private void applyEngineOptions(final EngineOptions pEngineOptions) {
	}

	
	private void acquireWakeLock(final WakeLockOptions pWakeLockOptions) {
	}

	private void releaseWakeLock() {
		// Releasing only when a lock exists and is held avoids a RuntimeException from releasing
		// an unheld wake lock.
		if(this.mWakeLock != null && this.mWakeLock.isHeld()) {
			this.mWakeLock.release();
		}
	}

	protected FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		// Both dimensions fill the parent, centered.
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		surfaceViewLayoutParams.gravity = Gravity.CENTER;
		return surfaceViewLayoutParams;
	}

	protected void enableVibrator() {
		this.mEngine.enableVibrator(iContext);
	}

	protected void enableLocationSensor(final ILocationListener pLocationListener, final LocationSensorOptions pLocationSensorOptions) {
		this.mEngine.enableLocationSensor(iContext, pLocationListener, pLocationSensorOptions);
	}

	protected void disableLocationSensor() {
		this.mEngine.disableLocationSensor(iContext);
	}

	protected boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
		return this.mEngine.enableAccelerometerSensor(iContext, pAccelerometerListener);
	}

	protected boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener, final AccelerometerSensorOptions pAccelerometerSensorOptions) {
		return this.mEngine.enableAccelerometerSensor(iContext, pAccelerometerListener, pAccelerometerSensorOptions);
	}

	protected boolean disableAccelerometerSensor() {
		return this.mEngine.disableAccelerometerSensor(iContext);
	}

	protected boolean enableOrientationSensor(final IOrientationListener pOrientationListener) {
		return this.mEngine.enableOrientationSensor(iContext, pOrientationListener);
	}

	protected boolean enableOrientationSensor(final IOrientationListener pOrientationListener, final OrientationSensorOptions pOrientationSensorOptions) {
		return this.mEngine.enableOrientationSensor(iContext, pOrientationListener, pOrientationSensorOptions);
	}

	protected boolean disableOrientationSensor() {
		return this.mEngine.disableOrientationSensor(iContext);
	}

	protected <T> void doAsync(final int pTitleID, final int pMessageID, final Callable<T> pCallable, final Callback<T> pCallback) {
		// Runs without an exception callback.
		this.doAsync(pTitleID, pMessageID, pCallable, pCallback, null);
	}

	protected <T> void doAsync(final int pTitleID, final int pMessageID, final Callable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
		ActivityUtils.doAsync(iContext, pTitleID, pMessageID, pCallable, pCallback, pExceptionCallback);
	}

	protected <T> void doProgressAsync(final int pTitleID, final ProgressCallable<T> pProgressAsyncCallable, final Callback<T> pCallback) {
		this.doProgressAsync(pTitleID, pProgressAsyncCallable, pCallback, null);
	}

	protected <T> void doProgressAsync(final int pTitleID, final ProgressCallable<T> pProgressAsyncCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
		ActivityUtils.doProgressAsync(iContext, pTitleID, pProgressAsyncCallable, pCallback, pExceptionCallback);
	}

	protected <T> void doAsync(final int pTitleID, final int pMessageID, final AsyncCallable<T> pAsyncCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
		ActivityUtils.doAsync(iContext, pTitleID, pMessageID, pAsyncCallable, pCallback, pExceptionCallback);
	}

	public static class CancelledException extends Exception {
		private static final long serialVersionUID = -78123211381435596L;
	}

	/**
	 * True before the first resume and after each pause.
	 */
	public boolean isGamePasued() {
		return mPaused;
	}
}
