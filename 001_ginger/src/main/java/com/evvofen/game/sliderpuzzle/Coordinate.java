/*
 * Mutable row and column pair with position tests against another cell. Left, right, above and
 * below each demand a shared row or column first, so two cells on different axes satisfy none of
 * them; a cell shares an axis with itself.
 */
package com.evvofen.game.sliderpuzzle;

/**
 * A cell of the puzzle board; row 0 is the top, column 0 the left.
 */
public class Coordinate {

	public int row;
	public int column;

	public Coordinate(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public boolean sharesAxisWith(Coordinate other) {
		return row == other.row || column == other.column;
	}

	public boolean isToRightOf(Coordinate other) {
		return row == other.row && column > other.column;
	}

	public boolean isToLeftOf(Coordinate other) {
		return row == other.row && column < other.column;
	}

	public boolean isAbove(Coordinate other) {
		return column == other.column && row < other.row;
	}

	public boolean isBelow(Coordinate other) {
		return column == other.column && row > other.row;
	}
}
