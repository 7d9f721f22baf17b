/*
 * Forwards each mouse click to MapWindow.handleMouseClicked together with the MapWindow given at
 * construction.
 */
package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MapClickListener
  extends MouseAdapter
{
  private MapWindow owner;
  
  MapClickListener(MapWindow instance)
  {
    this.owner = instance;
  }
  
  @Override
  public final void mouseClicked(MouseEvent evt) {
    MapWindow.handleMouseClicked(this.owner, evt);
  }
}
