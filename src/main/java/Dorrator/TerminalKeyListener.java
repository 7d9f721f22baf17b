package Dorrator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*
 * Forwards typed keys to the terminal input.
 */

class TerminalKeyListener extends KeyAdapter {

    /**
     * Target for every typed character; must be set before keys arrive.
     */
    TermInput writer;

    /**
     * Writes the typed character.
     * @param evt the typed key event
     */
    @Override
    public void keyTyped(KeyEvent evt) {
        char c = evt.getKeyChar();
        // a newline is sent as a carriage return
        if (c == '\n') c = '\r';
        writeChar(c);
    }

    /**
     * Writes a character to the terminal input.
     * @param c character to write
     */
    final void writeChar(char c) {
        writer.writeChar(c);
    }

    /**
     * Writes a string to the terminal input, character by character.
     * @param s String to write
     */
    public final synchronized void writeString(String s) {
        for (int i = 0; i < s.length(); i++) {
            writeChar(s.charAt(i));
        }
    }
}
