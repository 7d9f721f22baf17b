/*
 * Routes mouse-enter and mouse-exit events to ToolbarPanel.toolbarMouseEntered and
 * toolbarMouseExited, passing the stored ToolbarPanel; other mouse events do nothing.
 */
package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolbarHoverListener
  extends MouseAdapter
{
  private ToolbarPanel owner;
  
  ToolbarHoverListener(ToolbarPanel instance)
  {
    this.owner = instance;
  }
  
  @Override
  public final void mouseEntered(MouseEvent evt) {
    ToolbarPanel.toolbarMouseEntered(this.owner, evt);
  }
  
  @Override
  public final void mouseExited(MouseEvent evt) {
    ToolbarPanel.toolbarMouseExited(this.owner, evt);
  }
}
