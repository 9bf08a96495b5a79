/*
 * Builds and runs a sliding-tile puzzle. fillTiles makes one TileView per cell from a column-major
 * order, or from a scramble of random legal moves. A tap slides a line of tiles towards the empty
 * cell, and when the last slide animation ends the board checks whether every tile is on its own
 * row-major cell. getTileOrder reads the live arrangement back so a resize or a saved game can
 * rebuild the same board. determineGameboardSizes must run before fillTiles, because tiles are
 * placed as they are made.
 */
package com.evvofen.game.sliderpuzzle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * The sliding puzzle board: gridSize x gridSize tiles, one of them (the last slice) empty.
 * Tapping a tile in the empty tile's row or column slides it, and the tiles between, one cell
 * towards the empty cell; that is one step. The puzzle is solved when every tile is back on its
 * own cell. The tile order lists each cell's tile (its original index, row by row), cells taken
 * column by column.
 */
public class GameBoardView extends RelativeLayout {

	public interface GameBoardViewEvents {
		void onTileMoved();

		void onPuzzleCompleted();
	}

	private static final int ANIMATION_DURATION = 120;
	private static final int NO_PIC_COLOR = 0xff3f51b5;

	private GameBoardViewEvents listener;
	private int gridSize = 3;
	/**
	 * Column-major original indices, set from outside or captured on resize; fillTiles uses it
	 * only with exactly gridSize * gridSize entries.
	 */
	private LinkedList<Integer> tileOrder;
	private final ArrayList<TileView> tiles = new ArrayList<TileView>();
	private TileView emptyTile;
	/**
	 * Starts at -1, which matches no resource and is not 0, so the first setPuzzleImage call, even
	 * with 0, counts as a change.
	 */
	private int puzzleResId = -1;
	private boolean showHints;
	/**
	 * Slide animations still running for the current step; onMoveFinished runs when this drops
	 * back to zero.
	 */
	private int runningAnimations;
	private int tileSize;
	private int offsetX, offsetY;
	private final Random random = new Random();

	public GameBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(GameBoardViewEvents listener) {
		this.listener = listener;
	}

	public boolean isRunningAnimation() {
		return runningAnimations > 0;
	}

	public int getGridSize() {
		return gridSize;
	}

