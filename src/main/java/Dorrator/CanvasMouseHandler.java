/*
 * Piccolo handler for the map canvas. Hovering with no button held shows a node's tooltip and
 * highlight, and leaving the node hides them. A left click zooms the camera onto the picked node.
 * A right click outside verbose mode stores the picked node in Main.selectedNode and opens the
 * route menu, unless that node carries a "custom" attribute.
 */
package Dorrator;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PDragSequenceEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.geom.Point2D;

final class CanvasMouseHandler extends PDragSequenceEventHandler {

	public CanvasMouseHandler() {
	}
	
	@Override
	public final void mouseEntered(PInputEvent event) {
		if (event.getButton() == 0) {
			CanvasInteraction.showNodeTooltip(event);
			CanvasInteraction.highlightNode(event, true);
		}
	}

	@Override
	public final void mouseMoved(PInputEvent event) {
		if (event.getButton() == 0) {
			CanvasInteraction.highlightNode(event, true);
		}
	}

	@Override
	public final void mouseExited(PInputEvent event) {
		if (event.getButton() == 0) {
			CanvasInteraction.hideTooltip();
			CanvasInteraction.highlightNode(event, false);
		}
	}

	@Override
	public final void mouseClicked(PInputEvent event) {
		String custom;
		if (event.isLeftMouseButton()) {
			double canvasWidth = Main.canvas.getCamera().getGlobalBounds().getWidth();
			double w = event.getPickedNode().getGlobalBounds().getWidth();
			// Scales the view so the picked node spans the camera width, so a 100-wide node in an
			// 800-wide camera gives scale 8.
			Main.camera.setViewScale(canvasWidth / w);
			double x = event.getPickedNode().getGlobalBounds().getX();
			double y = event.getPickedNode().getGlobalBounds().getY();
			double width = event.getPickedNode().getGlobalBounds().getWidth();
			double height = event.getPickedNode().getGlobalBounds().getHeight();
			PBounds centerBounds = new PBounds();
			// Pads the node bounds by 20 on every side before the 500 ms animation, so a 100×50
			// node at (10,10) frames the rect (-10,-10,140,90).
			centerBounds.setRect(x - 20.0, y - 20.0, width + 40.0, height + 40.0);
			Main.canvas.getCamera().animateViewToCenterBounds(centerBounds, true, 500L);
			Main.canvas.getCamera().repaint();
			CanvasInteraction.updateZoomLevel();
			CanvasInteraction.updateZoomView();
		}
		if (!Main.verbose && event.isRightMouseButton()) {
			Point2D click = event.getCanvasPosition();
			PNode clicked = event.getPickedNode();
			custom = null;
			if (clicked != null) {
				Main.selectedNode = clicked;
				custom = (String)clicked.getAttribute("custom");
			}
			if (custom == null) {
				Main.routeMenu.show(Main.canvas, (int)click.getX(), (int)click.getY());
			}
			event.setHandled(true);
		}
	}
}
