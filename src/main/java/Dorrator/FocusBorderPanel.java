/*
 * Holds the terminal text area and draws a one-pixel outline, in the focus colour while the text
 * area has focus and in the background colour otherwise. paintComponent is empty, so the panel
 * paints no content of its own.
 */
package Dorrator;

import java.awt.Graphics;

import javax.swing.JPanel;

final class FocusBorderPanel extends JPanel {

    private TerminalPanel terminal;

    FocusBorderPanel(TerminalPanel terminal) {
        this.terminal = terminal;
    }

    @Override
    public final void paintBorder(Graphics g) {
        super.paintBorder(g);
        g.setColor(TerminalPanel.palette[terminal.textArea.hasFocus() ? terminal.config.focusColor : terminal.config.backgroundColor]);
        g.drawRect(0, 0, this.getWidth() -1, this.getHeight() -1);
    }

    @Override
    protected final void paintComponent(Graphics g) {
    }
}
