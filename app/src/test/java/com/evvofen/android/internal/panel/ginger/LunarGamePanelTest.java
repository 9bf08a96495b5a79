/*
 * Drives LunarGamePanel through its lifecycle inside a Robolectric activity and taps its centre
 * button. It then reads the game mode from the panel's saved state: running after the tap, paused
 * after pauseGame.
 */
package com.evvofen.android.internal.panel.ginger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.android.internal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarGamePanelTest {

	@Test
	public void fireStartsTheLandingAndPauseStopsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LunarGamePanel panel = new LunarGamePanel(activity);
		panel.doCreate(null);
		activity.setContentView(panel.getView());
		panel.doStart();
		panel.doResume();
		// Runs what the panel posted while starting, so the button is in place before it is
		// touched.
		shadowOf(Looper.getMainLooper()).idle();

		View fire = activity.findViewById(R.id.btnCenter);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same instant on the button make one tap.
		fire.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		fire.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		Bundle running = new Bundle();
		// The mode is read only from the saved state, under the key mMode.
		panel.onSaveState(running);
		panel.pauseGame();
		Bundle paused = new Bundle();
		panel.onSaveState(paused);
		panel.doPause();
		panel.doStop();

		assertEquals(LunarView.LunarThread.STATE_RUNNING, running.getInt("mMode"));
		assertEquals(LunarView.LunarThread.STATE_PAUSE, paused.getInt("mMode"));
	}
}
