/*
 * Holds a 4 x 4 grid of Card views and runs 2048 moves on their exponents. move walks each line
 * from the side cards travel to, sliding and merging in place, and records every slide and merge
 * as AnimatedObjects for the caller to animate; it adds no new card, which randomCard does
 * separately. canMove remembers which directions failed since the last change so move can report
 * game over, while canGo tests a direction without changing anything.
 */
package com.gallara.android_2048;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * The 4x4 board of the 2048 game. Each cell is a Card holding an exponent (0 is empty). A move
 * slides every card as far as it goes towards one side and merges two equal neighbours once per
 * move; each merge adds the new tile's number to the score.
 */
public class GameLayout extends GridLayout {

	private static final int SIZE = 4;
	/**
	 * These values double as indices into canMove.
	 */
	private static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3;
	/** Exponent of the 2048 tile. */
	private static final int WIN_VALUE = 11;

	/**
	 * One card of a move: slides from row mI1, column mJ1 to mI2, mJ2. Merged and appearing cards
	 * use mI1, mJ1 only. mValue is the exponent shown.
	 */
	public static class AnimatedObject {
		public int mI1, mJ1, mI2, mJ2, mValue;

		AnimatedObject(int i1, int j1, int i2, int j2, int value) {
			mI1 = i1;
			mJ1 = j1;
			mI2 = i2;
			mJ2 = j2;
			mValue = value;
		}
	}

	private final Card[][] cardMap = new Card[SIZE][SIZE];
	/**
	 * Per direction (up, down, left, right): false once a move that way left the board unchanged.
	 * A move that changes the board sets all four again. Every move makes a new array, so arrays
	 * handed out by getCanMove stay as they were.
	 */
	boolean[] canMove = { true, true, true, true };
	boolean reached2048;
	private int score;
	private int cardWidth;
	private final ArrayList<AnimatedObject> animatedObjects = new ArrayList<AnimatedObject>();
	private final ArrayList<AnimatedObject> animatedMergedObjects = new ArrayList<AnimatedObject>();
	private final Random random = new Random();

