/*
 * Hosts the copter game inside a layout-based engine panel and exposes score, pause, resume,
 * restart and sound settings to the surrounding app. onLoadEngine builds a portrait engine around
 * a fixed-size camera, and onLoadResources loads only the splash image. onLoadScene then shows the
 * splash, loads every other font, texture and sound, and switches to the game scene once both a
 * 1.5 second timer and the loader callback have fired. Loaded resources and flags live in static
 * fields so that scene classes can read them without a reference to this panel. onSaveState writes
 * the score, the copter's Y and the obstacle rectangles into a Bundle as parallel float arrays.
 */
package com.yourname.copterclassic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.yourname.copterclassic.customs.MySprite;
import com.yourname.copterclassic.customs.MyTextureRegionFactory;
import com.yourname.copterclassic.scenes.GameScene;
import com.yourname.copterclassic.scenes.SceneManager;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutAndEngineGamePanel;
import org.anddev.andengine.util.Debug;

/**
 * Pause and resume paths set the static mute flag and tell GameScene that the sound configuration
 * changed.
 */
public class CopterGamePanel extends LayoutAndEngineGamePanel {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final String TAG = "CopterGamePanel";
	private static final boolean DBG = false;

	/**
	 * Bundle keys written by onSaveState; the public constants let other classes read the same
	 * entries back.
	 */
	public static final String PREF_USER_SCORE = "user-score";
	public static final String PREF_USER_BROKE_RECORD = "user-broke-record";
	public static final String PREF_USER_HIGH_SCORE = "user-high-score";

	/**
	 * Saved as 0 when there is no copter to save, so a reader cannot tell a missing copter from
	 * one at Y = 0.
	 */
	public static final String PREF_COPTER_Y = "copter_Y";

	/**
	 * The four UP arrays are parallel: index i in X, Y, W and H together describe one rectangle
	 * from GameScene.rectsUp.
	 */
	public static final String PREF_COPTER_RECTS_UP_X = "copter_rects_up_x";
	public static final String PREF_COPTER_RECTS_UP_Y = "copter_rects_up_y";
	public static final String PREF_COPTER_RECTS_UP_W = "copter_rects_up_w";
	public static final String PREF_COPTER_RECTS_UP_H = "copter_rects_up_h";

	/**
	 * Same parallel layout as the UP arrays, filled from GameScene.rectsDown.
	 */
	public static final String PREF_COPTER_RECTS_DOWN_X = "copter_rects_down_x";
	public static final String PREF_COPTER_RECTS_DOWN_Y = "copter_rects_down_y";
	public static final String PREF_COPTER_RECTS_DOWN_W = "copter_rects_down_w";
	public static final String PREF_COPTER_RECTS_DOWN_H = "copter_rects_down_h";

	/**
	 * Obstacles are saved by position only; their width and height are not stored.
	 */
	public static final String PREF_COPTER_RECTS_OBJ_X = "copter_rects_obj_x";
	public static final String PREF_COPTER_RECTS_OBJ_Y = "copter_rects_obj_y";

	// ===========================================================
	// Fields
	// ===========================================================
	public static Camera camera;
	/**
	 * Static regions are null until loadElements runs during onLoadScene, so scene code that reads
	 * them must not run earlier.
	 */
	public static TextureRegion bgRegion, obstacleRegion, particleRegion,
			soundOnRegion, soundOffRegion;
	private TextureRegion splashRegion;
	public static TiledTextureRegion copterRegion, explosionRegion;
	public static String sceneName;
	public static Music sHeli;
	public static Sound sExplode;
	public static Font mFont;
	/**
	 * Set to this panel in onLoadResources, so it is null before the engine loads resources.
	 */
	public static LayoutAndEngineGamePanel context;
	/**
	 * Cached copy of isSoundOn(), refreshed in the constructor and in setSoundOn.
	 */
	public static boolean soundOn;
	/**
	 * True while paused (onPause, pauseGame) and false again after onResume or resumeGame.
	 */
	public static boolean muteSound;
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that initializes this
	 * class, and every runnable posted here runs on that thread.
	 */
	public static Handler handler = new Handler();
	public static Font mFontScore;
	/**
	 * Becomes true only when the 1.5 second splash timer fires; the update handler registered in
	 * onLoadScene polls it each frame.
	 */
	private boolean loaded;
	/**
	 * Bundle containing information about state of game.
	 * A null value could indicate a fresh start of the game.
	 */
	Bundle mSavedInstanceState;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CopterGamePanel(Context context) {
		super(context);
		setName("Copter");
		// Reads the panel's sound setting once at construction; later changes arrive through
		// setSoundOn.
		soundOn=isSoundOn();
		// Gives GameScene a reference to this panel before any scene is created.
		GameScene.setCopterGamePanel(this);
		
		//debug level setting for debug messages from engine
		Debug.setDebugLevel(Debug.DebugLevel.WARNING);
	}

