package Dorrator;

/**
 * A cell of the terminal grid, column first.
 */
final class GridPoint {

	int column;
	int row;

	GridPoint(TerminalPanel terminal) {
		; // The terminal is not used
	}

	final void set(int column, int row) {
		this.column = column;
		this.row = row;
	}

	final void clampToMinimum() {
		if (this.column < 0) {
			this.column = 0;
		}
		if (this.row < 0) {
			this.row = 0;
		}
	}

	/**
	 * The bounds are counts, so the point ends at most at column columns-1 and row rows-1.
	 */
	final void clampToMaximum(int columns, int rows) {
		if (this.column >= columns) {
			// A count of 0 gives -1 here; calling clampToMinimum after this brings it back to 0.
			this.column = columns - 1;
		}
		if (this.row >= rows) {
			this.row = rows - 1;
		}
	}
}
