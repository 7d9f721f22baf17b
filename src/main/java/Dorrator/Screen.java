package Dorrator;

/**
 * The lines of the terminal with their scrollback. The visible screen is the rows lines from
 * scrollOffset on, and the cursor row is an index into lines.
 */
final class Screen {

	/**
	 * Lines kept above the screen once they scroll off its top.
	 */
	private static final int SCROLLBACK = 500;

	ScreenBuffer[] lines;
	final GridPoint cursor;
	int scrollOffset;
	boolean[] tabStops;
	final TerminalPanel terminal;
	short attributes;
	int lineLength;
	int columns;

	Screen(TerminalPanel terminal) {
		this.terminal = terminal;
		this.cursor = new GridPoint(terminal);
	}

	/**
	 * Builds the blank lines and the grid size from the config, and installs the listeners of the
	 * text area and the scroll bar.
	 */
	final void initialize() {
		this.columns = this.terminal.config.columns;
		this.lineLength = this.columns;
		this.attributes = this.terminal.config.defaultAttribute;
		// With the default 24 rows this is 524 lines, fixed for the session.
		this.lines = new ScreenBuffer[this.terminal.config.rows + SCROLLBACK];
		for (int i = 0; i < this.lines.length; i++) {
			this.lines[i] = new ScreenBuffer(this.terminal, this.lineLength, null);
		}
		this.terminal.textArea.gridSize.set(this.columns, this.terminal.config.rows);
		this.terminal.textArea.addComponentListener(new ResizeRefreshListener(this.terminal.textArea));
		this.terminal.sideBar.registerListener();
		this.terminal.selection.installListeners();
	}

	/**
	 * Writes c at the cursor and moves it right; '\n' moves the cursor down instead. A character
	 * after the last column first wraps to the start of the next line, so the cursor may rest one
	 * column past the edge. Moving down from the region bottom scrolls the region.
	 */
	final void putChar(char c) {
		// Wrapping is deferred. Writing the last column leaves the cursor at columns, and only the
		// next character moves to a new line.
		if (c == '\n' || this.cursor.column >= this.columns) {
			int row = this.cursor.row - this.scrollOffset;
			if (row == this.terminal.getRegionBottom()) {
				scrollUp();
			} else if (row < this.terminal.getRows() - 1) {
				this.cursor.row++;
			}
			// A newline keeps the column; only a wrap returns to column 0.
			if (c == '\n') {
				return;
			}
			this.cursor.column = 0;
		}
		ScreenBuffer line = this.lines[this.cursor.row];
		line.setCursor(this.cursor.column);
		line.setChar(c);
		line.setFlags(this.attributes);
		this.terminal.textArea.repaintRange(this.cursor.column, this.cursor.column, this.cursor.row);
		this.cursor.column++;
	}

	/**
	 * A region of the whole screen scrolls its top line into the scrollback, dropping the oldest
	 * line once the scrollback is full; a smaller region loses its top line.
	 */
	private void scrollUp() {
		int rows = this.terminal.getRows();
		if (this.terminal.getRegionTop() > 0 || this.terminal.getRegionBottom() < rows - 1) {
			this.terminal.shiftLines(this.terminal.getRegionTop(), this.terminal.getRegionBottom(), -1);
		} else if (this.scrollOffset + rows < this.lines.length) {
			// The cursor row moves with scrollOffset, so it stays on the bottom screen row.
			this.scrollOffset++;
			this.cursor.row++;
		} else {
			// When the scrollback is full, every line moves up one and scrollOffset stays. The
			// selection moves up a row with its text.
			System.arraycopy(this.lines, 1, this.lines, 0, this.lines.length - 1);
			this.lines[this.lines.length - 1] = new ScreenBuffer(this.terminal, this.lineLength, null);
			this.terminal.selection.shiftSelection(1);
		}
	}

	/**
	 * Takes a screen row.
	 */
	final ScreenBuffer lineAt(int row) {
		return this.lines[row + this.scrollOffset];
	}

	/**
	 * Blanks the screen rows from row to the bottom.
	 */
	final void reset(int row) {
		// Only screen rows are blanked; the scrollback above scrollOffset is kept.
		for (int i = row; i < this.terminal.getRows(); i++) {
			this.lines[i + this.scrollOffset] = new ScreenBuffer(this.terminal, this.lineLength, null);
		}
		refresh();
	}

	final void refresh() {
		this.terminal.textArea.refresh();
	}
}
