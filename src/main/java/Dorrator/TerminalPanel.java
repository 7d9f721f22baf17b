/*
 * Swing panel for a character terminal. It owns the screen model, text area, scroll bar and scroll
 * region, and offers cursor moves and erase, insert, delete and line-shift operations that edit
 * line buffers and then repaint the rows they touch. Rows come in two frames: screen.cursor.row
 * and screen.lines use buffer rows, while the margins use visible rows, and the two differ by
 * screen.scrollOffset. setSession attaches a TermInput. The region accessors and the edit methods
 * are synchronized on the panel.
 */
package Dorrator;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class TerminalPanel extends JPanel {

	/**
	 * Sixteen-colour table indexed by the colour numbers in TerminalConfig, such as
	 * backgroundColor and focusColor.
	 */
	static final Color[] palette = { TerminalColors.color0, TerminalColors.color1, TerminalColors.color2, TerminalColors.color3,
			TerminalColors.color4, TerminalColors.color5, TerminalColors.color6, TerminalColors.color7, TerminalColors.color8,
			TerminalColors.color9, TerminalColors.color10, TerminalColors.color11, TerminalColors.color12,
			TerminalColors.color13, TerminalColors.color14, TerminalColors.color15 };
	TerminalConfig config;
	final FontManager fontManager;

	public final Screen screen;
	final FocusBorderPanel borderPanel;
	final Refresher textArea;
	final TerminalScrollBar sideBar;
	final StatusIndicator indicator;
	final SelectionEditor selection;
	private TermInput session;
	private TerminalKeyListener keyListener;
	CharRenderer renderer;
	private ScrollRegion margins;

	public TerminalPanel() {
		this(new TerminalConfig());
	}

	private TerminalPanel(TerminalConfig config) {
		this.fontManager = new FontManager(this);
		this.screen = new Screen(this);
		this.borderPanel = new FocusBorderPanel(this);
		this.textArea = new Refresher(this);
		this.sideBar = new TerminalScrollBar(this);
		this.indicator = new StatusIndicator(this);
		this.selection = new SelectionEditor(this);
		this.renderer = new DefaultCharRenderer();
		this.margins = new ScrollRegion(this);
		this.config = config;

		this.screen.initialize();

		this.setOpaque(true);
		this.setLayout(new BorderLayout(3, 3));
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		this.add(borderPanel, "Center");
		this.borderPanel.setLayout(new BorderLayout());
		this.borderPanel.setBorder(BorderFactory.createLineBorder(palette[config.backgroundColor], config.borderWidth));
		this.borderPanel.setBackground(palette[config.backgroundColor]);
		this.borderPanel.setOpaque(true);
		this.borderPanel.add(textArea, "Center");
		this.textArea.setBackground(palette[config.backgroundColor]);
		this.textArea.setOpaque(true);
		this.add(sideBar, "East");
		this.margins.topLeft.clampToMinimum();
		// Starts the region's bottom-right at the last cell, so an 80×24 config gives (79,23).
		this.margins.bottomRight.set(config.columns - 1, config.rows - 1);
	}

	/**
	 * Removes the previous key listener before adding the new session's listener, so keystrokes
	 * are not delivered twice. It also takes the session's renderer and tab stops, points the
	 * session back at this panel, and tells an existing connection the current grid size in
	 * columns and rows.
	 */
	public final void setSession(TermInput session) {
		this.session = session;
		if (this.keyListener != null) {
			this.textArea.removeKeyListener(keyListener);
		}
		this.keyListener = session.keyListener;
		this.renderer = session.renderer;
		this.screen.tabStops = session.tabStops;
		if (session != null) {
			session.terminal = this;
			int column = this.textArea.gridSize.column;
			int row = this.textArea.gridSize.row;
			if (session.connection != null) {
				session.connection.resize(column, row);
			}
		}
		if (this.keyListener != null) {
			this.textArea.addKeyListener(keyListener);
		}
	}

	public final void resetCursor() {
		this.screen.cursor.column = 0;
	}

	public final void refreshView() {
		this.screen.refresh();
	}

	public final void moveCursorLeft() {
		if (this.screen.cursor.column > 0) {
			screen.cursor.column--;
		}
	}

	public final void moveCursorRight() {
		// Moves one column, then keeps going until it reaches a tab stop or the grid width. With
		// stops at 8 and 16, a cursor at 3 ends at 8, and a cursor at 8 ends at 16.
		if (this.screen.cursor.column < screen.terminal.textArea.gridSize.column) {
			screen.cursor.column++;
		}
		// advance to the next tab stop
		while (this.screen.cursor.column < screen.terminal.textArea.gridSize.column && !screen.tabStops[screen.cursor.column]) {
			screen.cursor.column++;
		}
	}

	public final void typeChar(char c) {
		screen.putChar(c);
	}

	/**
	 * Like typeChar, this writes the character onto the screen; forwardChar is the path that sends
	 * a character to the session.
	 */
	public final void sendChar(char c) {
		screen.putChar(c);
	}

	public final void forwardChar(char c) {
		session.handleChar(c);
	}

	public final int getRows() {
		return config.rows;
	}

	public final int getColumns() {
		return config.columns;
	}

	public final int getCursorRow() {
		// cursor.row is a buffer row, so subtracting scrollOffset gives the visible row: buffer
		// row 130 with offset 100 is row 30.
		return screen.cursor.row - screen.scrollOffset;
	}

	public final int getCursorColumn() {
		return screen.cursor.column;
	}

	/**
	 * Takes a visible row and column, clamps them through GridPoint, and stores the row converted
	 * to a buffer row.
	 */
	public final void setCursorPosition(int row, int column) {
		GridPoint position = new GridPoint(this);
		position.set(column, row);
		position.clampToMinimum();
		position.clampToMaximum(config.columns, config.rows);
		this.screen.cursor.set(position.column, position.row + screen.scrollOffset);
	}

	public final synchronized int getRegionTop() {
		return margins.topLeft.row;
	}

	public final synchronized int getRegionBottom() {
		return margins.bottomRight.row;
	}

	public final synchronized int getRegionLeft() {
		return margins.topLeft.column;
	}

	public final synchronized int getRegionRight() {
		return margins.bottomRight.column;
	}

	public final synchronized void setRegion(int top, int bottom) {
		adjustRegion(top, bottom, 0, this.textArea.gridSize.column - 1);
	}

	/**
	 * Only top, bottom and right are applied; the left edge is always set to column 0. After
	 * ordering and clamping, a region whose bottom is at most two rows below its top gets widened.
	 * On 24 rows, top 20 with bottom 21 moves the top to 0, while top 1 with bottom 2 moves the
	 * bottom to 23. Columns follow the same rule.
	 */
	private synchronized void adjustRegion(int top, int bottom, int left, int right) {
		margins.topLeft.set(0, top);
		margins.bottomRight.set(right, bottom);
		margins.normalize();
		margins.clamp(config.columns - 1, config.rows - 1);
		if (margins.topLeft.row >= margins.bottomRight.row - 2) {
			if (margins.topLeft.row > 2) {
				margins.topLeft.row = 0;
			} else {
				margins.bottomRight.row = config.rows - 1;
			}
		}
		if (margins.topLeft.column >= margins.bottomRight.column - 2) {
			if (margins.topLeft.column > 2) {
				margins.topLeft.column = 0;
				return;
			}
			margins.bottomRight.column = config.columns - 1;
		}
	}

	public final short getAttributes() {
		return (short)(screen.attributes & 15);
	}

	public final void setAttributes(int attributes) {
		// Keeps the high byte (mask 65280), clears bits 4 to 7 and puts in the low four bits of
		// the argument, so 0x1234 with 5 becomes 0x1205.
		screen.attributes = (short)(screen.attributes & 65280 | attributes & 15);
	}

	/**
	 * Blanks the columns from..to on the cursor's line, clamped to the region, writing spaces with
	 * zero flags.
	 */
	public final synchronized void clearRowRange(int from, int to, char ch, int attr) {
		if (from < margins.topLeft.column) {
			from = margins.topLeft.column;
		}
		if (to > margins.bottomRight.column) {
			to = margins.bottomRight.column;
		}
		ScreenBuffer line = this.screen.lines[screen.cursor.row];
		while (from <= to) {
			line.setCursor(from);
			line.setChar(' ');
			line.setFlags((short)0);
			from++;
		}
		this.textArea.repaintLine(screen.cursor.row);
	}

	public final synchronized void deleteRange(int from, int to, char ch, int attr) {
		if (from < margins.topLeft.column) {
			from = margins.topLeft.column;
		}
		if (to > margins.bottomRight.column) {
			to = margins.bottomRight.column;
		}
		// Shifts the rest of the line left over the deleted span and blanks the freed cells.
		// Deleting 5..7 with right margin 79 copies 8..79 into 5..76 and blanks 77..79.
		int shift = to + 1;
		ScreenBuffer line = this.screen.lines[screen.cursor.row];
		while (shift <= margins.bottomRight.column && from <= margins.bottomRight.column) {
			line.setCursor(from);
			line.setChar(line.getChar(shift));
			line.setFlags(line.getAttribute(shift));
			from++;
			shift++;
		}
		ScreenBuffer tail = this.screen.lines[screen.cursor.row];
		while (from <= margins.bottomRight.column) {
			tail.setCursor(from);
			tail.setChar(' ');
			tail.setFlags((short)0);
			from++;
		}
		this.textArea.repaintLine(screen.cursor.row);
	}

	public final synchronized void insertRange(int from, int to, char ch, int attr) {
		if (from < margins.topLeft.column) {
			from = margins.topLeft.column;
		}
		if (to > margins.bottomRight.column) {
			to = margins.bottomRight.column;
		}
		if (from == to) {
			return;
		}
		// Moves cells right by to-from, working from the right margin down so that no source is
		// overwritten before it is copied. Inserting at 5..8 with margin 79 copies 5..76 into
		// 8..79 and blanks 5..7; cells pushed past the margin are lost.
		int shift = margins.bottomRight.column - (to - from);
		int col = margins.bottomRight.column;
		ScreenBuffer line = this.screen.lines[screen.cursor.row];
		while (shift >= from && col >= from) {
			line.setCursor(col);
			line.setChar(line.getChar(shift));
			line.setFlags(line.getAttribute(shift));
			--shift;
			--col;
		}
		ScreenBuffer tail = this.screen.lines[screen.cursor.row];
		while (col >= from) {
			tail.setCursor(col);
			tail.setChar(' ');
			tail.setFlags((short)0);
			--col;
		}
		this.textArea.repaintLine(screen.cursor.row);
	}

	public final synchronized void clearToRowEnd(char ch, int attr) {
		ScreenBuffer line = this.screen.lines[screen.cursor.row];
		// Clears from the cursor column through the right margin, including the cursor cell, using
		// attr as the new flags.
		for (int col = this.screen.cursor.column; col <= margins.bottomRight.column; ++col) {
			line.setCursor(col);
			line.setChar(' ');
			line.setFlags((short)attr);
		}
		this.textArea.repaintRange(this.screen.cursor.column, margins.bottomRight.column, this.screen.cursor.row);
	}

	public final synchronized void clearToRowStart(char ch, int attr) {
		ScreenBuffer line = this.screen.lines[screen.cursor.row];
		// Clears from the left margin through the cursor column, including the cursor cell.
		for (int col = margins.topLeft.column; col <= this.screen.cursor.column; ++col) {
			line.setCursor(col);
			line.setChar(' ');
			line.setFlags((short)attr);
		}
		this.textArea.repaintRange(margins.topLeft.column, this.screen.cursor.column, this.screen.cursor.row);
	}

	public final synchronized void clearRow(char ch, int attr) {
		ScreenBuffer line = this.screen.lines[screen.cursor.row];
		for (int col = margins.topLeft.column; col <= margins.bottomRight.column; ++col) {
			line.setCursor(col);
			line.setChar(' ');
			line.setFlags((short)attr);
		}
		this.textArea.repaintLine(this.screen.cursor.row);
	}

	public final synchronized void clearToScreenEnd(char ch, int attr) {
		int col = this.screen.cursor.column;
		// row counts visible rows for lineAt, so the repaint adds scrollOffset back. Only the
		// first row starts at the cursor column; later rows start at the left margin.
		for (int row = this.screen.cursor.row - this.screen.scrollOffset; row <= margins.bottomRight.row; ++row) {
			ScreenBuffer line = this.screen.lineAt(row);
			for (int column = col; column <= margins.bottomRight.column; ++column) {
				line.setCursor(column);
				line.setChar(' ');
				line.setFlags((short)attr);
			}
			col = margins.topLeft.column;
		}
		this.textArea.repaintLines(this.screen.cursor.row, margins.bottomRight.row + this.screen.scrollOffset);
	}

	public final synchronized void clearToScreenStart(char ch, int attr) {
		int row = margins.topLeft.row;
		while (row < this.screen.cursor.row - this.screen.scrollOffset) {
			ScreenBuffer line = this.screen.lineAt(row);
			for (int col2 = margins.topLeft.column; col2 <= margins.bottomRight.column; ++col2) {
				line.setCursor(col2);
				line.setChar(' ');
				line.setFlags((short)attr);
			}
			++row;
		}
		ScreenBuffer line = this.screen.lines[screen.cursor.row];
		// Stops before the cursor column, so unlike clearToRowStart the cursor cell itself is
		// kept.
		for (int col2 = margins.topLeft.column; col2 < this.screen.cursor.column; ++col2) {
			line.setCursor(col2);
			line.setChar(' ');
			line.setFlags((short)attr);
		}
		this.textArea.repaintLines(margins.topLeft.row + this.screen.scrollOffset, this.screen.cursor.row);
	}

	/**
	 * Moves whole line objects within visible rows top..bottom and fills the vacated slots with
	 * new empty buffers. A negative count moves lines up, so count -1 on rows 0..23 drops row 0,
	 * moves 1..23 to 0..22 and adds a blank row 23.
	 */
	public final synchronized void shiftLines(int top, int bottom, int count) {
		int from = top + this.screen.scrollOffset;
		int to = bottom + this.screen.scrollOffset;
		if (count < 0) {
			int n = -count;
			for (int k = from; k <= to - n; ++k) {
				this.screen.lines[k] = this.screen.lines[k + n];
			}
			for (int k = to - n + 1; k <= to; ++k) {
				this.screen.lines[k] = new ScreenBuffer(screen.terminal, this.screen.lineLength, null);
			}
		} else {
			for (int k = to; k >= from + count; --k) {
				this.screen.lines[k] = this.screen.lines[k - count];
			}
			for (int k = from; k < from + count; ++k) {
				this.screen.lines[k] = new ScreenBuffer(screen.terminal, this.screen.lineLength, null);
			}
		}
		this.textArea.repaintLines(top + this.screen.scrollOffset, bottom + this.screen.scrollOffset);
	}

	public final synchronized void resetTo(int row) {
		// After the reset, the cursor sits at column 0 of the first visible row.
		this.screen.reset(row);
		this.screen.cursor.set(0, screen.scrollOffset);
	}
}
