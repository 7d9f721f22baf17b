package Dorrator;

/**
 * Terminal settings; colours are indices into TerminalPanel.palette.
 */
final class TerminalConfig {

	int columns = 80;
	int rows = 24;
	int defaultForeground = 7;
	/**
	 * defaultAttribute, 0x0700, repeats these two values, so change them together.
	 */
	int defaultBackground = 0;
	/**
	 * Default foreground in bits 8-11 and default background in bits 12-15, plain style.
	 */
	short defaultAttribute = 0x0700;
	int backgroundColor = 0;
	int focusColor = 12;
	int borderWidth = 2;
}