	/** Rebuilds the board at once when it is already laid out. */
	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
		if (getWidth() > 0) {
			determineGameboardSizes();
			fillTiles();
		}
	}

	/** A null order makes the next fillTiles shuffle a new board. */
	public void setTileOrder(LinkedList<Integer> tileOrder) {
		this.tileOrder = tileOrder;
	}

	public LinkedList<Integer> getTileOrder() {
		// Until the tiles match the grid, for example before the first layout or after a new grid
		// size, the stored order comes back as is, possibly null.
		if (tiles.size() != gridSize * gridSize) {
			return tileOrder;
		}
		LinkedList<Integer> order = new LinkedList<Integer>();
		for (int column = 0; column < gridSize; column++) {
			for (int row = 0; row < gridSize; row++) {
				order.add(tileAt(row, column).originalIndex);
			}
		}
		return order;
	}

	/**
	 * Returns true when the picture changed; resId 0 means numbered tiles without a picture. The
	 * tiles are repainted when it changed, or always when forced.
	 */
	public boolean setPuzzleImage(int resId, boolean force) {
		boolean changed = resId != puzzleResId;
		puzzleResId = resId;
		if (changed || force) {
			sliceImage();
		}
		return changed;
	}

	public void setShowHints(boolean show) {
		showHints = show;
		for (TileView tile : tiles) {
			tile.showHints(show || puzzleResId == 0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			@Override
			public void run() {
				// Captures the live arrangement before the rebuild so a resize keeps the player's
				// progress; on the first size change there are no tiles yet.
				if (!tiles.isEmpty()) {
					tileOrder = getTileOrder();
				}
				determineGameboardSizes();
				fillTiles();
			}
		});
	}

	public void determineGameboardSizes() {
		// Square tiles fitted to the shorter side, board centred: a 1080 x 1500 view with gridSize
		// 3 gives tileSize 360, offsetX 0 and offsetY 210.
		tileSize = Math.min(getWidth(), getHeight()) / gridSize;
		offsetX = (getWidth() - tileSize * gridSize) / 2;
		offsetY = (getHeight() - tileSize * gridSize) / 2;
	}

	/** Builds the tiles from the tile order, or from a shuffled solvable board when there is none. */
	public void fillTiles() {
		removeAllViews();
		tiles.clear();
		int count = gridSize * gridSize;
		// A null order, or one saved for another grid size, is replaced by a fresh shuffle.
		LinkedList<Integer> order = tileOrder != null && tileOrder.size() == count ? tileOrder : shuffledOrder();
		int i = 0;
		for (int originalIndex : order) {
			final TileView tile = new TileView(getContext(), originalIndex);
			// Cell i is row i % gridSize, column i / gridSize, matching the column-major order;
			// with gridSize 3, i = 5 is row 2, column 1.
			tile.coordinate = new Coordinate(i % gridSize, i / gridSize);
			tile.index = i++;
			addView(tile, new LayoutParams(tileSize, tileSize));
			placeTile(tile);
			// The last original index is the empty tile; it gets no click listener, so it can
			// never be tapped.
			if (originalIndex == count - 1) {
				tile.setEmpty(true);
				emptyTile = tile;
			} else {
				tile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onTileTapped(tile);
					}
				});
			}
			tiles.add(tile);
		}
		// Applied only after every tile exists, since sliceImage does nothing on an empty list;
		// setShowHints then has the final say on hints.
		sliceImage();
		setShowHints(showHints);
	}

	private void sliceImage() {
		if (tiles.isEmpty()) {
			return;
		}
		// Only a positive resource id is decoded; 0 and the initial -1 both give plain coloured
		// tiles. The picture is decoded again on every call.
		TileSlicer slicer = puzzleResId > 0
				? new TileSlicer(BitmapFactory.decodeResource(getResources(), puzzleResId), gridSize, getResources())
				: null;
		for (TileView tile : tiles) {
			if (tile.isEmpty()) {
				continue;
			}
			if (slicer != null) {
				tile.setSliceBitmap(slicer.getSlice(tile.originalIndex));
			} else {
				tile.setSliceBitmap(null);
				tile.setBackgroundColor(NO_PIC_COLOR);
				tile.showHints(true);
			}
		}
	}

	/**
	 * Solved board scrambled by random moves of the empty cell, so it stays solvable; never
	 * returned solved.
	 */
	private LinkedList<Integer> shuffledOrder() {
		int[][] board = new int[gridSize][gridSize];
		for (int r = 0; r < gridSize; r++) {
			for (int c = 0; c < gridSize; c++) {
				board[r][c] = r * gridSize + c;
			}
		}
		int er = gridSize - 1, ec = gridSize - 1;
		int[][] steps = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };
		int moves = 0;
		// At least gridSize * gridSize * 20 counted moves (180 on a 3 x 3 board), then more while
		// still solved; solved is only possible with the empty cell at the bottom right.
		while (moves < gridSize * gridSize * 20 || (er == gridSize - 1 && ec == gridSize - 1 && isSolved(board))) {
			int[] s = steps[random.nextInt(4)];
			int nr = er + s[0], nc = ec + s[1];
			if (nr < 0 || nc < 0 || nr >= gridSize || nc >= gridSize) {
				continue;
			}
			board[er][ec] = board[nr][nc];
			board[nr][nc] = gridSize * gridSize - 1;
			er = nr;
			ec = nc;
			moves++;
		}
		LinkedList<Integer> order = new LinkedList<Integer>();
		for (int c = 0; c < gridSize; c++) {
			for (int r = 0; r < gridSize; r++) {
				order.add(board[r][c]);
			}
		}
		return order;
	}

	private boolean isSolved(int[][] board) {
		for (int r = 0; r < gridSize; r++) {
			for (int c = 0; c < gridSize; c++) {
				if (board[r][c] != r * gridSize + c) {
					return false;
				}
			}
		}
		return true;
	}

	private TileView tileAt(int row, int column) {
		for (TileView tile : tiles) {
			if (tile.coordinate.row == row && tile.coordinate.column == column) {
				return tile;
			}
		}
		return null;
	}

	private void placeTile(TileView tile) {
		tile.setXY(offsetX + tile.coordinate.column * tileSize, offsetY + tile.coordinate.row * tileSize);
	}

	private void onTileTapped(TileView tapped) {
		// Taps are ignored until the previous step's slides have all ended, so the counter only
		// ever covers one step.
		if (isRunningAnimation() || !tapped.isInRowOrColumnOf(emptyTile)) {
			return;
		}
		// Each of dRow and dColumn is -1, 0 or 1, pointing from the tapped tile to the empty cell.
		// With the empty cell at row 0, column 2 and a tap at row 0, column 0: dColumn is 1, the
		// loop collects column 1 then column 0, both shift right, and the empty tile takes column
		// 0.
		int dRow = Integer.signum(emptyTile.coordinate.row - tapped.coordinate.row);
		int dColumn = Integer.signum(emptyTile.coordinate.column - tapped.coordinate.column);
		// Shift from the empty cell backwards to the tapped tile, each tile one cell on.
		Coordinate free = emptyTile.coordinate;
		Coordinate stop = tapped.coordinate;
		ArrayList<TileView> moving = new ArrayList<TileView>();
		for (int r = free.row - dRow, c = free.column - dColumn;; r -= dRow, c -= dColumn) {
			moving.add(tileAt(r, c));
			if (r == stop.row && c == stop.column) {
				break;
			}
		}
		emptyTile.coordinate = new Coordinate(stop.row, stop.column);
		placeTile(emptyTile);
		for (TileView tile : moving) {
			tile.coordinate = new Coordinate(tile.coordinate.row + dRow, tile.coordinate.column + dColumn);
			tile.numberOfDrags++;
			runningAnimations++;
			tile.animate().x(offsetX + tile.coordinate.column * tileSize)
					.y(offsetY + tile.coordinate.row * tileSize)
					.setDuration(ANIMATION_DURATION)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							if (--runningAnimations == 0) {
								onMoveFinished();
							}
						}
					});
		}
		if (listener != null) {
			listener.onTileMoved();
		}
	}

	private void onMoveFinished() {
		for (TileView tile : tiles) {
			// Solved means every tile, the empty one included, has originalIndex equal to row *
			// gridSize + column; with gridSize 3, tile 5 belongs at row 1, column 2.
			if (tile.originalIndex != tile.coordinate.row * gridSize + tile.coordinate.column) {
				return;
			}
		}
		if (listener != null) {
			listener.onPuzzleCompleted();
		}
	}
}
