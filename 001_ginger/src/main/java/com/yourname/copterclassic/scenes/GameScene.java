/*
 * Runs one round of a cave-flying game inside the engine's update loop. Touches set or clear the
 * holding flag, start the round, toggle sound, and after a crash build a fresh scene through run.
 * Each frame onUpdate moves the copter by a clamped velocity, shifts walls and obstacles left by
 * the same amount, adds new columns on the right, updates the score and checks for a crash. Walls,
 * obstacles and the copter sit in public static fields that outlive a scene, so each new scene
 * clears them before building its cave.
 */
package com.yourname.copterclassic.scenes;

import android.os.Bundle;

import com.yourname.copterclassic.CopterGamePanel;
import com.yourname.copterclassic.GameConstants;
import com.yourname.copterclassic.customs.MySprite;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The copter game: the copter flies through a cave that scrolls from the right. Holding a touch
 * lifts it, letting go makes it fall. The cave walls (rectsUp, rectsDown) and obstacles
 * (rectObjects) are deadly, as are the top and bottom of the screen. The score is the distance
 * flown; the best score is kept in the panel's preferences.
 */
public class GameScene extends Scene implements Scene.IOnSceneTouchListener, IUpdateHandler, GameConstants {

	/**
	 * Speeds are in scene units per second and accelerations in units per second squared; onUpdate
	 * multiplies them by the frame's secondsElapsed. RESTART_DELAY is in seconds.
	 */
	private static final float COLUMN_WIDTH = 40;
	private static final float SCROLL_SPEED = 250;
	private static final float GRAVITY = 900;
	private static final float LIFT = 1000;
	private static final float MAX_SPEED = 450;
	private static final float START_TOP = 40;
	/**
	 * The opening starts 400 tall and shrinks by one unit per 50 flown, reaching MIN_GAP at
	 * distance 9000, which is score 900.
	 */
	private static final float START_GAP = 400;
	private static final float MIN_GAP = 220;
	private static final float WALL_MARGIN = 20;
	private static final float OBSTACLE_SPACING = 450;
	private static final float COPTER_X = 150;
	private static final float COPTER_START_Y = 200;
	private static final float RESTART_DELAY = 1;

	/**
	 * rectsUp and rectsDown always hold the same number of walls, one pair per column, in
	 * left-to-right order, because both walls of a column are added together and scroll removes
	 * them together.
	 */
	public static ArrayList<Rectangle> rectsUp = new ArrayList<Rectangle>();
	public static ArrayList<Rectangle> rectsDown = new ArrayList<Rectangle>();
	public static ArrayList<Sprite> rectObjects = new ArrayList<Sprite>();
	public static AnimatedSprite copterToSave;

	private static CopterGamePanel sCopterGamePanel;
	private static GameScene sCurrentScene;
	/**
	 * Set on the first touch of any round; only setGameFirstStarted clears it.
	 */
	private static boolean sGameFirstStarted;
	/**
	 * Always distance / 10, truncated, so getUserScore can still report it after the scene is
	 * replaced.
	 */
	private static int sUserScore;
	private static boolean sBrokeNewRecord;

	private final Random random = new Random();
	private final AnimatedSprite copter;
	private final ChangeableText scoreText;
	private final ChangeableText tapText;
	private final Sprite soundOnIcon;
	private final Sprite soundOffIcon;
	/**
	 * started turns true on the first touch and crashed on a crash. Neither turns back, since a
	 * restart builds a new scene.
	 */
	private boolean started;
	private boolean crashed;
	private boolean holding;
	private float velocityY;
	private float distance;
	private float sinceObstacle;
	private float secondsSinceCrash;
	/**
	 * Describes the newest column's opening: caveTop is the top wall's height and caveGap the
	 * opening's height. Obstacles are placed inside this opening.
	 */
	private float caveTop = START_TOP;
	private float caveGap = START_GAP;

	public static void setCopterGamePanel(CopterGamePanel panel) {
		sCopterGamePanel = panel;
	}

	/** A new game scene, continuing the panel's saved game once when there is one. */
	public static Scene run() {
		// sCurrentScene is set before returning so that onSoundConfigurationChanged acts on this
		// scene. setCopterGamePanel must already have been called, because the constructor reads
		// the panel.
		sCurrentScene = new GameScene();
		return sCurrentScene;
	}

