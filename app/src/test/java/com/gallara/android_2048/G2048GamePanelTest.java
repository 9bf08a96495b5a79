/*
 * Checks one left swipe on the 2048 board. It sets the sixteen cells directly, drags from right to
 * left through the view's touch dispatch, and then reads back the cells and the score text.
 */
package com.gallara.android_2048;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class G2048GamePanelTest {

	@Test
	public void swipeLeftMergesTwoEqualTilesAndScoresTheirSum() {
		G2048MainActivity activity = Robolectric.buildActivity(G2048MainActivity.class).setup().get();
		GameLayout board = activity.findViewById(R.id.gameView);
		int[] cards = new int[16];
		// A cell value is the power of two, so 1 stands for a 2 and 2 for a 4, as the assertion
		// below reads it.
		cards[2] = 1; // a 2 in row 0, column 2
		cards[3] = 1; // a 2 in row 0, column 3
		board.setCardMapValue(cards);

		long t = SystemClock.uptimeMillis();
		// Down at x=300 and up at x=20, both at y=50, 50 ms apart. This is a purely horizontal,
		// 280-pixel leftward drag.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 50, 0));

		assertEquals(2, board.getCardMapValue()[0]); // one 4 at the left edge
		assertEquals("4", ((TextView) activity.findViewById(R.id.correntScore)).getText().toString());
	}
}
