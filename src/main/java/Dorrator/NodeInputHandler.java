/*
 * Piccolo event handler for graph nodes. Hovering shows the node tooltip and highlight. Dragging
 * translates the picked node and the first PText in its "text" attribute by the same delta, calls
 * updateNodeEdges and marks the document modified. In verbose mode a right click opens linkMenu or
 * nodeMenu by the "custom" attribute, and a left click stores Main.selectedNode and queues a
 * StartupTask on the Swing event thread.
 */
package Dorrator;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PDragSequenceEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

final class NodeInputHandler extends PDragSequenceEventHandler 
{
    public NodeInputHandler()
    {
        // Accepted events are marked handled so handlers further along the chain do not also act
        // on them.
        this.getEventFilter().setMarksAcceptedEventsAsHandled(true);
    }
    
    /* Triggered when the cursor enters this node */
    public final void mouseEntered(PInputEvent event)
    {
        if (event.getButton() == 0)
        {
            CanvasInteraction.showNodeTooltip(event);
            CanvasInteraction.highlightNode(event, true);
        }
    }
    
    /* Triggered when the cursor is moving inside this node */
    public final void mouseMoved(PInputEvent event)
    {
        if (event.getButton() == 0)
        {
            // Moving refreshes the tooltip only; the highlight set on entry is left as is.
            CanvasInteraction.showNodeTooltip(event);
        }
    }
 
    /* Triggered when the cursor leaves this node */
    public final void mouseExited(PInputEvent event) 
    {
        if (event.getButton() == 0)
        {
            CanvasInteraction.hideTooltip();
            CanvasInteraction.highlightNode(event, false);
        }
    }
 
    /* Triggered when the cursor is being dragged inside this node */
    public final void drag(PInputEvent event) 
    {
        ArrayList textList;
        PText text;
        
        CanvasInteraction.hideTooltip();
        CanvasInteraction.highlightNode(event, true);
        
        final PNode pickedNode = event.getPickedNode();
        pickedNode.translate(event.getDelta().width, event.getDelta().height);
        
        // Requires a "text" attribute holding at least one PText, as AddNodeAction sets up; a node
        // without one throws here.
        textList = (ArrayList) pickedNode.getAttribute("text");
        text = (PText) textList.get(0);
        // The label is a separate node, so it gets the same delta to stay in place below the node.
        text.translate(event.getDelta().width, event.getDelta().height);
        
        // Edges are recomputed after the move so they follow the node's new position.
        CanvasInteraction.updateNodeEdges(event.getPickedNode());
        Main.modified = true;
        ToolbarPanel.saveButton.setEnabled(true);
    }

    /* Triggered when a mouse button is clicked on this node */
    public final void mouseClicked(PInputEvent event) 
    {
        if (Main.verbose)
        {
            if (event.isRightMouseButton())
            {
                Point2D pointRef = event.getCanvasPosition();
                PNode node = event.getPickedNode();
                String identifier = null;

                if (node != null)
                {
                    Main.selectedNode = node;
                    identifier = (String) node.getAttribute("custom");
                }
                // Nodes with a "custom" value get linkMenu; other nodes and a null pick get
                // nodeMenu, the reverse pairing of CameraClickHandler.
                if (identifier != null)
                {
                    Main.linkMenu.show(Main.canvas, (int) pointRef.getX(), (int) pointRef.getY());
                }
                else
                {
                    Main.nodeMenu.show(Main.canvas, (int) pointRef.getX(), (int) pointRef.getY());
                }
                event.setHandled(true);
            }
            if (event.isLeftMouseButton())
            {
                event.getCanvasPosition();
                PNode node = event.getPickedNode();
                
                if (node != null)
                {
                    Main.selectedNode = node;
                    // StartupTask runs later on the Swing event thread, after this click event has
                    // been processed.
                    SwingUtilities.invokeLater(new StartupTask(this));
                }
               
            }
        }
    }
}
