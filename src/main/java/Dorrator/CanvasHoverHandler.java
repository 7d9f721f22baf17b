package Dorrator;

import edu.umd.cs.piccolo.event.PDragSequenceEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * Hover handler that highlights whatever is under the cursor, but only while no mouse button is
 * pressed.
 */
final class CanvasHoverHandler extends PDragSequenceEventHandler
{
    public CanvasHoverHandler()
    {
        // Accepted events are marked handled, so they do not propagate further.
        this.getEventFilter().setMarksAcceptedEventsAsHandled(true);
    }
    
    /* Triggered when the cursor enters this node */
    public final void mouseEntered(PInputEvent event)
    {
        if (event.getButton() == 0)
        {
            CanvasInteraction.highlightNode(event, true);
        }
    }
    
    /* Triggered when the cursor is moving inside this node */
    public final void mouseMoved(PInputEvent event)
    {
        // Cursor movement inside the node has no effect.
        event.getButton();
    }
 
    /* Triggered when the cursor leaves this node */
    public final void mouseExited(PInputEvent event) 
    {
        if (event.getButton() == 0)
        {
            CanvasInteraction.highlightNode(event, false);
        }
    }
}