	public SharedPreferences getSharedPreferences() {
		return  getPanelSharedPreferences();
	}

	@Override
	public View onCreate(Bundle savedInstanceState) {
		// Kept before delegating so that onLoadComplete and getSavedInstanceState can see the
		// bundle passed at creation.
		mSavedInstanceState = savedInstanceState;
		return super.onCreate(savedInstanceState);
	}

	public Bundle getSavedInstanceState() {
		return mSavedInstanceState;
	}

	public void clearSavedInstanceState() {
		// After this call getSavedInstanceState returns null until onCreate runs again.
		mSavedInstanceState = null;
	}

	@Override
	public void onResume() {
		// The game is resumed first, then unmuted; setMuteSound also notifies GameScene.
		doGameResume();
		setMuteSound(false);
	}

	@Override
	public void onPause() {
		doGamePause();
		setMuteSound(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the first-start flag, so isGameStarted reports false once this panel is
		// destroyed.
		GameScene.setGameFirstStarted(false);
	}

	@Override
	public void onLoadState(Bundle bundle) {

	}

	@Override
	public void onSaveState(Bundle bundle) {
		// Example: with three rectangles in rectsUp, each UP key gets a 3-element array, and an
		// empty list gives zero-length arrays rather than missing keys.
		bundle.putInt(PREF_USER_SCORE, GameScene.getUserScore());
		bundle.putBoolean(PREF_USER_BROKE_RECORD,
				GameScene.isBrokeNewRecord());
		bundle.putFloat(PREF_COPTER_Y, GameScene.copterToSave != null ? GameScene.copterToSave
				.getY() : 0);
		// save up rects
		float[] x = new float[GameScene.rectsUp.size()];
		float[] y = new float[GameScene.rectsUp.size()];
		float[] w = new float[GameScene.rectsUp.size()];
		float[] h = new float[GameScene.rectsUp.size()];
		for (int i = 0; i < GameScene.rectsUp.size(); i++) {
			x[i] = GameScene.rectsUp.get(i).getX();
			y[i] = GameScene.rectsUp.get(i).getY();
			w[i] = GameScene.rectsUp.get(i).getWidth();
			h[i] = GameScene.rectsUp.get(i).getHeight();

		}
		bundle.putFloatArray(PREF_COPTER_RECTS_UP_X, x);
		bundle.putFloatArray(PREF_COPTER_RECTS_UP_Y, y);
		bundle.putFloatArray(PREF_COPTER_RECTS_UP_W, w);
		bundle.putFloatArray(PREF_COPTER_RECTS_UP_H, h);

		// save down rects
		float[] xx = new float[GameScene.rectsDown.size()];
		float[] yy = new float[GameScene.rectsDown.size()];
		float[] ww = new float[GameScene.rectsDown.size()];
		float[] hh = new float[GameScene.rectsDown.size()];
		for (int i = 0; i < GameScene.rectsDown.size(); i++) {
			xx[i] = GameScene.rectsDown.get(i).getX();
			yy[i] = GameScene.rectsDown.get(i).getY();
			ww[i] = GameScene.rectsDown.get(i).getWidth();
			hh[i] = GameScene.rectsDown.get(i).getHeight();

		}
		bundle.putFloatArray(PREF_COPTER_RECTS_DOWN_X, xx);
		bundle.putFloatArray(PREF_COPTER_RECTS_DOWN_Y, yy);
		bundle.putFloatArray(PREF_COPTER_RECTS_DOWN_W, ww);
		bundle.putFloatArray(PREF_COPTER_RECTS_DOWN_H, hh);

		// save obstacle positions
		float[] xo = new float[GameScene.rectObjects.size()];
		float[] yo = new float[GameScene.rectObjects.size()];
		for (int i = 0; i < GameScene.rectObjects.size(); i++) {
			xo[i] = GameScene.rectObjects.get(i).getX();
			yo[i] = GameScene.rectObjects.get(i).getY();

		}
		bundle.putFloatArray(PREF_COPTER_RECTS_OBJ_X, xo);
		bundle.putFloatArray(PREF_COPTER_RECTS_OBJ_Y, yo);
	}

	@Override
	public void pauseGame() {
		// Unlike onPause, this also tells the listener that the game was paused; the listener is
		// optional.
		doGamePause();
		setMuteSound(true);
		if (iListener != null)
			iListener.onGamePaused(true);
	}

	@Override
	public void resumeGame() {
		doGameResume();
		setMuteSound(false);
		if (iListener != null)
			iListener.onGameResumed(true);

	}

	@Override
	public void restartGame() {
		// Replaces the current scene with the one GameScene.run() returns.
		SceneManager.setScene(GameScene.run());

	}

	public void onGameOver(boolean notifyAppEngine) {
		// Does nothing when no listener is set; the flag is passed to the listener unchanged.
		if (iListener != null)
			iListener.onGameOver(notifyAppEngine);

	}

	/**
	 * Obtain user's current score
	 * 
	 * @return the current score
	 */
	@Override
	public int getUserScore() {
		return GameScene.getUserScore();
	}

	/**
	 * Obtain user's high score
	 * 
	 * @return the high score
	 */
	@Override
	public int getUserHighScore() {
		return GameScene.getUserHighScore();
	}

	/**
	 * Whether the game has been started for the first time
	 * 
	 * @return true if the game has started
	 */
	@Override
	public boolean isGameStarted() {
		return GameScene.isGameFirstStarted();
	}

	// ===========================================================
	// onLoad methods of superclass overridden
	// ===========================================================

	@Override
	public Engine onLoadEngine() {
		// One static camera of GameConstants size; FillResolutionPolicy below stretches it to the
		// render surface.
		camera = new Camera(0, 0, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT);

		// The first argument requests fullscreen.
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);

		engineOptions.setNeedsMusic(true);
		engineOptions.setNeedsSound(true);
		// Touch events are handled on the engine's update thread, so they do not run at the same
		// time as scene updates.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// set base path
		MyTextureRegionFactory.setAssetBasePath("copter_assets/gfx/");
		MusicFactory.setAssetBasePath("copter_assets/sfx/");
		SoundFactory.setAssetBasePath("copter_assets/sfx/");

		// load splash
		BitmapTextureAtlas splashAtlas = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Only the splash is loaded here, since onLoadScene needs it at once; everything else
		// waits for loadElements.
		splashRegion = MyTextureRegionFactory.createFromAsset(splashAtlas,
				iContext, "splash.png", 0, 0);

		// get the texture manager from the engine and load splash
		getEngine().getTextureManager().loadTextures(splashAtlas);

		// keep a static reference to this panel
		context = this;

		// Runs after context is assigned, so SceneManager can use the static reference during
		// init.
		SceneManager.init(this);

	}

