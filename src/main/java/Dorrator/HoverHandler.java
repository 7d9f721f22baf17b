package Dorrator;

import edu.umd.cs.piccolo.event.PDragSequenceEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
A Gui handler to process mouse hover events over nodes.
*/
final class HoverHandler extends PDragSequenceEventHandler
{


/**
Constructor : set the consumption status of the mouse events.
*/
public HoverHandler () {
  // Accepted events are marked handled so that other listeners on the canvas do not also react to
  // the same hover.
  this.getEventFilter().setMarksAcceptedEventsAsHandled(true);
}

/**
Triggered each time the mouse enters a node.
Reports the hover start to CanvasInteraction.
@param event   The mouse event caught by the method.
*/
public final void mouseEntered (final PInputEvent event) {
  // Hover changes are reported only while no button is held, so a drag across nodes does not
  // toggle hover state.
  if (event.getButton() == 0)                   // If not mouse button clicked
    CanvasInteraction.highlightNode(event, true);
}

/**
Triggered each time the mouse moves within the Canvas.
<p>
Note - not currently used.
@param event   The mouse event caught by the method.
*/
public final void mouseMoved (final PInputEvent event) {
  event.getButton();
}

/**
Triggered each time the mouse exits a node.
Reports the hover end to CanvasInteraction.
@param event   The mouse event caught by the method.
*/
public final void mouseExited (final PInputEvent event) {
  // Same button test as on entry, so every reported hover start gets a matching end.
  if (event.getButton() == 0)                   // If not mouse button clicked
    CanvasInteraction.highlightNode(event, false);
}

}
