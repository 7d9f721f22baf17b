package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse enter and exit events to ToolbarPanel's second pair of hover handlers.
 */
final class ViewerHoverForwarderTwo extends MouseAdapter 
{
   private ToolbarPanel owner;
    
   ViewerHoverForwarderTwo(ToolbarPanel t) 
   {
       super();
       this.owner = t;
   }
   
   public final void mouseEntered(MouseEvent event) 
   {
       ToolbarPanel.access$300(this.owner, event);
   }
   
   public final void mouseExited(MouseEvent event) 
   {
       ToolbarPanel.access$400(this.owner, event);
   }
}
