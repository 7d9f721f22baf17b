package Dorrator;

import java.awt.Toolkit;

/**
 * The VT100/ANSI interpreter: takes the characters from the host and drives the editing methods of
 * the session's terminal. Sequences it does not handle are reported on standard output.
 */
final class ProtocolHandler implements TermOutput {

	private static final int TEXT = 0;
	private static final int ESCAPE = 1;
	private static final int CONTROL_SEQUENCE = 2;
	private static final int OPERATING_SYSTEM_COMMAND = 3;

	TerminalOptions options;
	TermInput session;
	private final EscapeSequence sequence = new EscapeSequence();
	private int state = TEXT;
	private int savedRow;
	private int savedColumn;
	/**
	 * Saved by ESC 7 and restored by ESC 8.
	 */
	private short savedAttributes;

	/**
	 * Interprets c under the terminal's lock, so the view never paints half an edit.
	 */
	@Override
	public final void writeChar(char c) {
		TerminalPanel terminal = this.session.terminal;
		synchronized (terminal) {
			// Inside an operating system command, every character except BEL and ESC is collected,
			// control characters included.
			if (this.state == OPERATING_SYSTEM_COMMAND && c != 7 && c != 27) {
				this.sequence.payload.append(c);
			} else if (c < ' ') {
				control(terminal, c);
			} else if (this.state == ESCAPE) {
				escape(terminal, c);
			} else if (this.state == CONTROL_SEQUENCE) {
				controlSequence(terminal, c);
			} else if (c < 127 || c > 159) {
				terminal.typeChar(c);
			}
		}
		terminal.refreshView();
	}

	/**
	 * Control characters act even inside a sequence; ESC starts a new one, CAN and SUB cancel it.
	 * An operating system command, which is not handled, ends with BEL or ESC \.
	 */
	private void control(TerminalPanel terminal, char c) {
		// BEL ends the command and is consumed. ESC ends it and then starts the next sequence, so
		// ESC \ reaches escape as '\\'.
		if (this.state == OPERATING_SYSTEM_COMMAND && (c == 7 || c == 27)) {
			report();
			this.state = TEXT;
			if (c == 7) {
				return;
			}
		}
		switch (c) {
		case 27:
			this.sequence.reset();
			this.sequence.type = 1;
			this.state = ESCAPE;
			break;
		case 24:
		case 26:
			this.state = TEXT;
			break;
		case '\r':
			terminal.resetCursor();
			break;
		case '\n':
		case 11:
		case 12:
			// LF, VT and FF all move down one line.
			terminal.sendChar('\n');
			break;
		case '\b':
			terminal.moveCursorLeft();
			break;
		case '\t':
			terminal.moveCursorRight();
			break;
		case 7:
			Toolkit.getDefaultToolkit().beep();
			break;
		}
	}

	private void escape(TerminalPanel terminal, char c) {
		// Characters below '0' are intermediates, such as the '(' of ESC ( B, and are collected.
		if (c < '0') {
			this.sequence.addText(c);
			return;
		}
		if (c == '[' && this.sequence.textLength == 0) {
			this.sequence.type = 2;
			this.state = CONTROL_SEQUENCE;
			return;
		}
		if (c == ']' && this.sequence.textLength == 0) {
			this.sequence.type = 4;
			this.state = OPERATING_SYSTEM_COMMAND;
			return;
		}
		this.sequence.setTerminator(c);
		this.state = TEXT;
		// G0 as US-ASCII is the one character set shown, so it needs nothing.
		if (this.sequence.textLength == 1 && this.sequence.textBuffer[0] == '(' && c == 'B') {
			return;
		}
		// With intermediates the switch sees 0, so the sequence falls through to report.
		switch (this.sequence.textLength == 0 ? c : 0) {
		case 'D':
			terminal.sendChar('\n');
			break;
		case 'E':
			terminal.resetCursor();
			terminal.sendChar('\n');
			break;
		case 'M':
			int row = terminal.getCursorRow();
			// At the top of the scroll region the region scrolls down one line instead of the
			// cursor moving.
			if (row == terminal.getRegionTop()) {
				terminal.shiftLines(row, terminal.getRegionBottom(), 1);
			} else {
				terminal.setCursorPosition(row - 1, terminal.getCursorColumn());
			}
			break;
		case '7':
			this.savedRow = terminal.getCursorRow();
			this.savedColumn = terminal.getCursorColumn();
			this.savedAttributes = terminal.screen.attributes;
			break;
		case '8':
			terminal.setCursorPosition(this.savedRow, this.savedColumn);
			terminal.screen.attributes = this.savedAttributes;
			break;
		case '=':
			this.options.flags[27] = true;
			break;
		case '>':
			this.options.flags[27] = false;
			break;
		case '\\':
			// ends an operating system command, already reported
			break;
		case 'c':
			terminal.resetTo(0);
			terminal.setRegion(0, terminal.getRows() - 1);
			terminal.screen.attributes = terminal.config.defaultAttribute;
			this.options.flags[0] = this.options.flags[5] = this.options.flags[27] = false;
			break;
		default:
			report();
		}
	}

