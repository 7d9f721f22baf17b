/*
 * Mouse listener that passes enter and exit events to the owning ToolbarPanel's handleMouseEntered
 * and handleMouseExited; other mouse events keep MouseAdapter's empty defaults.
 */
package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ViewerHoverForwarderOne extends MouseAdapter
{
    private ToolbarPanel owner;
    
    ViewerHoverForwarderOne(ToolbarPanel t)
    {
        super();
        this.owner = t;
    }
    
    public final void mouseEntered(MouseEvent event)
    {
        this.owner.handleMouseEntered(event);
    }
    
    public final void mouseExited(MouseEvent event)
    {
        this.owner.handleMouseExited(event);
    }
}