	public GameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColumnCount(SIZE);
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				cardMap[i][j] = new Card(context);
				// spec(i) is the row and spec(j) the column, so cardMap[i][j] is row i, column j.
				addView(cardMap[i][j], new LayoutParams(spec(i), spec(j)));
			}
		}
	}

	/** The panel gets the board's swipes. */
	public void setGamePanel(G2048GamePanel gamePanel) {
		setOnTouchListener(gamePanel);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Largest square cell inside the padding: 1000 x 1200 with 20 pixels of padding on each
		// side gives min(960, 1160) / 4 = 240.
		cardWidth = Math.min(w - getPaddingLeft() - getPaddingRight(),
				h - getPaddingTop() - getPaddingBottom()) / SIZE;
		// Posted so card sizes change after the size change has been handled; the board is made
		// visible only once the cards are sized.
		post(new Runnable() {
			@Override
			public void run() {
				for (Card[] row : cardMap) {
					for (Card card : row) {
						card.getLayoutParams().width = cardWidth;
						card.getLayoutParams().height = cardWidth;
					}
				}
				requestLayout();
				setVisibility(VISIBLE);
			}
		});
	}

	public int getCardWidth() {
		return cardWidth;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean[] getCanMove() {
		return canMove;
	}

	public void setCanMove(boolean[] canMove) {
		this.canMove = canMove;
	}

	/** Card values row by row, as a new array. */
	public int[] getCardMapValue() {
		int[] values = new int[SIZE * SIZE];
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				// Row-major: row 2, column 3 is index 11.
				values[i * SIZE + j] = cardMap[i][j].getValue();
			}
		}
		return values;
	}

	public void setCardMapValue(int[] values) {
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				// values needs at least 16 entries.
				cardMap[i][j].setValue(values[i * SIZE + j]);
			}
		}
	}

	public void clearCardMap() {
		setCardMapValue(new int[SIZE * SIZE]);
	}

	public void refreshView() {
		for (Card[] row : cardMap) {
			for (Card card : row) {
				card.refresh();
			}
		}
	}

	/**
	 * Puts a 2 (one time in ten a 4) on a random empty cell; null when the board is full.
	 */
	public AnimatedObject randomCard() {
		ArrayList<int[]> empty = new ArrayList<int[]>();
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				if (cardMap[i][j].getValue() == 0) {
					empty.add(new int[] { i, j });
				}
			}
		}
		if (empty.isEmpty()) {
			return null;
		}
		int[] cell = empty.get(random.nextInt(empty.size()));
		// Values are exponents: 1 is a 2 tile, 2 is a 4 tile.
		int value = random.nextInt(10) == 0 ? 2 : 1;
		cardMap[cell[0]][cell[1]].setValue(value);
		return new AnimatedObject(cell[0], cell[1], cell[0], cell[1], value);
	}

	public ArrayList<AnimatedObject> getAnimatedObjects() {
		return animatedObjects;
	}

	public ArrayList<AnimatedObject> getAnimatedMergedObjects() {
		return animatedMergedObjects;
	}

	/** Each returns false when no direction is left to move (game over). */
	public boolean gameUp() {
		return move(UP);
	}

	public boolean gameDown() {
		return move(DOWN);
	}

	public boolean gameLeft() {
		return move(LEFT);
	}

	public boolean gameRight() {
		return move(RIGHT);
	}

	public boolean canGameUp() {
		return canGo(UP);
	}

	public boolean canGameDown() {
		return canGo(DOWN);
	}

	public boolean canGameLeft() {
		return canGo(LEFT);
	}

	public boolean canGameRight() {
		return canGo(RIGHT);
	}

	/**
	 * Cell p of line k, counted from the side the cards move to: {row, column}.
	 */
	private int[] cell(int dir, int k, int p) {
		// Example: RIGHT with k 1 and p 0 is {1, 3}, the rightmost cell of row 1.
		switch (dir) {
		case UP:
			return new int[] { p, k };
		case DOWN:
			return new int[] { SIZE - 1 - p, k };
		case LEFT:
			return new int[] { k, p };
		default:
			return new int[] { k, SIZE - 1 - p };
		}
	}

	private Card card(int[] cell) {
		return cardMap[cell[0]][cell[1]];
	}

	private boolean move(int dir) {
		animatedObjects.clear();
		animatedMergedObjects.clear();
		boolean changed = false;
		for (int k = 0; k < SIZE; k++) {
			// target is the next free slot of the line; mergeable says the card at target - 1
			// exists and hasn't merged yet this move, so one card merges at most once.
			int target = 0;
			boolean mergeable = false;
			for (int p = 0; p < SIZE; p++) {
				int[] from = cell(dir, k, p);
				Card c = card(from);
				int value = c.getValue();
				if (value == 0) {
					continue;
				}
				if (mergeable && card(cell(dir, k, target - 1)).isEqual(c)) {
					int[] to = cell(dir, k, target - 1);
					Card merged = card(to);
					merged.plus();
					c.setValue(0);
					animatedObjects.add(new AnimatedObject(from[0], from[1], to[0], to[1], value));
					animatedMergedObjects.add(new AnimatedObject(to[0], to[1], to[0], to[1], merged.getValue()));
					// Score grows by the new tile's number: two exponent-1 cards make exponent 2,
					// adding 4.
					score += 1 << merged.getValue();
					if (merged.getValue() == WIN_VALUE) {
						reached2048 = true;
					}
					mergeable = false;
					changed = true;
				} else {
					if (p != target) {
						int[] to = cell(dir, k, target);
						card(to).setValue(value);
						c.setValue(0);
						animatedObjects.add(new AnimatedObject(from[0], from[1], to[0], to[1], value));
						changed = true;
					}
					target++;
					mergeable = true;
				}
			}
		}
		// A change sets all four flags; no change clears only this direction's flag, on a copy.
		// Game over is reported once all four directions have failed with no change in between.
		boolean[] flags = changed ? new boolean[] { true, true, true, true } : canMove.clone();
		flags[dir] = changed;
		canMove = flags;
		return canMove[UP] || canMove[DOWN] || canMove[LEFT] || canMove[RIGHT];
	}

	private boolean canGo(int dir) {
		for (int k = 0; k < SIZE; k++) {
			// A direction is open when some card has an empty or equal-valued cell right ahead of
			// it; p starts at 1 because cell 0 of a line has nothing ahead.
			for (int p = 1; p < SIZE; p++) {
				int value = card(cell(dir, k, p)).getValue();
				int before = card(cell(dir, k, p - 1)).getValue();
				if (value != 0 && (before == 0 || before == value)) {
					return true;
				}
			}
		}
		return false;
	}
}
