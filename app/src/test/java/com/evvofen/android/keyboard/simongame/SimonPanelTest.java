/*
 * Plays one wrong move in the memory game's panel on a bare activity. The panel is created, its
 * view set as the content, then started and resumed, in the order the panel expects. The main
 * looper is then advanced by fixed times so that the lit note and then the player's turn arrive in
 * order. A listener records the game-over flag in a one-element array, because an anonymous class
 * can only write through an effectively final holder.
 */
package com.evvofen.android.keyboard.simongame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.evvofen.android.internal.panel.GamePanel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimonPanelTest {

	@Test
	public void pressingAnotherButtonThanTheShownOneLosesTheGame() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SimonPanel panel = new SimonPanel(activity);
		final Boolean[] over = new Boolean[1];
		panel.setGamePanelEventsListener(new GamePanel.GamePanelEvents() {
			public void onGameOver(boolean brokeRecord) { over[0] = brokeRecord; }
			public void onGameWin(boolean continued) { }
			public void onGamePaused(boolean byUser) { }
			public void onGameResumed(boolean byUser) { }
		});
		panel.doCreate(null);
		activity.setContentView(panel.getView());
		panel.doStart();
		panel.doResume();
		View[] buttons = { activity.findViewById(R.id.btn1), activity.findViewById(R.id.btn2),
				activity.findViewById(R.id.btn3), activity.findViewById(R.id.btn4) };

		activity.findViewById(R.id.lblTabToStart).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350)); // the first note is lit
		int shown = -1;
		for (int i = 0; i < 4; i++) {
			// The lit button is recognised by its pressed state; shown stays -1 if no button is
			// pressed.
			if (buttons[i].isPressed()) shown = i;
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the player's turn
		// Clicks the button after the lit one: if button 3 is lit, (3 + 1) % 4 picks button 0, and
		// if none was lit, -1 + 1 also gives 0.
		buttons[(shown + 1) % 4].performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// FALSE means the game ended without a new record, and the buttons stay disabled with a
		// score of 0.
		assertEquals(Boolean.FALSE, over[0]);
		assertFalse(buttons[(shown + 1) % 4].isEnabled());
		assertEquals(0, panel.getUserScore());
	}
}
