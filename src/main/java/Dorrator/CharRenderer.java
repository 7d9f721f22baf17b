package Dorrator;

import java.awt.Graphics;

/**
 * Draws one cell of a screen line.
 */
interface CharRenderer {

	/**
	 * Draws the cell at column of line into the cell whose top left corner is x, y; inverse swaps
	 * its colours, as for the cursor and the selection.
	 */
	void drawChar(Graphics g, ScreenBuffer line, int column, int x, int y, FontManager metrics, boolean inverse);
}