	private void controlSequence(TerminalPanel terminal, char c) {
		if (this.sequence.consumeChar(c)) {
			return;
		}
		if (c < '0') {
			this.sequence.addText(c);
			return;
		}
		this.sequence.setTerminator(c);
		this.state = TEXT;
		// Intermediates, or private flags on anything other than h and l, are reported and not
		// acted on.
		if (this.sequence.textLength > 0 || (this.sequence.flags != 0 && c != 'h' && c != 'l')) {
			report();
			return;
		}
		int row = terminal.getCursorRow();
		int column = terminal.getCursorColumn();
		// n defaults to 1, so ESC [ A and ESC [ 0 A both move one row.
		int n = param(0, 1);
		// Erasing keeps the current colours but not the style.
		int erase = terminal.screen.attributes & 0xff00;
		switch (c) {
		case 'A':
			terminal.setCursorPosition(row - n, column);
			break;
		case 'B':
			terminal.setCursorPosition(row + n, column);
			break;
		case 'C':
			terminal.setCursorPosition(row, column + n);
			break;
		case 'D':
			terminal.setCursorPosition(row, column - n);
			break;
		case 'H':
		case 'f':
			// The parameters count from 1. ESC [ 5 ; 10 H goes to row 4, column 9; with no
			// parameters it goes to 0, 0.
			terminal.setCursorPosition(n - 1, param(1, 1) - 1);
			break;
		case 'J':
			// 0 erases to the end, 1 to the start, 2 both.
			if (param(0, 0) != 1) {
				terminal.clearToScreenEnd(' ', erase);
			}
			if (param(0, 0) != 0) {
				terminal.clearToScreenStart(' ', erase);
			}
			break;
		case 'K':
			if (param(0, 0) == 0) {
				terminal.clearToRowEnd(' ', erase);
			} else if (param(0, 0) == 1) {
				terminal.clearToRowStart(' ', erase);
			} else {
				terminal.clearRow(' ', erase);
			}
			break;
		case 'L':
		case 'M':
			// Lines are inserted or deleted only inside the scroll region, at most down to its
			// bottom.
			if (row >= terminal.getRegionTop() && row <= terminal.getRegionBottom()) {
				// For example, with the region bottom at 23, row 20 and n 10, n becomes 4.
				n = Math.min(n, terminal.getRegionBottom() - row + 1);
				terminal.shiftLines(row, terminal.getRegionBottom(), c == 'L' ? n : -n);
				terminal.resetCursor();
			}
			break;
		case '@':
			terminal.insertRange(column, column + n, ' ', 0);
			break;
		case 'P':
			// Deletes columns column to column + n - 1 inclusive.
			terminal.deleteRange(column, column + n - 1, ' ', 0);
			break;
		case 'X':
			terminal.clearRowRange(column, column + n - 1, ' ', 0);
			break;
		case 'r':
			// A missing bottom defaults to the last row, and the cursor goes home.
			terminal.setRegion(n - 1, param(1, terminal.getRows()) - 1);
			terminal.setCursorPosition(0, 0);
			break;
		case 'm':
			selectGraphicRendition(terminal);
			break;
		case 'h':
		case 'l':
			setModes(c == 'h');
			break;
		default:
			report();
		}
	}

	/**
	 * Style bits: 1 bold, 4 reverse, 8 underline; colours are set in the high byte of the
	 * attributes.
	 */
	private void selectGraphicRendition(TerminalPanel terminal) {
		// At least one pass, so ESC [ m with no parameters is still read through params[0].
		for (int i = 0; i < Math.max(this.sequence.paramCount, 1); i++) {
			int p = this.sequence.params[i];
			// Read on each pass, so later parameters build on earlier ones.
			int style = terminal.getAttributes();
			if (p == 0) {
				terminal.screen.attributes = terminal.config.defaultAttribute;
			} else if (p == 1 || p == 4 || p == 7) {
				terminal.setAttributes(style | (p == 1 ? 1 : p == 4 ? 8 : 4));
			} else if (p == 22 || p == 24 || p == 27) {
				terminal.setAttributes(style & ~(p == 22 ? 1 : p == 24 ? 8 : 4));
			} else if (p >= 30 && p <= 37 || p >= 90 && p <= 97) {
				// 30 to 37 give colours 0 to 7 and 90 to 97 give 8 to 15; 93 gives 3 + 8 = 11.
				// Background codes work the same way at shift 12.
				setColor(terminal, 8, p % 10 + (p >= 90 ? 8 : 0));
			} else if (p >= 40 && p <= 47 || p >= 100 && p <= 107) {
				setColor(terminal, 12, p % 10 + (p >= 100 ? 8 : 0));
			} else if (p == 39) {
				setColor(terminal, 8, terminal.config.defaultForeground);
			} else if (p == 49) {
				setColor(terminal, 12, terminal.config.defaultBackground);
			} else {
				report();
			}
		}
	}

	private static void setColor(TerminalPanel terminal, int shift, int color) {
		// Clears the four bits at shift, then sets color there; color must be 0 to 15.
		terminal.screen.attributes = (short)(terminal.screen.attributes & ~(15 << shift) | color << shift);
	}

	/**
	 * Private modes ('?') know only 1, cursor keys; the others only 2, keyboard lock.
	 */
	private void setModes(boolean set) {
		boolean cursorKeys = (this.sequence.flags & 8) != 0;
		if (this.sequence.flags != 0 && !cursorKeys) {
			report();
			return;
		}
		for (int i = 0; i < this.sequence.paramCount; i++) {
			if (this.sequence.params[i] == (cursorKeys ? 1 : 2)) {
				// Cursor keys are kept in flag 5 and keyboard lock in flag 0.
				this.options.flags[cursorKeys ? 5 : 0] = set;
			} else {
				report();
			}
		}
	}

	/**
	 * A missing or zero parameter takes the default.
	 */
	private int param(int i, int defaultValue) {
		int value = i < this.sequence.paramCount ? this.sequence.params[i] : 0;
		return value == 0 ? defaultValue : value;
	}

	private void report() {
		System.out.println("Unhandled sequence: " + this.sequence);
	}
}
