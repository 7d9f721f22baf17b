/*
 * Gives a control character's name by using its code directly as the table index, so codes from 32
 * up fall outside it.
 */
package Dorrator;

/**
 * Names of the C0 control characters, 0 to 31.
 */
final class ControlCharNames {

	private static final String[] names = { "NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL", "BS", "HT", "LF",
			"VT", "FF", "CR", "SO", "SI", "DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB", "CAN", "EM", "SUB",
			"ESC", "FS", "GS", "RS", "US" };

	static String getName(char c) {
		return names[c];
	}
}
