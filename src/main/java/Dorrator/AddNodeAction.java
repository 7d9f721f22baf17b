package Dorrator;

import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * Adds a placeholder "Unknown node" at the current cursor position, with the attributes that other
 * handlers read: edges, pimage, text, tooltip, path_image and custom.
 */
final class AddNodeAction extends AbstractAction {
   private CanvasInteraction owner;
    
   AddNodeAction(CanvasInteraction ci, String text) 
   {
        super(text);
        this.owner = ci;
   }
   
   public final void actionPerformed(ActionEvent arg0) 
   {
        Point2D pointR = Main.canvas.getRoot().getDefaultInputManager().getCurrentCanvasPosition();
        // The cursor position is converted from canvas to view coordinates so the node lands under
        // the pointer at any zoom.
        pointR = Main.canvas.getCamera().localToView(pointR);
        double width = pointR.getX();
        double height = pointR.getY();
        double width2 = width;
        Main.backgroundImage = new PImage(Main.nodeLayer.toImage(100, 100, null));
        String defaultImpath = Main.defaultImagePath;
        Main.backgroundImage.setImage(defaultImpath);
        Main.backgroundImage.setX(width2);
        Main.backgroundImage.setY(height);
        ArrayList edgeList = new ArrayList();
        Main.backgroundImage.addAttribute("edges", edgeList);
        ArrayList localList2 = new ArrayList();
        localList2.add(Main.backgroundImage);
        Main.backgroundImage.addAttribute("pimage", localList2);
        Main.backgroundImage.addAttribute("tooltip", "Unknown node");
        Main.backgroundImage.addAttribute("path_image", defaultImpath);
        // The "custom" tag makes right-click open the link menu for this node.
        Main.backgroundImage.addAttribute("custom", "custom");
        Main.nodeLayer.addChild(Main.backgroundImage);
        PText localText = new PText();
        localText.setText("Unknown node");
        Point2D.Double localDouble = (Point2D.Double) Main.backgroundImage.getBounds().getCenter2D();
        Main.backgroundImage.getWidth();
        Main.backgroundImage.getHeight();
        double width4 = localText.getWidth();
        double height4 = localText.getHeight();
        double x = localDouble.getX();
        double y = localDouble.getY();
        // The label is centred horizontally under the node, 10 units plus half its height below
        // the node's centre.
        localText.setX(x - width4 / 2.0D);
        localText.setY(y + height4 / 2.0D + 10.0D);
        ArrayList localList3 = new ArrayList();
        localList3.add(localText);
        // Dragging moves the first element of this list, so the label travels with the node.
        Main.backgroundImage.addAttribute("text", localList3);
        ArrayList localList4 = new ArrayList();
        localList4.add(localText);
        localText.addAttribute("text", localList4);
        Main.highlightLayer.addChild(localText);
        Main.canvas.repaint();
        Main.backgroundImage.repaint();
        localText.repaint();
        Main.modified = true;
        ToolbarPanel.saveButton.setEnabled(true);
    }
}
