/*
 * Sets the slider puzzle's board one move away from solved, clicks the tile that finishes it, and
 * checks the tile order, the score and the game-over signal. The panel is then paused, stopped,
 * started and resumed to check that a fresh board replaces the solved one that was saved. The main
 * looper is idled after each step so the panel's posted work and the slide can run.
 */
package com.evvofen.game.sliderpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evvofen.android.internal.panel.GamePanel;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzlePanelTest {

	@Test
	public void lastSlideSolvesThePuzzleInOneStep() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PuzzlePanel panel = new PuzzlePanel(activity);
		final Boolean[] won = new Boolean[1];
		panel.setGamePanelEventsListener(new GamePanel.GamePanelEvents() {
			public void onGameOver(boolean brokeRecord) { won[0] = brokeRecord; }
			public void onGameWin(boolean continued) { }
			public void onGamePaused(boolean byUser) { }
			public void onGameResumed(boolean byUser) { }
		});
		panel.doCreate(null);
		activity.setContentView(panel.getView());
		panel.doStart();
		panel.doResume();
		shadowOf(Looper.getMainLooper()).idle();

		GameBoardView board = activity.findViewById(R.id.gameboard);
		// Solved 3x3 board (cells column by column) with the empty tile 8 and tile 7 swapped.
		board.setTileOrder(new LinkedList<Integer>(Arrays.asList(0, 3, 6, 1, 4, 8, 2, 5, 7)));
		// fillTiles rebuilds the tile views from the order that was just set.
		board.fillTiles();
		for (int i = 0; i < board.getChildCount(); i++) {
			TileView tile = (TileView) board.getChildAt(i);
			// Reading column by column, tile 8 (the empty one) sits in column 1 and tile 7 sits
			// beside it in column 2 of the same row, so clicking 7 slides it into the empty place.
			if (tile.originalIndex == 7) {
				tile.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// After the slide, tiles 7 and 8 have swapped back into the solved column-by-column order.
		assertEquals(Arrays.asList(0, 3, 6, 1, 4, 7, 2, 5, 8), board.getTileOrder());
		assertEquals(1, panel.getUserScore());
		// The win is reported through onGameOver with the flag set to true.
		assertEquals(Boolean.TRUE, won[0]);

		// Left (the board saved) and back after the win: a fresh board, not the saved solved one.
		panel.doPause();
		panel.doStop();
		panel.doStart();
		panel.doResume();
		shadowOf(Looper.getMainLooper()).idle();
		// A new board starts again at a score of 0.
		assertEquals(0, panel.getUserScore());
		// The order must differ from the solved one, so a restore of the saved board would fail
		// the test.
		assertNotEquals(Arrays.asList(0, 3, 6, 1, 4, 7, 2, 5, 8), board.getTileOrder());
	}
}