	private GameScene() {
		setBackground(new SpriteBackground(new MySprite(0, 0, CopterGamePanel.bgRegion)));
		// Without this, columns left from an earlier round would still be scrolled and hit-tested.
		rectsUp.clear();
		rectsDown.clear();
		rectObjects.clear();
		sUserScore = 0;
		sBrokeNewRecord = false;

		float copterY = COPTER_START_Y;
		// A saved game is used only once: clearing it means the next run starts a fresh round.
		Bundle saved = sCopterGamePanel.getSavedInstanceState();
		if (saved != null) {
			copterY = restore(saved);
			sCopterGamePanel.clearSavedInstanceState();
		}
		// Fills the screen plus one column. The first column sits at x 0, or the loop continues
		// after the restored columns. Columns are added until the last one ends past CAMERA_WIDTH
		// + 40, so scrolling never uncovers empty space on the right.
		while (rectsUp.isEmpty() || lastColumnEnd() < CAMERA_WIDTH + COLUMN_WIDTH) {
			addColumn(rectsUp.isEmpty() ? 0 : lastColumnEnd());
		}

		copter = new AnimatedSprite(COPTER_X, copterY, CopterGamePanel.copterRegion);
		copter.animate(100);
		attachChild(copter);
		copterToSave = copter;

		scoreText = new ChangeableText(10, 10, CopterGamePanel.mFontScore, "", 32);
		attachChild(scoreText);
		showScore();
		tapText = new ChangeableText(200, CAMERA_HEIGHT / 2f, CopterGamePanel.mFont, "Touch and hold to fly", 32);
		attachChild(tapText);

		soundOnIcon = new MySprite(CAMERA_WIDTH - 58, 10, CopterGamePanel.soundOnRegion);
		soundOffIcon = new MySprite(CAMERA_WIDTH - 58, 10, CopterGamePanel.soundOffRegion);
		attachChild(soundOnIcon);
		attachChild(soundOffIcon);
		showSoundIcon();

		registerUpdateHandler(this);
		setOnSceneTouchListener(this);
	}

	/** Puts back the saved walls, obstacles and score; returns the copter's height. */
	private float restore(Bundle saved) {
		sUserScore = saved.getInt(CopterGamePanel.PREF_USER_SCORE);
		// Turns the score back into distance so the next distance / 10 resumes at the same score;
		// for example, score 123 gives distance 1230. The cave's narrowing also resumes from this
		// distance.
		distance = sUserScore * 10;
		float[] x = saved.getFloatArray(CopterGamePanel.PREF_COPTER_RECTS_UP_X);
		float[] h = saved.getFloatArray(CopterGamePanel.PREF_COPTER_RECTS_UP_H);
		float[] yd = saved.getFloatArray(CopterGamePanel.PREF_COPTER_RECTS_DOWN_Y);
		// Each index is one column: x places both walls, h is the top wall's height, and yd is the
		// bottom wall's top edge, so the bottom wall is CAMERA_HEIGHT − yd tall. The last column's
		// values become caveTop and caveGap, so new columns continue from it.
		for (int i = 0; i < x.length && i < yd.length; i++) {
			addWall(rectsUp, x[i], 0, h[i]);
			addWall(rectsDown, x[i], yd[i], CAMERA_HEIGHT - yd[i]);
			caveTop = h[i];
			caveGap = yd[i] - h[i];
		}
		float[] xo = saved.getFloatArray(CopterGamePanel.PREF_COPTER_RECTS_OBJ_X);
		float[] yo = saved.getFloatArray(CopterGamePanel.PREF_COPTER_RECTS_OBJ_Y);
		for (int i = 0; i < xo.length; i++) {
			addObstacle(xo[i], yo[i]);
		}
		// Falls back to COPTER_START_Y when the key is missing. Velocity is not restored and
		// started stays false, so the copter holds still until a touch.
		return saved.getFloat(CopterGamePanel.PREF_COPTER_Y, COPTER_START_Y);
	}

	private float lastColumnEnd() {
		// Returns the newest column's right edge. It needs at least one column, which both callers
		// make sure of.
		Rectangle last = rectsUp.get(rectsUp.size() - 1);
		return last.getX() + last.getWidth();
	}

