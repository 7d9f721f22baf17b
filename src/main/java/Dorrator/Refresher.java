package Dorrator;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;

/**
 * The painted text area: shows gridSize cells of the lines from scrollOffset on, with the cursor
 * and the selection drawn inverse. Rows given to the repaint methods are buffer rows.
 */
final class Refresher extends JPanel {

	/**
	 * Columns and rows of the view in cells, set by Screen.initialize from the config.
	 */
	final GridPoint gridSize;
	/**
	 * The buffer row shown at the top of the view.
	 */
	int scrollOffset;
	private TerminalPanel terminal;

	Refresher(TerminalPanel terminal) {
		this.terminal = terminal;
		this.gridSize = new GridPoint(terminal);
		this.setFocusable(true);
		// Tab goes to the host, not to the next component.
		this.setFocusTraversalKeysEnabled(false);
	}

	/**
	 * The font metrics need a displayable component, so they are set up here, before the frame is
	 * packed.
	 */
	@Override
	public final void addNotify() {
		super.addNotify();
		this.terminal.fontManager.initialize();
	}

	@Override
	protected final void processFocusEvent(FocusEvent evt) {
		super.processFocusEvent(evt);
		this.terminal.borderPanel.repaint();
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		FontManager metrics = this.terminal.fontManager;
		Screen screen = this.terminal.screen;
		Rectangle clip = g.getClipBounds();
		// Lines and cursor are read under the terminal's monitor, so changes made under the same
		// lock cannot interleave with a paint.
		synchronized (this.terminal) {
			// The last row is inclusive: with cellHeight 16 and a clip from y 0 of height 32, rows
			// 0 to 2 are painted.
			int last = Math.min(this.gridSize.row - 1, (clip.y + clip.height) / metrics.cellHeight);
			for (int row = clip.y / metrics.cellHeight; row <= last && this.scrollOffset + row < screen.lines.length; row++) {
				int index = this.scrollOffset + row;
				for (int column = 0; column < this.gridSize.column; column++) {
					// The cursor may rest one column past the edge, so it is drawn in the last
					// column.
					boolean cursor = index == screen.cursor.row && column == Math.min(screen.cursor.column, this.gridSize.column - 1);
					this.terminal.renderer.drawChar(g, screen.lines[index], column, column * metrics.cellWidth, row * metrics.cellHeight, metrics,
							cursor || this.terminal.selection.containsPoint(column, index));
				}
			}
		}
	}

	final void repaintLine(int row) {
		repaintRange(0, this.gridSize.column - 1, row);
	}

	final void repaintLines(int from, int to) {
		FontManager metrics = this.terminal.fontManager;
		// Buffer rows become view pixels: rows 3 to 5 with scrollOffset 2 and cellHeight 16 give y
		// 16 and height 48.
		repaint(0, (from - this.scrollOffset) * metrics.cellHeight, this.gridSize.column * metrics.cellWidth, (to - from + 1) * metrics.cellHeight);
	}

	final void repaintRange(int from, int to, int row) {
		FontManager metrics = this.terminal.fontManager;
		repaint(from * metrics.cellWidth, (row - this.scrollOffset) * metrics.cellHeight, (to - from + 1) * metrics.cellWidth, metrics.cellHeight);
	}

	/**
	 * An empty range repaints nothing.
	 */
	final void repaintRange(TextRange range) {
		if (range.start.row >= 0) {
			FontManager metrics = this.terminal.fontManager;
			repaint(range.start.column * metrics.cellWidth, (range.start.row - this.scrollOffset) * metrics.cellHeight,
					(range.end.column - range.start.column + 1) * metrics.cellWidth, (range.end.row - range.start.row + 1) * metrics.cellHeight);
		}
	}

	/**
	 * Turns pixel coordinates into cell coordinates of the view.
	 */
	final void toCellCoords(TextPoint point) {
		// Integer division truncates toward zero: x 17 with cellWidth 8 gives column 2, and x -3
		// gives column 0.
		point.column = point.column / this.terminal.fontManager.cellWidth;
		point.row = point.row / this.terminal.fontManager.cellHeight;
	}

	final void toCellCoords(TextRange range) {
		toCellCoords(range.start);
		toCellCoords(range.end);
	}

	/**
	 * Shows the selection anchor at point, a buffer cell.
	 */
	final void moveCursor(TextPoint point) {
		repaintRange(point.column, point.column, point.row);
	}

	/**
	 * Shows the screen: the view goes to the current screen and the scroll bar spans the
	 * scrollback above it.
	 */
	final void refresh() {
		this.scrollOffset = this.terminal.screen.scrollOffset;
		// Suppressed so ScrollListener ignores this update rather than taking it as a user scroll.
		this.terminal.sideBar.setSuppressed(true);
		this.terminal.sideBar.setValues(this.scrollOffset, this.gridSize.row, 0, this.scrollOffset + this.gridSize.row);
		this.terminal.sideBar.setSuppressed(false);
		repaint();
	}
}
