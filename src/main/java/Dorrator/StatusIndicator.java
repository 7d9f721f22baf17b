package Dorrator;

/**
 * Status part of the terminal panel; it holds no state of its own yet.
 */
final class StatusIndicator {

	StatusIndicator(TerminalPanel terminal) {
		// The argument is ignored; building one changes nothing in the terminal.
		; // The terminal is not used
	}
}