	/** The next cave column: its opening wanders a little and narrows as the flight goes on. */
	private void addColumn(float x) {
		// The first column keeps the starting or restored opening; only later columns wander.
		if (!rectsUp.isEmpty()) {
			caveGap = Math.max(MIN_GAP, START_GAP - distance / 50);
			// nextInt(41) − 20 moves the top by −20 to +20. The clamp keeps both walls at least
			// WALL_MARGIN tall; for example, with a gap of 300, caveTop stays between 20 and
			// CAMERA_HEIGHT − 320.
			caveTop += random.nextInt(41) - 20;
			caveTop = Math.max(WALL_MARGIN, Math.min(CAMERA_HEIGHT - caveGap - WALL_MARGIN, caveTop));
		}
		addWall(rectsUp, x, 0, caveTop);
		addWall(rectsDown, x, caveTop + caveGap, CAMERA_HEIGHT - caveTop - caveGap);
	}

	private void addWall(ArrayList<Rectangle> walls, float x, float y, float height) {
		Rectangle wall = new Rectangle(x, y, COLUMN_WIDTH, height);
		wall.setColor(0.3f, 0.7f, 0.2f);
		walls.add(wall);
		attachChild(wall);
	}

	private void addObstacle(float x, float y) {
		MySprite obstacle = new MySprite(x, y, CopterGamePanel.obstacleRegion);
		rectObjects.add(obstacle);
		attachChild(obstacle);
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		if (event.isActionDown()) {
			// Checked before the crash and start branches, so tapping the icon never starts,
			// restarts or lifts. The 1-by-1 entity at the touch point tests the area both icons
			// share, whichever one is visible.
			if (soundOnIcon.collidesWith(new Entity(event.getX(), event.getY(), 1, 1))) {
				sCopterGamePanel.setSoundOn(!CopterGamePanel.soundOn);
				return true;
			}
			if (crashed) {
				// Touches within RESTART_DELAY of the crash are consumed and ignored; a later
				// touch replaces the scene with a new round.
				if (secondsSinceCrash >= RESTART_DELAY) {
					SceneManager.setScene(run());
				}
				return true;
			}
			if (!started) {
				started = true;
				sGameFirstStarted = true;
				tapText.setVisible(false);
				// Starts the engine sound, which needs started to be true already.
				onSoundConfigurationChanged();
			}
			holding = true;
		} else if (event.isActionUp()) {
			// Only down and up events change holding; move events leave it as it was.
			holding = false;
		}
		return true;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		// After a crash only the restart timer advances; the cave and copter stop moving.
		if (crashed) {
			secondsSinceCrash += secondsElapsed;
			return;
		}
		if (!started) {
			return;
		}
		// Screen y grows downward, so holding drives velocity negative (up) and gravity drives it
		// positive. From rest, 0.1 s of holding gives −100, and falling reaches the 450 cap after
		// 0.5 s.
		velocityY += (holding ? -LIFT : GRAVITY) * secondsElapsed;
		velocityY = Math.max(-MAX_SPEED, Math.min(MAX_SPEED, velocityY));
		copter.setPosition(copter.getX(), copter.getY() + velocityY * secondsElapsed);

		// Walls and obstacles all move left by the same dx, 250 per second, so they stay aligned.
		// New columns attach at the last column's end, leaving no seam.
		float dx = SCROLL_SPEED * secondsElapsed;
		scroll(rectsUp, dx);
		scroll(rectsDown, dx);
		scroll(rectObjects, dx);
		while (lastColumnEnd() < CAMERA_WIDTH + COLUMN_WIDTH) {
			addColumn(lastColumnEnd());
		}
		distance += dx;
		sinceObstacle += dx;
		// Adds an obstacle every 450 flown, which is 1.8 s at 250 per second; resetting to 0 drops
		// any overshoot. It appears at the right edge inside the newest opening; room is the gap
		// minus the obstacle's height, floored at 0, so the obstacle fits vertically.
		if (sinceObstacle >= OBSTACLE_SPACING) {
			sinceObstacle = 0;
			float room = Math.max(0, caveGap - CopterGamePanel.obstacleRegion.getHeight());
			addObstacle(CAMERA_WIDTH, caveTop + random.nextFloat() * room);
		}
		// At 250 units per second this gives 25 points per second of flight.
		sUserScore = (int) (distance / 10);
		showScore();

		// Leaving the screen at the top or bottom counts as a crash, as does overlapping any wall
		// or obstacle.
		if (copter.getY() < 0 || copter.getY() + copter.getHeight() > CAMERA_HEIGHT
				|| hits(rectsUp) || hits(rectsDown) || hits(rectObjects)) {
			crash();
		}
	}

