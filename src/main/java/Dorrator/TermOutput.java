package Dorrator;

/**
 * Where the characters received from the host go.
 */
interface TermOutput {

	/**
	 * TerminalSession sets its ProtocolHandler as the output, so received characters reach the
	 * interpreter.
	 */
	void writeChar(char c);
}
