package Dorrator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
Class
A class to respond to window closing events by disposing the application
frame.
*/
final class WindowCloser2
  extends WindowAdapter
{
  /**
   * The parent argument is ignored; closing always acts on the shared AppLauncher.frame.
   */
  WindowCloser2(final AppLauncher parent)
  { ; }                      // The parent is not used

// Respond to window event

  /** 
  Triggered when the window is closing.
  Disposes the application frame.
  @param  event   Window event to respond to.
  */
  @Override
  public final void windowClosing (final WindowEvent event)
  { AppLauncher.frame.dispose(); }

  /** 
  Triggered once the frame is disposed, by this class or by anyone else.
  Closes the telnet connection of the shared AppLauncher.
  @param  event   Window event to respond to.
  */
  @Override
  public final void windowClosed (final WindowEvent event)
  { AppLauncher.connection.close(); }
}
