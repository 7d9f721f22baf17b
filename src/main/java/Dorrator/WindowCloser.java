package Dorrator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window ends the program.
 */
final class WindowCloser extends WindowAdapter
{
  /**
   * Ends the JVM with status 0 at once, whatever other windows remain.
   */
  @Override
  public final void windowClosing (final WindowEvent event)
  { System.exit(0); }
}
