/*
 * Each constant is a red, green, blue triple with channels in 0..255, and the number in its name
 * is its colour index. Most normal colours use 205 where their bright partners use 255; blue (4
 * and 12) and the greys (7 and 8) are the exceptions.
 */
package Dorrator;

import java.awt.Color;

/**
 * The 16 ANSI colours: 0-7 normal, 8-15 bright.
 */
final class TerminalColors {

	static final Color color0 = new Color(0, 0, 0);
	static final Color color1 = new Color(205, 0, 0);
	static final Color color2 = new Color(0, 205, 0);
	static final Color color3 = new Color(205, 205, 0);
	static final Color color4 = new Color(0, 0, 238);
	static final Color color5 = new Color(205, 0, 205);
	static final Color color6 = new Color(0, 205, 205);
	static final Color color7 = new Color(229, 229, 229);
	static final Color color8 = new Color(127, 127, 127);
	static final Color color9 = new Color(255, 0, 0);
	static final Color color10 = new Color(0, 255, 0);
	static final Color color11 = new Color(255, 255, 0);
	static final Color color12 = new Color(92, 92, 255);
	static final Color color13 = new Color(255, 0, 255);
	static final Color color14 = new Color(0, 255, 255);
	static final Color color15 = new Color(255, 255, 255);
}
