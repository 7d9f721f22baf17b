/*
 * Any mouse click disposes the shared MapWindow frame; the constructor argument is ignored.
 */
package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseOnClickListener
  extends MouseAdapter
{
  CloseOnClickListener(MapWindow window) {}
  
  @Override
  public final void mouseClicked(MouseEvent evt)
  {
    MapWindow.frame.dispose();
  }
}
