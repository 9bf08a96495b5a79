// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerSensorOptions;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.location.ILocationListener;
import org.anddev.andengine.sensor.location.LocationSensorOptions;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationSensorOptions;

/**
 * Updates the current scene about 30 times a second while started, on the main thread (the
 * "update thread" here), then redraws the view. Sensors are not offered: enabling one fails.
 */
public class Engine {
	private static final long FRAME_MS = 33;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private RenderSurfaceView mRenderSurfaceView;
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			float secondsElapsed = (now - mLastTick) / 1000f;
			mLastTick = now;
			if (mScene != null) {
				mScene.onUpdate(secondsElapsed);
			}
			if (mRenderSurfaceView != null) {
				mRenderSurfaceView.invalidate();
			}
			mHandler.postDelayed(this, FRAME_MS);
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void onLoadComplete(Scene pScene) {
		setScene(pScene);
	}

	public void setRenderSurfaceView(RenderSurfaceView pRenderSurfaceView) {
		mRenderSurfaceView = pRenderSurfaceView;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTick = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, FRAME_MS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Only stops the tick, so a later start runs the updates again, whereas AndEngine interrupts
	 * its update thread, which then ends for good.
	 */
	public void interruptUpdateThread() {
		stop();
	}

	/**
	 * Posts to the main looper, so the runnable runs even while the engine is stopped, whereas
	 * AndEngine queues it for its update thread and runs it at the next update.
	 */
	public void runOnUpdateThread(Runnable pRunnable) {
		mHandler.post(pRunnable);
	}

	public void onDrawFrame(Canvas pCanvas, int pSurfaceWidth, int pSurfaceHeight) {
		if (mScene == null) {
			return;
		}
		Camera camera = getCamera();
		pCanvas.save();
		pCanvas.scale(pSurfaceWidth / camera.getWidth(), pSurfaceHeight / camera.getHeight());
		pCanvas.translate(-camera.getMinX(), -camera.getMinY());
		mScene.onDraw(pCanvas, camera.getWidth(), camera.getHeight());
		pCanvas.restore();
	}

	/** Passes the touch to the scene in camera coordinates, only while started. */
	public boolean onTouch(MotionEvent pEvent, int pSurfaceWidth, int pSurfaceHeight) {
		if (!mRunning || mScene == null || pSurfaceWidth == 0 || pSurfaceHeight == 0) {
			return false;
		}
		Camera camera = getCamera();
		final TouchEvent touchEvent = new TouchEvent(
				camera.getMinX() + pEvent.getX() * camera.getWidth() / pSurfaceWidth,
				camera.getMinY() + pEvent.getY() * camera.getHeight() / pSurfaceHeight,
				pEvent.getActionMasked());
		final Scene scene = mScene;
		if (mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					scene.onSceneTouchEvent(touchEvent);
				}
			});
			return true;
		}
		return scene.onSceneTouchEvent(touchEvent);
	}

	public void enableVibrator(Context pContext) {
	}

	public void enableLocationSensor(Context pContext, ILocationListener pLocationListener, LocationSensorOptions pLocationSensorOptions) {
	}

	public void disableLocationSensor(Context pContext) {
	}

	public boolean enableAccelerometerSensor(Context pContext, IAccelerometerListener pAccelerometerListener) {
		return false;
	}

	public boolean enableAccelerometerSensor(Context pContext, IAccelerometerListener pAccelerometerListener, AccelerometerSensorOptions pAccelerometerSensorOptions) {
		return false;
	}

	public boolean disableAccelerometerSensor(Context pContext) {
		return false;
	}

	public boolean enableOrientationSensor(Context pContext, IOrientationListener pOrientationListener) {
		return false;
	}

	public boolean enableOrientationSensor(Context pContext, IOrientationListener pOrientationListener, OrientationSensorOptions pOrientationSensorOptions) {
		return false;
	}

	public boolean disableOrientationSensor(Context pContext) {
		return false;
	}
}
