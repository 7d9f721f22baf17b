package Dorrator;

/**
 * Joins the key handler, the interpreter and the renderer of one terminal session.
 */
final class TerminalSession extends TermInput {

	/**
	 * The key handler and the interpreter share one set of options, and tab stops are set every
	 * eight columns.
	 */
	TerminalSession(ProtocolHandler handler, CharRenderer renderer) {
		KeyInputHandler keys = new KeyInputHandler();
		keys.options = new TerminalOptions();
		keys.writer = this;
		// Both sides share one options object, so a mode set by the host changes the key codes at
		// once.
		handler.options = keys.options;
		handler.session = this;
		this.keyListener = keys;
		this.output = handler;
		this.renderer = renderer;
		this.tabStops = new boolean[256];
		// Stops start at 8, so column 0 is never a tab stop.
		for (int i = 8; i < this.tabStops.length; i += 8) {
			this.tabStops[i] = true;
		}
	}
}
