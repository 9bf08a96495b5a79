/*
 * Checks two ways the snake game ends. In the first, joystick key events steer the snake into the
 * top wall. In the second, touch events press an arrow and the finger slides off the pad before it
 * lifts. Each test builds the real activity under Robolectric and drives time with the paused main
 * looper. After a game over, the test reads the status text or the started flag.
 */
package com.example.android.snake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnakeGamePanelTest {

	@Test
	public void snakeTurnedUpRunsIntoTheTopWallAndLoses() {
		SnakeMainActivity activity = Robolectric.buildActivity(SnakeMainActivity.class).setup().get();
		// Runs whatever setup posted to the main looper, so the views are laid out and ready
		// before the first key.
		shadowOf(Looper.getMainLooper()).idle();
		JoystickView joystick = activity.findViewById(R.id.joystickView);
		SnakeView snake = activity.findViewById(R.id.snake);

		// The first direction pressed is what starts the game; no separate start call is made.
		joystick.getOnJoystickKeyEventListener().onJoystickKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT); // starts
		assertTrue(snake.isGameStarted());
		joystick.getOnJoystickKeyEventListener().onJoystickKeyDown(KeyEvent.KEYCODE_DPAD_UP);
		// Sixty seconds of looper time run every step the game posts. That is enough for the snake
		// to reach the top wall from wherever it starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

		assertFalse(snake.isGameStarted());
		String status = ((TextView) activity.findViewById(R.id.text)).getText().toString();
		assertTrue(status, status.startsWith("Game over"));
	}

	/** The arrow held as the finger slides off the pad is let go, so pressing it again after the game is over starts a new one. */
	@Test
	public void arrowLiftedOffThePadRestartsTheGameWhenPressedAgain() {
		SnakeMainActivity activity = Robolectric.buildActivity(SnakeMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		JoystickView joystick = activity.findViewById(R.id.joystickView);
		SnakeView snake = activity.findViewById(R.id.snake);
		// Horizontally centred and a quarter of the way down, this point is where the test expects
		// the up arrow to be.
		float upX = joystick.getWidth() / 2f, upY = joystick.getHeight() / 4f;

		touch(joystick, MotionEvent.ACTION_DOWN, upX, upY); // starts
		assertTrue(snake.isGameStarted());
		// The finger moves to (-10, -10), outside the pad, while still pressed, and then lifts
		// there. This is the case where the held arrow must still be released.
		touch(joystick, MotionEvent.ACTION_MOVE, -10, -10);
		touch(joystick, MotionEvent.ACTION_UP, -10, -10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(snake.isGameStarted());

		// The same press as at the start. It can only start a new game if the pad no longer counts
		// the old arrow as held.
		touch(joystick, MotionEvent.ACTION_DOWN, upX, upY);
		assertTrue(snake.isGameStarted());
	}

	/**
	 * Builds a one-pointer event whose down time and event time are both now and hands it straight
	 * to onTouchEvent, skipping dispatch. The event is recycled afterwards because
	 * MotionEvent.obtain takes it from a pool.
	 */
	private static void touch(JoystickView joystick, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		joystick.onTouchEvent(event);
		event.recycle();
	}
}
