package Dorrator;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws a cell with the font and colours of its attribute; bit 3 of the attribute underlines it.
 */
final class DefaultCharRenderer implements CharRenderer {

	/**
	 * The default background is already painted by the text area, so only other backgrounds are
	 * filled.
	 */
	@Override
	public final void drawChar(Graphics g, ScreenBuffer line, int column, int x, int y, FontManager metrics, boolean inverse) {
		// Selects the column, so the colour, font and style getters read that cell's attribute.
		line.setCursor(column);
		Color foreground = line.getForeground();
		Color background = line.getBackground();
		if (inverse) {
			background = foreground;
			// The foreground is read again because the local variable has already been
			// overwritten.
			foreground = line.getBackground();
		}
		if (inverse || !line.isDefaultBackground()) {
			g.setColor(background);
			g.fillRect(x, y, metrics.cellWidth, metrics.cellHeight);
		}
		g.setColor(foreground);
		if (line.getChar(column) != ' ') {
			g.setFont(line.getFont());
			// y is the top of the cell, so the baseline is at y + ascent.
			g.drawChars(line.getChars(), column, 1, x, y + metrics.ascent);
		}
		if ((line.getStyleBits() & 8) != 0) {
			// The underline sits one pixel below the baseline and spans the cell.
			g.drawLine(x, y + metrics.ascent + 1, x + metrics.cellWidth - 1, y + metrics.ascent + 1);
		}
	}
}
