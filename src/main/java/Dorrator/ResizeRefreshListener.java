/*
 * Calls refresh on its Refresher each time the watched component is resized or shown; moving or
 * hiding it triggers nothing.
 */
package Dorrator;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeRefreshListener
  extends ComponentAdapter
{
  private Refresher owner;
  
  ResizeRefreshListener(Refresher instance) {
    this.owner = instance;
  }
  
  @Override
  public final void componentResized(ComponentEvent evt) {
    this.owner.refresh();
  }
  
  @Override
  public final void componentShown(ComponentEvent evt) {
    this.owner.refresh();
  }
}
