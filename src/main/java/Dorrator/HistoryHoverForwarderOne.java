/*
 * Mouse listener that passes enter and exit events to the owning HistoryCombo's buttonMouseEntered
 * and buttonMouseExited; other mouse events keep MouseAdapter's empty defaults.
 */
package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HistoryHoverForwarderOne extends MouseAdapter
{
   private HistoryCombo owner;
   
   HistoryHoverForwarderOne(HistoryCombo h)
   {
       super();
       this.owner = h;
   }
   
   public final void mouseEntered(MouseEvent event)
   {
       this.owner.buttonMouseEntered(event);
   }
   
   public final void mouseExited(MouseEvent event)
   {
       this.owner.buttonMouseExited(event);
   }
   
}