	/**
	 * Required by IUpdateHandler; nothing needs resetting here.
	 */
	@Override
	public void reset() {
	}

	/** Moves the items left, dropping those that left the screen. */
	private void scroll(ArrayList<? extends Entity> items, float dx) {
		// Walks backwards so that remove(i) does not shift items not yet visited. An item is
		// dropped once its right edge passes x 0, and it is detached from the scene as well as
		// removed from the list.
		for (int i = items.size() - 1; i >= 0; i--) {
			Entity item = items.get(i);
			item.setPosition(item.getX() - dx, item.getY());
			if (item.getX() + item.getWidth() < 0) {
				detachChild(item);
				items.remove(i);
			}
		}
	}

	private boolean hits(ArrayList<? extends Entity> items) {
		for (Entity item : items) {
			if (copter.collidesWith(item)) {
				return true;
			}
		}
		return false;
	}

	private void crash() {
		// crashed is set first so that onUpdate halts and the onSoundConfigurationChanged call
		// below pauses the engine sound.
		crashed = true;
		holding = false;
		copter.stopAnimation();
		copter.setVisible(false);
		AnimatedSprite explosion = new AnimatedSprite(copter.getX(), copter.getY(), CopterGamePanel.explosionRegion);
		explosion.animate(100);
		attachChild(explosion);
		onSoundConfigurationChanged();
		if (CopterGamePanel.sExplode != null && CopterGamePanel.soundOn && !CopterGamePanel.muteSound) {
			CopterGamePanel.sExplode.play();
		}
		// Stored only when strictly greater than the saved best; commit writes it before
		// onGameOver runs.
		if (sUserScore > getUserHighScore()) {
			sBrokeNewRecord = true;
			sCopterGamePanel.getSharedPreferences().edit()
					.putInt(CopterGamePanel.PREF_USER_HIGH_SCORE, sUserScore).commit();
		}
		showScore();
		sCopterGamePanel.onGameOver(sBrokeNewRecord);
	}

	private void showScore() {
		// Best shows the running score whenever it beats the stored best, so it climbs live during
		// a record flight.
		scoreText.setText("Score: " + sUserScore + "   Best: " + Math.max(sUserScore, getUserHighScore()));
	}

	private void showSoundIcon() {
		soundOnIcon.setVisible(CopterGamePanel.soundOn);
		soundOffIcon.setVisible(!CopterGamePanel.soundOn);
	}

	/** The engine sound plays only while flying with sound on and the game not muted. */
	public static void onSoundConfigurationChanged() {
		// Acts on the latest scene that run created, or only on the music when there is none.
		GameScene scene = sCurrentScene;
		if (scene != null) {
			scene.showSoundIcon();
		}
		Music heli = CopterGamePanel.sHeli;
		if (heli == null) {
			return;
		}
		// The music plays only with sound on, not muted, and a current scene that has started and
		// not crashed. Otherwise it is paused, whether or not it was playing.
		boolean play = CopterGamePanel.soundOn && !CopterGamePanel.muteSound
				&& scene != null && scene.started && !scene.crashed;
		if (play && !heli.isPlaying()) {
			heli.play();
		} else if (!play) {
			heli.pause();
		}
	}

	public static boolean isGameFirstStarted() {
		return sGameFirstStarted;
	}

	public static void setGameFirstStarted(boolean started) {
		sGameFirstStarted = started;
	}

	public static int getUserScore() {
		return sUserScore;
	}

	public static int getUserHighScore() {
		// Read from the panel's shared preferences on every call; 0 when nothing is stored.
		return sCopterGamePanel.getSharedPreferences().getInt(CopterGamePanel.PREF_USER_HIGH_SCORE, 0);
	}

	public static boolean isBrokeNewRecord() {
		return sBrokeNewRecord;
	}
}
