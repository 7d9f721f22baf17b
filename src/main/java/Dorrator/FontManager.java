/*
 * Builds the four terminal font styles from the text area's current font and derives one fixed
 * character cell size from the plain style. It then sizes the text area to hold the configured
 * columns and rows. initialize does its work only on the first call; later calls return at once.
 */
package Dorrator;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/*
 * Loads the terminal fonts and computes the character cell metrics.
 */

final class FontManager {

    private boolean initialized;
    private String fontName;
    /**
     * Indexed by style: 0 plain, 1 bold, 2 italic, 3 bold italic.
     */
    Font[] fonts;
    private int fontSize;
    int cellWidth;
    int cellHeight;
    int ascent;
    int descent;
    private TerminalPanel owner;

    FontManager(TerminalPanel terminal) {
        this.owner = terminal;
        this.initialized = false;
        this.fontName = "Courier New";
        this.fonts = new Font[4];

        // -1 means no size has been chosen, so initialize takes the size of the text area's
        // graphics font.
        this.fontSize = -1;
    }

    /**
     * Replaces fonts[style] with fontName in that style at fontSize; if creation throws, the slot
     * keeps its earlier font and a message is printed.
     */
    private void loadFont(int style) {
        int[] styles = { Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC };
        String[] styleNames = { "Plain ", "Bold ", "Italic ", "Bold Italic " };
        try {
            this.fonts[style] = new Font(this.fontName, styles[style], this.fontSize);
        } catch (Exception e) {
            System.out.println("jTerm: Courier " + styleNames[style] + this.fontSize + " Not Available!");
        }
    }

    final void initialize() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;

        // The text area must already be displayable, because its graphics supply both the base
        // font and the metrics.
        Graphics graphics = this.owner.textArea.getGraphics();

        Font font = graphics.getFont();
        if (this.fontSize < 6) {
            this.fontSize = font.getSize();
        }
        // Every slot first holds the graphics font, so a style that fails to load still has a
        // usable font.
        this.fonts[0] = (this.fonts[1] = this.fonts[2] = this.fonts[3] = font);

        loadFont(0);
        // The plain font's own size is copied back so the other three styles are created at that
        // same size.
        this.fontSize = this.fonts[0].getSize();
        loadFont(2);
        loadFont(1);
        loadFont(3);

        FontMetrics metrics = graphics.getFontMetrics(this.fonts[0]);
        this.ascent = metrics.getAscent();
        this.descent = metrics.getDescent();
        this.cellWidth = metrics.charWidth('W');
        // For example, an ascent of 12 and a descent of 3 give 15-pixel rows, and 80 columns of
        // 8-pixel cells give 640 pixels.
        this.cellHeight = (this.ascent + this.descent);

        Dimension size = new Dimension(
            this.cellWidth * this.owner.config.columns,
            this.cellHeight * this.owner.config.rows);
        this.owner.textArea.setPreferredSize(size);
    }
}
