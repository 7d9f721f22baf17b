/*
 * Routes mouse-enter and mouse-exit events to ToolbarPanel.popupMouseEntered and popupMouseExited,
 * passing the stored ToolbarPanel; other mouse events do nothing.
 */
package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupHoverListener
  extends MouseAdapter
{
  private ToolbarPanel owner;
  
  PopupHoverListener(ToolbarPanel instance)
  {
    this.owner = instance;
  }
  
  @Override
  public final void mouseEntered(MouseEvent evt) {
    ToolbarPanel.popupMouseEntered(this.owner, evt);
  }
  
  @Override
  public final void mouseExited(MouseEvent evt) {
    ToolbarPanel.popupMouseExited(this.owner, evt);
  }
}
