/*
 * Plays one short round of the copter game. It waits through the splash and loading scenes until
 * the engine shows the game scene, then taps once and lets the copter fall for five seconds of
 * looper time. The checks are that the game started, that it scored, and that the score became the
 * high score.
 */
package com.yourname.copterclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.yourname.copterclassic.scenes.GameScene;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopterGamePanelTest {

	@Test
	public void copterLetGoFallsCrashesAndKeepsItsScoreAsRecord() throws Exception {
		CopterMainActivity activity = Robolectric.buildActivity(CopterMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The panel is reached through its static context field rather than a view lookup.
		CopterGamePanel panel = (CopterGamePanel) CopterGamePanel.context;
		// splash, loading, then the game scene
		for (int i = 0; i < 200 && !(panel.getEngine().getScene() instanceof GameScene); i++) {
			// Each round sleeps 10 ms of real time and advances 100 ms of looper time, for at most
			// 200 rounds. Work that runs off the main looper only moves on with the real sleep.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		View surface = activity.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		float x = surface.getWidth() / 2f, y = surface.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A tap with down and up at the same instant and the same point in the centre of the
		// render surface. Nothing stays held, so the copter is let go at once.
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertTrue(panel.isGameStarted());
		assertTrue(panel.getUserScore() > 0);
		// With no earlier record, the crashed round's score must be stored as the high score.
		assertEquals(panel.getUserScore(), panel.getUserHighScore());
	}
}
