package Dorrator;

import java.awt.Color;
import java.awt.Font;

/** 
 A class of objects used to represent a terminal screen.
 */
public final class ScreenBuffer
{
  // The different parts of the screen buffer
  private char   []  chars;
  /**
   * Each attribute packs four fields: bits 0-1 font index, bit 2 reverse, bits 8-11 foreground and
   * bits 12-15 background colour index.
   */
  private short  []  attributes;

  // Cursor
  private int        cursor;
	
  // The definition of the terminal we're in
  private TerminalPanel terminal;
	
/**
 Constructor : allows the creation of new terminal screens, copying the
 content of a previous screen if any.
 @param  terminal  The terminal style that needs a screen.
 @param  size      The size of the terminal screen.
 @param  oldBuffer The buffer of the previous terminal screen, if any.
 */
ScreenBuffer (final TerminalPanel terminal, final int size,
              final ScreenBuffer oldBuffer)
{
  // Default settings
  this.terminal  = terminal;

  // Allocate the arrays for the screen
  this.chars      = new char  [size];
  this.attributes = new short [size];
	
  // Fill the different arrays, copying no more cells than the new screen holds
  for (int i = 0;  i < ((oldBuffer != null)?Math.min(oldBuffer.chars.length, size):0);  i++) {
    chars      [i]  =  oldBuffer.chars      [i];
    attributes [i]  =  oldBuffer.attributes [i];
  }
  // Fill remaining cells with spaces and the default attributes.
  for (int i=(oldBuffer != null)?oldBuffer.chars.length:0;
       i < this.chars.length;
       i++) {
    chars      [i]  =  ' ';
    attributes [i]  =  terminal.config.defaultAttribute;
  }
}

/**
 Get the attribute flags of the caracter at the given position.
 @param position    The position to be tested.
 */
final short getAttribute (final int position) {
  return attributes[position];
}
    
/**
 Set the flags for the character at the cursor position, keeping only the
 bits of the mask 0xff0f.
 @param flags   The attributes to be set at the position.
 */
final void setFlags (final short flags) {
  // The mask 0xff0f clears bits 4-7 and keeps the style and colour bits; for example 0x12f3 is
  // stored as 0x1203.
  attributes[cursor] = (short)(flags & 0xff0f);
}

/**
 Get the style flags of the character at the cursor.
 */
final short getStyleBits () {
  // Bits 0-3: the font index in bits 0-1 and the reverse flag in bit 2.
  return (short)(attributes[cursor] & 0xf);
}

/**
 Set the style flags for the character at the cursor position.
 @param flags    The flags to set.
 */
final void setStyleBits (final short flags) {
  // Only the low four bits change; the colour byte in bits 8-15 stays, and bits 4-7 are cleared.
  attributes[cursor] = (short)((attributes[cursor] & 0xff00) | (flags & 0xf));
}
    
/**
 Retrieve the font of the character that has the cursor above its symbol.
 <p>
 The font is selected by the two lowest attribute bits.
 @return        The font of the character that has the cursor above.
 */
final Font getFont () {
  // Two bits give indices 0-3, so fontManager.fonts must hold at least four fonts.
  return terminal.fontManager.fonts[    attributes[cursor] & 3  ];
}

/**
 Retrieve the (foreground) color of the character that has the cursor above its
 symbol.
 <p>
 If the current style is inversed (bit 0x4), the color index is taken from
 bits 12-15 instead of bits 8-11.
 @return        The color of the character that has the cursor above (or for
 reversed text, the opposite background).
 @see   palette
 */
final Color getForeground () {
  // Example: 0x3405 has reverse set, so it reads bits 12-15 and gives index 3; without reverse it
  // would give 4.
  return
    TerminalPanel.palette
  [ (attributes[cursor] >>
     ((((attributes[cursor] & 4)==4)?12:8))
     ) & 0xf  ];
} 

/**
 Retrieve the background color of the character that has the cursor above
 its symbol.
 <p>
 If the current style is inversed (bit 0x4), the color index is taken from
 bits 8-11 instead of bits 12-15.
 @return        The color of the character that has the cursor above (or for
 reversed text, the opposite foreground).
 @see   palette
 */
final Color getBackground () {
  // The 0xf mask also removes the sign extension a background index of 8 or more brings to the
  // short.
  return
    TerminalPanel.palette
  [ (attributes[cursor] >>
     ((((attributes[cursor] & 4)==4)?8:12))
     ) & 0xf  ];
} 
    
/**
 Tests whether the foreground color index at the cursor equals the terminal's
 default foreground index.
 */
final boolean isDefaultForeground () {
  return
    ((attributes[cursor] >>
      ((((attributes[cursor] & 4)==4)?12:8))
      ) & 0xf) == terminal.config.defaultForeground;
}

/**
 Tests whether the background color index at the cursor equals the terminal's
 default background index.
 */
final boolean isDefaultBackground () {
  return
    ((attributes[cursor] >>
      ((((attributes[cursor] & 4)==4)?8:12))
      ) & 0xf) == terminal.config.defaultBackground;
}
    
/**
 Get the char at the provided index.
 @param index  The index to retrieve the char from.
 */
final char getChar (int index) {
  return chars[index];
}
    
/**
 Set the cursor position in the terminal for a following writing into std ouput.
 @param cursor The new position for the cursor.
 */
final void setCursor (final int cursor) {
  // The value is not checked; an out-of-range cursor only fails later, when a cell is accessed.
  this.cursor = cursor;
}
    
/**
 Place a character a the current cursor position.
 @param c The character to place.
 */
final void setChar (final char c) {
  chars[cursor] = c;
}

/**
 * This is the live array, not a copy, so changes made by the caller appear in the screen.
 */
public final char[] getChars()
{
   return chars;
}
} // class ScreenBuffer
