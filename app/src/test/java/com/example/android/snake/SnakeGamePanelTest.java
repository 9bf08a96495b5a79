package com.example.android.snake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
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
		shadowOf(Looper.getMainLooper()).idle();
		JoystickView joystick = activity.findViewById(R.id.joystickView);
		SnakeView snake = activity.findViewById(R.id.snake);

		joystick.getOnJoystickKeyEventListener().onJoystickKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT); // starts
		assertTrue(snake.isGameStarted());
		joystick.getOnJoystickKeyEventListener().onJoystickKeyDown(KeyEvent.KEYCODE_DPAD_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

		assertFalse(snake.isGameStarted());
		String status = ((TextView) activity.findViewById(R.id.text)).getText().toString();
		assertTrue(status, status.startsWith("Game over"));
	}
}
