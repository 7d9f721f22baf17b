/*
 * Swing action that drops a new image node, with a text label below it, at the current mouse
 * position on the canvas. It reads the cursor position from the canvas root's input manager and
 * converts it into view coordinates through the camera. It then builds the node in Main.addedNode
 * and attaches its attribute lists. The node goes on the node layer and the label on the highlight
 * layer, and the method finishes by repainting and marking the document modified.
 */
package Dorrator;

import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.AbstractAction;

final class AddNodeAction extends AbstractAction {
   private CanvasInteraction owner;
    
   AddNodeAction(CanvasInteraction ci, String text) 
   {
        super(text);
        this.owner = ci;
   }
   
   public final void actionPerformed(ActionEvent arg0) 
   {
        Point2D position = Main.canvas.getRoot().getDefaultInputManager().getCurrentCanvasPosition();
        // Converting through the camera keeps the new node under the cursor whatever the current
        // zoom or pan.
        position = Main.canvas.getCamera().localToView(position);
        double cursorX = position.getX();
        double cursorY = position.getY();
        // The PImage starts from a 100 by 100 snapshot of the node layer; setImage on the next
        // lines replaces it with the default image path.
        Main.addedNode = new PImage(Main.nodeLayer.toImage(100, 100, null));
        String imagePath = Main.defaultImagePath;
        Main.addedNode.setImage(imagePath);
        Main.addedNode.setX(cursorX);
        Main.addedNode.setY(cursorY);
        // Every new node starts with an empty edge list under "edges", and a "pimage" list holding
        // the node itself.
        ArrayList edgeList = new ArrayList();
        Main.addedNode.addAttribute("edges", edgeList);
        ArrayList imageList = new ArrayList();
        imageList.add(Main.addedNode);
        Main.addedNode.addAttribute("pimage", imageList);
        Main.addedNode.addAttribute("tooltip", "Unknown node");
        Main.addedNode.addAttribute("path_image", imagePath);
        Main.addedNode.addAttribute("custom", "custom");
        Main.nodeLayer.addChild(Main.addedNode);
        PText label = new PText();
        label.setText("Unknown node");
        Point2D center = Main.addedNode.getBounds().getCenter2D();
        Main.addedNode.getWidth();
        Main.addedNode.getHeight();
        double labelWidth = label.getWidth();
        double labelHeight = label.getHeight();
        double x = center.getX();
        double y = center.getY();
        // Centres the label horizontally on the node and puts it half its height plus 10 units
        // below the node centre; e.g. centre (50, 50) and a label 80 by 16 give (10, 68).
        label.setX(x - labelWidth / 2.0D);
        label.setY(y + labelHeight / 2.0D + 10.0D);
        ArrayList nodeText = new ArrayList();
        nodeText.add(label);
        // Node and label each hold a one-element list with the label under "text";
        // NodeInputHandler.drag reads element 0 of the node's list to move the label along.
        Main.addedNode.addAttribute("text", nodeText);
        ArrayList labelText = new ArrayList();
        labelText.add(label);
        label.addAttribute("text", labelText);
        // The label sits on the highlight layer, not the node layer, so it is a separate node that
        // has to be moved by hand.
        Main.highlightLayer.addChild(label);
        Main.canvas.repaint();
        Main.addedNode.repaint();
        label.repaint();
        // Flags unsaved changes and enables the toolbar save button.
        Main.modified = true;
        ToolbarPanel.saveButton.setEnabled(true);
    }
}
