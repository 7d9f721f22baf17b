/*
 * Hierarchy bounds listener whose move and resize callbacks both have empty bodies, so ancestor
 * moves and resizes cause no action on the stored panel.
 */
package Dorrator;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

final class HierarchyWatcher implements HierarchyBoundsListener 
{
  private NodeDetailsPanel host;
    
   HierarchyWatcher(NodeDetailsPanel host) 
   {
       this.host = host;
   }
    
   public final void ancestorMoved(HierarchyEvent event) 
   {
   }
    
   public final void ancestorResized(HierarchyEvent event) 
   {
   }
}
