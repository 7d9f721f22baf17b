package Dorrator;

/**
 * Names of DEL and the C1 control characters, 127 to 159.
 */
final class C1CharNames {

	private static final String[] names = { "DEL", "PAD", "HOP", "BPH", "NBH", "IND", "NEL", "SSA", "ESA", "HTS",
			"HTJ", "VTS", "PLD", "PLU", "RI", "SS2", "SS3", "DCS", "PU1", "PU2", "STS", "CCH", "MW", "SPA", "EPA",
			"SOS", "SGCI", "SCI", "CSI", "ST", "OSC", "PM", "APC" };

	static String getName(char c) {
		// c must be 127 to 159; 127 gives DEL at index 0, 159 gives APC.
		return names[c - 127];
	}
}