	@Override
	public void onLoadComplete() {
		// Only logs; restoring the saved copter Y is left to whoever reads getSavedInstanceState.
		Log.d(TAG, ">>>>>>>>>>>>>>>>>> onLoadComplete called. savedInstanceState is: "+mSavedInstanceState);
		if(mSavedInstanceState != null)
			Log.d(TAG, ">>>>>>>>>>>>>>>>>> copter Y from saved instance is: "+mSavedInstanceState.getFloat(PREF_COPTER_Y));

	}

	/**
	 * Fills the static fonts, regions, music and sound; called once per onLoadScene, before the
	 * loader starts.
	 */
	private void loadElements() {
		// load font
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.NEAREST_PREMULTIPLYALPHA);
		// Large bold white font; mFontScore below uses the same style at size 25.
		mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.BOLD), 35, true, Color.WHITE);

		getEngine().getFontManager().loadFont(mFont);

		// load font for score
		BitmapTextureAtlas mFontTextureScore = new BitmapTextureAtlas(512, 512,
				TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mFontScore = new Font(mFontTextureScore,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true,
				Color.WHITE);

		getEngine().getFontManager().loadFont(mFontScore);

		// load bg resource
		BitmapTextureAtlas atlasBg = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgRegion = MyTextureRegionFactory.createFromAsset(atlasBg, iContext,
				"bg.png", 0, 0);

		// get the texture manager from the engine and load bg
		getEngine().getTextureManager().loadTextures(atlasBg);

		// load the obstacle resource
		BitmapTextureAtlas atlasObstacle = new BitmapTextureAtlas(128, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		obstacleRegion = MyTextureRegionFactory.createFromAsset(atlasObstacle,
				iContext, "obstacle.png", 0, 0);
		// get the texture manager from the engine and load obstacle image
		getEngine().getTextureManager().loadTextures(atlasObstacle);

		// load the copter as a tiled Texture.
		final BitmapTextureAtlas atlasCopter = new BitmapTextureAtlas(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		copterRegion = MyTextureRegionFactory.createTiledFromAsset(atlasCopter,
				iContext, "copter.png", 0, 0, 1, 2);

		// load particles
		BitmapTextureAtlas particleAtlas = new BitmapTextureAtlas(16, 16,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		particleRegion = MyTextureRegionFactory.createFromAsset(particleAtlas,
				iContext, "particle.png", 0, 0);

		// load sound on/off images
		BitmapTextureAtlas soundOnAtlas = new BitmapTextureAtlas(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		soundOnRegion = MyTextureRegionFactory.createFromAsset(soundOnAtlas,
				iContext, "soundOn.png", 0, 0);

		BitmapTextureAtlas soundOffAtlas = new BitmapTextureAtlas(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		soundOffRegion = MyTextureRegionFactory.createFromAsset(soundOffAtlas,
				iContext, "soundOff.png", 0, 0);

		// sound on/off image load complete

		// load explosions
		BitmapTextureAtlas explosionAtlas = new BitmapTextureAtlas(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		explosionRegion = MyTextureRegionFactory.createTiledFromAsset(
				explosionAtlas, iContext, "explosion.png", 0, 0, 2, 1);

		// explosions load complete

		// get the texture manager from the engine and load the loaded image
		getEngine().getTextureManager().loadTextures(mFontTexture,
				mFontTextureScore, atlasCopter, particleAtlas, soundOnAtlas,
				soundOffAtlas, explosionAtlas,
				// load bg image
				atlasBg,
				// load obstacle image
				atlasObstacle);

		// prepare the sounds
		try {
			// The looping music keeps playing until stopped; an IOException is only logged, which
			// leaves sHeli and sExplode at their previous values (null on first load).
			sHeli = MusicFactory.createMusicFromAsset(getEngine()
					.getMusicManager(), iContext, "heli.mp3");
			sHeli.setLooping(true);
			sExplode = SoundFactory.createSoundFromAsset(getEngine()
					.getSoundManager(), iContext, "explode.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}

	}

	@Override
	public Scene onLoadScene() {

		// Display splash screen so much time as all the resources are loaded
		final Scene scene = new Scene();

		// add splash in background
		final MySprite splash = new MySprite(0, 0, splashRegion);

		scene.setBackground(new SpriteBackground(splash));

		// Reset before the timer is registered, so a second onLoadScene waits out a full splash
		// again.
		loaded = false;
		// One-shot 1.5 second timer that unregisters itself and marks the splash time as done.
		scene.registerUpdateHandler(new TimerHandler(1.5f, false,
				new ITimerCallback() {

					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						scene.unregisterUpdateHandler(pTimerHandler);
						loaded = true;

					}
				}));

		// Load all the required elements right away.
		loadElements();

		// Switch to the game scene once the async loader completes
		// and the splash time has passed.
		IAsyncCallback callback = new IAsyncCallback() {

			@Override
			public void workToDo() {
			}

			@Override
			public void onComplete() {
				// Polls every frame instead of switching at once. Example: if the loader finishes
				// at 0.3 s, the switch happens on the first frame after 1.5 s; if it finishes at 2
				// s, the switch happens on the next frame.
				scene.registerUpdateHandler(new IUpdateHandler() {

					@Override
					public void reset() {
					}

					@Override
					public void onUpdate(float pSecondsElapsed) {
						if (loaded) {
							SceneManager.setScene(GameScene.run());

						}

					}
				});
			}
		};

		final Runnable loadRunnable = new Runnable() {
			@Override
			public void run() {
				// The loader receives a one-element array holding the callback.
				new AsyncTaskLoader().execute(new IAsyncCallback[] { callback });
			}
		};

		// Posting defers the loader start to the thread the static handler is bound to.
		handler.post(loadRunnable);

		return scene;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	@Override
	public void setSoundOn(boolean isSoundOn) {
		
		// The superclass stores the setting first, so the isSoundOn() call that follows sees the
		// new value before GameScene is notified.
		super.setSoundOn(isSoundOn);
		soundOn=isSoundOn();
		GameScene.onSoundConfigurationChanged();
	}

	private void setMuteSound(boolean mute) {
		// The flag is set before notifying GameScene, so any read during the notification sees the
		// updated value.
		muteSound = mute;
		GameScene.onSoundConfigurationChanged();
	}

}
