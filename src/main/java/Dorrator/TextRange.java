package Dorrator;

/**
 * A rectangle of cells from start to end, both inclusive; a negative start means it is empty.
 */
final class TextRange {

	final TextPoint start = new TextPoint();
	final TextPoint end = new TextPoint();

	/**
	 * The terminal is not used; a new range starts empty.
	 */
	TextRange(TerminalPanel terminal) {
		this.clear();
	}

	/**
	 * Orders each coordinate, so start is the top left corner and end the bottom right.
	 */
	final void normalize() {
		// Each axis is ordered separately, so the range is a rectangle of cells.
		if (this.start.column > this.end.column) {
			int column = this.start.column;
			this.start.column = this.end.column;
			this.end.column = column;
		}
		if (this.start.row > this.end.row) {
			int row = this.start.row;
			this.start.row = this.end.row;
			this.end.row = row;
		}
	}

	/**
	 * Keeps the range within columns by rows cells.
	 */
	final void clip(int columns, int rows) {
		clip(this.start, columns, rows);
		clip(this.end, columns, rows);
	}

	private static void clip(TextPoint point, int columns, int rows) {
		// With 80 columns, -3 clips to 0 and 85 to 79. A cleared range clips to cell 0,0 and is no
		// longer empty.
		point.column = Math.max(0, Math.min(point.column, columns - 1));
		point.row = Math.max(0, Math.min(point.row, rows - 1));
	}

	final void copyFrom(TextRange range) {
		this.start.column = range.start.column;
		this.start.row = range.start.row;
		this.end.column = range.end.column;
		this.end.row = range.end.row;
	}

	final void clear() {
		this.start.column = this.start.row = -1;
		this.end.column = this.end.row = -1;
	}
}
