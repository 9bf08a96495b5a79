// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

	/**
	 * Fullscreen, orientation and resolution policy are kept here but never read back in this
	 * stub, while AndEngine's game activity applies them to its window and view.
	 */
	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;
	private final FillResolutionPolicy mResolutionPolicy;
	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();
	private final RenderOptions mRenderOptions = new RenderOptions();
	private WakeLockOptions mWakeLockOptions = WakeLockOptions.SCREEN_BRIGHT;
	private boolean mNeedsSound;
	private boolean mNeedsMusic;

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, FillResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
		mResolutionPolicy = pResolutionPolicy;
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public TouchOptions getTouchOptions() {
		return mTouchOptions;
	}

	public RenderOptions getRenderOptions() {
		return mRenderOptions;
	}

	public WakeLockOptions getWakeLockOptions() {
		return mWakeLockOptions;
	}

	public boolean needsSound() {
		return mNeedsSound;
	}

	public EngineOptions setNeedsSound(boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}

	public boolean needsMusic() {
		return mNeedsMusic;
	}

	public EngineOptions setNeedsMusic(boolean pNeedsMusic) {
		mNeedsMusic = pNeedsMusic;
		return this;
	}
}
