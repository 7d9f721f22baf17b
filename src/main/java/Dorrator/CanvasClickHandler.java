package Dorrator;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PDragSequenceEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/** 
A Gui handler to process mouse click events associated with the Canvas.
The handler also tracks the mouse entering, moving within and leaving the
Canvas.
*/
final class CanvasClickHandler extends PDragSequenceEventHandler
{
/**
Constructor : set the consumption status of the mouse events.
*/
public CanvasClickHandler () {
  // Accepted events are marked handled so that listeners further along do not also process canvas
  // clicks.
  this.getEventFilter().setMarksAcceptedEventsAsHandled(true);
}

/**
Triggered each time the mouse enters the Canvas.
*/
public final void mouseEntered (final PInputEvent event) {
  if (event.getButton() == 0) {                 // If not mouse button clicked
    // Tracking starts before hover is set, so the hover update already sees the current mouse
    // position.
    CanvasInteraction.showNodeTooltip(event);
    CanvasInteraction.highlightNode(event, true);
  }
}

/**
Triggered each time the mouse moves within the Canvas.
*/
public final void mouseMoved (final PInputEvent event) {
  // Position is tracked only without a button pressed; while dragging, tracking stops.
  if (event.getButton() == 0) {                 // If not mouse button clicked
    CanvasInteraction.showNodeTooltip(event);
  }
}

/**
Triggered each time the mouse exits the Canvas.
*/
public final void mouseExited (final PInputEvent event) {
  if (event.getButton() == 0) {                 // If not mouse button clicked
    // Tracking is cleared before hover is turned off, so no stale position remains once the mouse
    // has left.
    CanvasInteraction.hideTooltip();
    CanvasInteraction.highlightNode(event, false);
  }
}

/**
Triggered each time the mouse clicks on a Canvas
Syntax is :   public void mouseClicked (PInputEvent event)
@param event   The mouse event caught by the method.
*/
public final void mouseClicked (final PInputEvent event) {
  // Traitement du clic gauche
  if (event.isLeftMouseButton()) {
    // Identify the current object and the data it represents
    PNode selection;
    // A click on empty canvas picks nothing and leaves the current selection as it was.
    if ((selection = event.getPickedNode()) != null) {
      Main.selectedNode  =  selection;
      // The selection is only recorded here; the update it triggers is queued on the Swing event
      // thread.
      SwingUtilities.invokeLater(new SelectionUpdate(this));
    }
  }
  // Traitement du clic droit : open a pop-up menu to pick some options
  if (event.isRightMouseButton()) {
    final Point2D canvasPosition = event.getCanvasPosition();
	
    // Get the object that is picked by the click, if any
    final PNode selection = event.getPickedNode();
    // Stays null when nothing is picked, so a right click on empty canvas still opens the menu.
    String custom  =  null;
    if (selection != null) {
      Main.selectedNode  =  selection;
      custom = (String)selection.getAttribute("custom");
    }
    // Display the pop-up menu
    if (custom == null) {
      Main.canvasMenu.show( Main.canvas,
                            (int)canvasPosition.getX(),
                            (int)canvasPosition.getY());
    }
    // Marked handled even when no menu is shown, so no other handler acts on the right click.
    event.setHandled(true);
  }
    
}

}
