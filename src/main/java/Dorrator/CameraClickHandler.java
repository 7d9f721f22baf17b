/*
 * Piccolo event handler that zooms onto a node when it is left-clicked. It scales the main camera
 * so the picked node fills the view, then animates the view to centre on that node with a 20-unit
 * margin. With no button pressed, entering a node shows its tooltip and highlight, moving keeps
 * the highlight, and leaving hides both. In verbose mode a right click stores the picked node in
 * Main.selectedNode and opens one of two popup menus, chosen by whether the node has a "custom"
 * attribute.
 */
package Dorrator;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PDragSequenceEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.geom.Point2D;

final class CameraClickHandler extends PDragSequenceEventHandler
{
    public CameraClickHandler()
    {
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
            CanvasInteraction.highlightNode(event, true);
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

    /* Triggered when a mouse button is clicked on this node */
    public final void mouseClicked(PInputEvent e) 
    {
        if (e.isLeftMouseButton())
        {
            double cameraWidth;
            double clickedNodeWidth;
            double x;
            double y;
            double localWidth;
            double localHeight;
            PBounds bounds;
           
            cameraWidth = Main.canvas.getCamera().getGlobalBounds().getWidth();
            clickedNodeWidth = e.getPickedNode().getGlobalBounds().getWidth();
            
            // Scale is camera width over node width, both in global coordinates; e.g. an 800-wide
            // camera and a 200-wide node give a view scale of 4.
            Main.camera.setViewScale(cameraWidth / clickedNodeWidth);
                
            x = e.getPickedNode().getGlobalBounds().getX();
            y = e.getPickedNode().getGlobalBounds().getY();

            localWidth = e.getPickedNode().getGlobalBounds().getWidth();
            localHeight = e.getPickedNode().getGlobalBounds().getHeight();
            bounds = new PBounds();
            // Pads the node's global bounds by 20 units on each side; e.g. a node at (100, 50)
            // sized 40 by 30 gives bounds (80, 30, 80, 70).
            bounds.setRect(x - 20, y - 20, localWidth + 40, localHeight + 40);

            // Animates over 500 ms, and the true flag lets the camera scale so the padded bounds
            // fit the view.
            Main.canvas.getCamera().animateViewToCenterBounds(bounds, true, 500);
            Main.canvas.getCamera().repaint();
            CanvasInteraction.updateZoomLevel();
            CanvasInteraction.updateZoomView();
        }
        // Right-click menus are only offered when Main.verbose is set.
        if (Main.verbose)
        {
            if (e.isRightMouseButton())
            {
                Point2D pointRef = e.getCanvasPosition();
                PNode node = e.getPickedNode();
                String identifier = null;

                if (node != null)
                {
                    Main.selectedNode = node;
                    identifier = (String) node.getAttribute("custom");
                }
                // A node with any "custom" value (AddNodeAction sets one) gets vlanMenu; other
                // nodes, and a null pick, get portMenu.
                if (identifier != null)
                {
                    Main.vlanMenu.show(Main.canvas, (int) pointRef.getX(), (int) pointRef.getY());
                }
                else
                {
                    Main.portMenu.show(Main.canvas, (int) pointRef.getX(), (int) pointRef.getY());
                }
                // Marks the right click handled so later handlers in the chain skip it.
                e.setHandled(true);
            }
        }
    }
}
