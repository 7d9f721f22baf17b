package Dorrator;

/**
 * Mode flags shared by the interpreter and the key handler: 0 keyboard locked, 5 cursor keys
 * application mode, 27 keypad application mode.
 */
final class TerminalOptions {

	/**
	 * Indexed by mode number, so mode numbers must stay below 32.
	 */
	final boolean[] flags = new boolean[32];
}
