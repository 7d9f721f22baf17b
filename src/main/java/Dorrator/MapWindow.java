package Dorrator;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Overview: a small window whose camera shows the map's layers scaled to fit; a click centres the
 * main view there, and the "Close" label closes it.
 */
public final class MapWindow extends JPanel {

	/**
	 * Holds the most recently built window.
	 */
	static JFrame frame;
	final PCamera camera;

	MapWindow() {
		PCanvas overview = new PCanvas();
		// The overview only looks; clicks go to MapClickListener, not to the map's handlers.
		overview.setEnabled(false);
		overview.setPreferredSize(new Dimension(320, 240));
		this.camera = overview.getCamera();
		// These are the same layers the main camera shows, so the overview follows every change on
		// the map.
		this.camera.addLayer(Main.edgeLayer);
		this.camera.addLayer(Main.nodeLayer);
		this.camera.addLayer(Main.highlightLayer);
		this.setLayout(new BorderLayout());
		this.add(overview, BorderLayout.CENTER);
		this.addMouseListener(new MapClickListener(this));
		JLabel close = new JLabel("Close", SwingConstants.CENTER);
		close.addMouseListener(new CloseOnClickListener(this));
		this.add(close, BorderLayout.SOUTH);
		frame = new JFrame("Overview");
		frame.setContentPane(this);
		frame.pack();
		frame.setVisible(true);
		// This runs after pack and setVisible, so the camera has its size before the bounds are
		// fitted to it.
		this.camera.setViewBounds(this.camera.getUnionOfLayerFullBounds());
	}

	static void handleMouseClicked(MapWindow window, MouseEvent evt) {
		// Turns the click's pixels into map coordinates.
		Point2D point = window.camera.localToView(new Point2D.Double(evt.getX(), evt.getY()));
		// Zero-size bounds with no scaling to fit centre the view there and keep the current zoom.
		Main.camera.animateViewToCenterBounds(new PBounds(point.getX(), point.getY(), 0, 0), false, 500L);
	}
}
