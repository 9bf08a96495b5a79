/*
 * Runs the copter game as a standalone layout-based activity. It uses the same engine options,
 * asset paths and splash-then-game flow as the panel version. The differences are that
 * loadElements runs inside the loader callback's workToDo, and that onLoadComplete shrinks the
 * content view to 40% of the display height. Resources and the activity itself are kept in static
 * fields that scene classes read directly. The ad methods only post runnables to the static
 * handler.
 */
package com.yourname.copterclassic;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;

/**
 * Android creates it as the launched activity and calls the engine's load callbacks in order:
 * engine, resources, scene, complete.
 */
public class CopterMain extends LayoutGameActivity
{
   
	
	public static Camera camera;
	public static TextureRegion bgRegion,obstacleRegion,particleRegion,soundOnRegion,soundOffRegion;
	private TextureRegion splashRegion;
	public static TiledTextureRegion copterRegion,explosionRegion;
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;
	public static String sceneName;
	public static Music sHeli;
	public static Sound sExplode;
	public static Font mFont;
	public static LayoutGameActivity context;
	/**
	 * Sound defaults to on here; nothing in this class reads a stored setting.
	 */
	public static boolean soundOn=true;
	/**
	 * Bound to the looper of the thread that initializes the class, and every posted runnable runs
	 * there.
	 */
	public static Handler handler=new Handler();
	public static Font mFontScore;
	private boolean loaded;
	
	
	
	@Override
	public void onLoadComplete() {
		
		
		View view = getWindow().getDecorView().findViewById(android.R.id.content);
		// Example: a 1920 px display gives (int)(1920 × 0.4) = 768 px, and the cast truncates any
		// fraction.
		int heightOfAd = (int) (getWindowHeight() * 0.4); // 40% of height
                   // Only the height field of the existing layout params is changed.
                   view.getLayoutParams().height = heightOfAd;
                   
	}
	
