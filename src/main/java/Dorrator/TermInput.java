package Dorrator;

/**
 * One terminal session: what the panel takes from it, and the way typed and pasted characters go
 * to the host.
 */
class TermInput {

	TerminalKeyListener keyListener;
	CharRenderer renderer;
	boolean[] tabStops;
	TerminalPanel terminal;
	/**
	 * Null until a connection is set; until then writeChar drops every character.
	 */
	ConnectionManager connection;
	/**
	 * Takes the characters received from the host.
	 */
	TermOutput output;

	/**
	 * Sends a typed character to the host; without a connection it is dropped.
	 */
	final void writeChar(char c) {
		if (this.connection != null) {
			this.connection.sendChar(c);
		}
	}

	/**
	 * Pasted characters take the same way as typed ones.
	 */
	final void handleChar(char c) {
		writeChar(c);
	}
}
