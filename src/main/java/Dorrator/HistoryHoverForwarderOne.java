package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse enter and exit events to HistoryCombo's first pair of hover handlers.
 */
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
       HistoryCombo.access$300(this.owner, event);
   }
   
   public final void mouseExited(MouseEvent event)
   {
       HistoryCombo.access$400(this.owner, event);
   }
   
}