	/**
	 * Returns the default display's height in pixels as reported by DisplayMetrics, not the height
	 * of this window's view.
	 */
	int getWindowHeight() {
		 
        // Calculate window height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
	
	public static void showAdmobBanner(){
		
		final Runnable loadRunnable = new Runnable() {
			@Override
			public void run() {
								
			}
		};
		handler.post(loadRunnable);
		
	}
	
	public static void showAdmobInterstitial(){
		
		final Runnable loadRunnable = new Runnable() {
			@Override
			public void run() {
								
	            
			}
		};
		handler.post(loadRunnable);
	}
		
	
	
	
	public static void HideAdmobBanner() {
		
final Runnable loadRunnable = new Runnable() {
			
			@Override
			public void run() {
				
			}
		};
		handler.post(loadRunnable);
		
	}
	
	
	@Override
	public Engine onLoadEngine() {

		// Same fixed camera and engine options as the panel version: fullscreen, portrait, touch
		// handled on the update thread.
		camera = new Camera(0,0,GameConstants.CAMERA_WIDTH,GameConstants.CAMERA_HEIGHT);

		final EngineOptions engineOptions=new EngineOptions(true,EngineOptions.ScreenOrientation.PORTRAIT,new FillResolutionPolicy(),camera); 
		engineOptions.setNeedsMusic(true);
		engineOptions.setNeedsSound(true);
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		//set base path
		MyTextureRegionFactory.setAssetBasePath("copter_assets/gfx/");		
		// All asset names used later are relative to these base paths, so they must be set first.
		MusicFactory.setAssetBasePath("copter_assets/sfx/");
		SoundFactory.setAssetBasePath("copter_assets/sfx/");
		
		//load splash
		final BitmapTextureAtlas splashAtlas = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		// The splash is the only texture loaded before onLoadScene, because the splash scene shows
		// it at once.
		splashRegion = MyTextureRegionFactory.createFromAsset(splashAtlas, this, "splash.png", 0, 0);

		//get the texture manager from the engine and load splash
		getEngine().getTextureManager().loadTextures(splashAtlas);
        // Must run before loadElements, which passes the static context when it creates the
        // particle and sound-icon regions.
        context=this;
		
		
	}

	/**
	 * Called from the loader callback's workToDo, so it runs wherever the loader invokes that
	 * method.
	 */
	private void loadElements(){
		// load font
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(512,512, TextureOptions.NEAREST_PREMULTIPLYALPHA);		
		mFont = new Font(mFontTexture,Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 35, true, Color.WHITE);

		getEngine().getFontManager().loadFont(mFont);
		
		//load font for score
		BitmapTextureAtlas mFontTextureScore = new BitmapTextureAtlas(512,512, TextureOptions.NEAREST_PREMULTIPLYALPHA);		
		mFontScore= new Font(mFontTextureScore,Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true, Color.WHITE);
		
		getEngine().getFontManager().loadFont(mFontScore);
		
		
		//load bg resource
		final BitmapTextureAtlas atlasBg = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		bgRegion = MyTextureRegionFactory.createFromAsset(atlasBg, this, "bg.png", 0, 0);

		//get the texture manager from the engine and load bg
		getEngine().getTextureManager().loadTextures(atlasBg);
		
	
		//load the obstacle resource
		final BitmapTextureAtlas atlasObstacle = new BitmapTextureAtlas(128,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		obstacleRegion = MyTextureRegionFactory.createFromAsset(atlasObstacle, this, "obstacle.png", 0, 0);
		//get the texture manager from the engine and load obstacle image
		getEngine().getTextureManager().loadTextures(atlasObstacle);
	
		
		// load the copter as a tiled Texture.
		final BitmapTextureAtlas atlasCopter = new BitmapTextureAtlas(128,128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		copterRegion = MyTextureRegionFactory.createTiledFromAsset(atlasCopter, this, "copter.png", 0, 0,1,2);
	
		
		//load particles
		BitmapTextureAtlas particleAtlas = new BitmapTextureAtlas(16,16,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		// Uses the static context, which equals this activity once onLoadResources has run.
		particleRegion = MyTextureRegionFactory.createFromAsset(particleAtlas, context, "particle.png", 0, 0);
	
		
		
		//load sound on/off images
		BitmapTextureAtlas soundOnAtlas = new BitmapTextureAtlas(64,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		soundOnRegion = MyTextureRegionFactory.createFromAsset(soundOnAtlas, context, "soundOn.png", 0, 0);
	
		BitmapTextureAtlas soundOffAtlas = new BitmapTextureAtlas(64,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		soundOffRegion = MyTextureRegionFactory.createFromAsset(soundOffAtlas, context, "soundOff.png", 0, 0);
	
		
		//sound on/off image load complete
		
		//load explosions
		BitmapTextureAtlas explosionAtlas = new BitmapTextureAtlas(128,128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		explosionRegion = MyTextureRegionFactory.createTiledFromAsset(explosionAtlas, this, "explosion.png", 0, 0,2,1);
		
		//explosions load complete
		
		//get the texture manager from the engine and load the loaded image
		getEngine().getTextureManager().loadTextures(mFontTexture,mFontTextureScore,atlasCopter,particleAtlas,soundOnAtlas,soundOffAtlas,explosionAtlas,
				//load bg image
				atlasBg,
				//load obstacle image
				atlasObstacle
				);

		
		//prepare the sounds
		try {
			// On IOException both sounds keep their previous values (null on first load), and the
			// error is only logged.
			sHeli = MusicFactory.createMusicFromAsset(getEngine().getMusicManager(), this, "heli.mp3");
			sHeli.setLooping(true);
			sExplode=SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "explode.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}
		
		
	}
	
	@Override
	public Scene onLoadScene() {
		
		//Display splash screen so much time as all the resources are loaded 
		final Scene scene=new Scene();
		
		//add splash in background
		final MySprite splash=new MySprite(0, 0, splashRegion);
		
		scene.setBackground(new SpriteBackground(splash));
		
		// Cleared before the timer starts, so the scene switch waits for the full 1.5 s splash.
		loaded=false;
		scene.registerUpdateHandler(new TimerHandler(1.5f, false, new ITimerCallback() {
		
				@Override
				public void onTimePassed(
						final TimerHandler pTimerHandler) {
					// The timer is one-shot and removes itself once it has set loaded.
					scene.unregisterUpdateHandler(pTimerHandler);
					loaded=true;
				
				}
			}));
		
		//Let's load all the required elements as async.
		//Those elements needed in splash scene is already loaded.
		
		IAsyncCallback callback = new IAsyncCallback() {

            public void workToDo() {
                
            	loadElements();
            }

            public void onComplete() {
                scene.registerUpdateHandler(new IUpdateHandler() {

					@Override
					public void reset() {						
					}

					@Override
					public void onUpdate(float pSecondsElapsed) {
						// Switches only after both the loader has completed and the splash timer
						// has fired, whichever happens last.
						if (loaded)
	            			 SceneManager.setScene(GameScene.run());
						
					}
				});
            }
        };
        
        final Runnable loadRunnable = new Runnable() {
    		@Override
    		public void run() {
    			// Starts the loader with a one-element callback array.
    			new AsyncTaskLoader().execute(new IAsyncCallback[]{callback});
    		}
    	};
    	
    	// Posting runs the loader start on the static handler's thread rather than inside
    	// onLoadScene.
    	handler.post(loadRunnable);

		return scene;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	public static void showMobileCoreOfferWall() {
		
	}

}
