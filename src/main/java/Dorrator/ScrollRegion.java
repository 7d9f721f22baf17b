package Dorrator;

/**
 * The margins of the terminal: the corners of the region that scrolls.
 */
final class ScrollRegion {

	final GridPoint topLeft;
	final GridPoint bottomRight;

	ScrollRegion(TerminalPanel terminal) {
		this.topLeft = new GridPoint(terminal);
		this.bottomRight = new GridPoint(terminal);
	}

	/**
	 * Swaps the coordinates that are the wrong way round, so topLeft is above and left of
	 * bottomRight.
	 */
	final void normalize() {
		// Each axis is swapped on its own: columns 5 and 1 swap while rows 2 and 8 stay.
		if (this.topLeft.row > this.bottomRight.row) {
			int row = this.topLeft.row;
			this.topLeft.row = this.bottomRight.row;
			this.bottomRight.row = row;
		}
		if (this.topLeft.column > this.bottomRight.column) {
			int column = this.topLeft.column;
			this.topLeft.column = this.bottomRight.column;
			this.bottomRight.column = column;
		}
	}

	/**
	 * Keeps both corners within 0..lastColumn and 0..lastRow.
	 */
	final void clamp(int lastColumn, int lastRow) {
		// For both corners, the lower bound is applied before the upper one.
		this.topLeft.clampToMinimum();
		this.bottomRight.clampToMinimum();
		this.topLeft.clampToMaximum(lastColumn + 1, lastRow + 1);
		this.bottomRight.clampToMaximum(lastColumn + 1, lastRow + 1);
	}
}
