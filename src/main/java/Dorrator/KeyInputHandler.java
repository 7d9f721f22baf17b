package Dorrator;

import java.awt.event.KeyEvent;

final class KeyInputHandler
  extends TerminalKeyListener
{
	
TerminalOptions options = null;
	
private KeyEvent lastKeyEvent = null;
	
public KeyInputHandler ()
{ ; } // Constructor for initialization only

private static boolean isShiftDown (final KeyEvent e) {
  // The modifiers must equal SHIFT_MASK exactly; Shift together with Ctrl or Alt counts as not
  // shifted.
  return e.getModifiers()==KeyEvent.SHIFT_MASK;
}

private boolean keyCodesEnabled = true;

/**
  Key Pressed event handler.
  Only arrows, function and control keys from the keyboard are catched by this
  one. Keys are translated into respective sequences according to the cursor
   key mode.
  @param e   key event to class response.
 */
@Override
public final void keyPressed (final KeyEvent e)
{
  // Skip processing when the first option flag is set
  if (options.flags[0])
    return;
  // Kept for keyTyped, which has only the typed character and needs this key code to spot keypad
  // keys.
  this.lastKeyEvent = e;
  boolean done = false;
  switch (e.getKeyCode()) {
    case KeyEvent.VK_LEFT:
      // The fifth option flag switches the arrow keys between ESC O and ESC [ sequences.
      writeString(options.flags[5]?"\033OD":"\033[D"); done = true; break;
    case KeyEvent.VK_UP:
      writeString(options.flags[5]?"\033OA":"\033[A"); done = true; break;
    case KeyEvent.VK_RIGHT:
      writeString(options.flags[5]?"\033OC":"\033[C"); done = true; break;
    case KeyEvent.VK_DOWN:
      writeString(options.flags[5]?"\033OB":"\033[B"); done = true; break;
  }
  if (done)
    return;

  // With key codes disabled, special keys send nothing here and only typed characters reach the
  // terminal.
  if (keyCodesEnabled) {
    boolean bDone = false;
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        // Plain Enter sends only a carriage return; keyTyped then drops the '\n' that follows.
        writeString(isShiftDown(e) ? "\033[29~" : "\r");            bDone= true;
        break;
      case KeyEvent.VK_PAGE_UP:     writeString("\033[U");          bDone= true; break;
      case KeyEvent.VK_PAGE_DOWN:   writeString("\033[V");          bDone= true; break;
      case KeyEvent.VK_END:         writeString("\033[25~");        bDone= true; break;
      case KeyEvent.VK_HOME:        writeString("\033[H");          bDone= true; break;
      case KeyEvent.VK_F1:        writeString(isShiftDown(e)?"\033[5i"
                                              :"\033[?5i");         bDone= true; break;
      case KeyEvent.VK_F2:        writeString(isShiftDown(e)?"\033[?1i"
                                              :"\033[?3i");         bDone= true; break;
      case KeyEvent.VK_F3:        writeString(isShiftDown(e)?"\033[0i"
                                              :"\033[2i");          bDone= true; break;
      case KeyEvent.VK_F4:        writeString(isShiftDown(e)?"\033[L"
                                              :"\033[@");           bDone= true; break;
      case KeyEvent.VK_F5:        writeString(isShiftDown(e)?"\033[K"
                                              :"\033[M");           bDone= true; break;
      case KeyEvent.VK_F6:        writeString(isShiftDown(e)?"\033[31~"
                                              :"\033[17~");         bDone= true; break;
      case KeyEvent.VK_F7:        writeString(isShiftDown(e)?"\033[32~"
                                              :"\033[18~");         bDone= true; break;
      case KeyEvent.VK_F8:        writeString(isShiftDown(e)?"\033[33~"
                                              :"\033[19~");         bDone= true; break;
      case KeyEvent.VK_F9:        writeString(isShiftDown(e)?"\033[34~"
                                              :"\033[20~");         bDone= true; break;
      case KeyEvent.VK_F10:       writeString(isShiftDown(e)?"\033[35~"
                                              :"\033[21~");         bDone= true; break;
      case KeyEvent.VK_F11:       writeString(isShiftDown(e)?"\033[1~"
                                              :"\033[23~"); bDone = true; break;
      case KeyEvent.VK_F12:       writeString(isShiftDown(e)?"\033[2~"
                                              :"\033[24~");        bDone = true; break;
      // Delete sends the DEL character, octal 177, not an escape sequence.
      case KeyEvent.VK_DELETE:      writeString("\177");            bDone= true; break;
      case KeyEvent.VK_NUM_LOCK:  writeString("\033OP");          bDone = true; break;
      case KeyEvent.VK_INSERT:    writeString("\033OS");          bDone = true; break;
    }
    if (bDone)
      return;
  }
}
    
/**
  Key Typed event handler.
  Only characters are translated from ASCII into the proper terminal encoding,
   and the control characters processed by the previous handler are ignored
   now.
  @param keyEvent   key event to class response.
 */
@Override
public final void keyTyped (final KeyEvent keyEvent)
{
  // Skip processing when the first option flag is set, except for escape
  if (options.flags[0])
    if (keyEvent.getKeyChar() != 27)
      return;

  // Treat keypad keys when the corresponding option is set
  if (options.flags[27]) {
    boolean done = false;
    switch(this.lastKeyEvent.getKeyCode()) {
      case KeyEvent.VK_NUMPAD0: writeString("\033Op"); done = true; break;
      case KeyEvent.VK_NUMPAD1: writeString("\033Oq"); done = true; break;
      case KeyEvent.VK_NUMPAD2: writeString("\033Or"); done = true; break;
      case KeyEvent.VK_NUMPAD3: writeString("\033Os"); done = true; break;
      case KeyEvent.VK_NUMPAD4: writeString("\033Ot"); done = true; break;
      case KeyEvent.VK_NUMPAD5: writeString("\033Ou"); done = true; break;
      case KeyEvent.VK_NUMPAD6: writeString("\033Ov"); done = true; break;
      case KeyEvent.VK_NUMPAD7: writeString("\033Ow"); done = true; break;
      case KeyEvent.VK_NUMPAD8: writeString("\033Ox"); done = true; break;
      case KeyEvent.VK_NUMPAD9: writeString("\033Oy"); done = true; break;
      case KeyEvent.VK_ADD: writeString("\033Ol"); done = true; break;
      case KeyEvent.VK_SUBTRACT: writeString("\033Om"); done = true; break;
      case KeyEvent.VK_DECIMAL: writeString("\033On"); done = true; break;
    }
    if (done)
      return;
  }
        /* Get key pressed */
  char c = keyEvent.getKeyChar();

  // Enter and Delete have already sent '\r' and DEL in keyPressed, so the newline and DEL they
  // type are dropped here to avoid sending them twice.
  if (c == '\n' || c == 127) // Remove endl after 'return', not 'endl'-ready
    return;
	
  // Any other typed character, control characters included, is passed on as it is.
  writeChar(c);
}
}
