/*
 * Mouse listener that passes enter and exit events to the given ToolbarPanel's handleMouseEntered
 * and handleMouseExited; all other mouse events keep MouseAdapter's empty defaults.
 */
package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ViewerHoverForwarderThree extends MouseAdapter
{
   private ToolbarPanel viewer;
    
   ViewerHoverForwarderThree(ToolbarPanel viewer) 
   {
       super();
       this.viewer = viewer;
   }
   
   public final void mouseEntered(MouseEvent event) 
   {
       this.viewer.handleMouseEntered(event);
   }
   
   public final void mouseExited(MouseEvent event) 
   {
       this.viewer.handleMouseExited(event);
   }   
}
