package Dorrator;

import edu.umd.cs.piccolo.util.PBounds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The toolbar's buttons. Each button has its own action and hover listener; the actions all come
 * to handleButtonAction, which tells the buttons apart by their names.
 */
public final class ToolbarPanel extends JPanel {

	// Enabled only while the map has unsaved changes.
	static JButton saveButton;
	// Each zoom button scales the view by this factor about its centre.
	private static final double ZOOM_STEP = 1.25;

	public ToolbarPanel() {
		// The field is static, so it holds the Save button of the most recently built panel.
		saveButton = addButton("Save", new ViewerActionForwarder(this), new ViewerHoverForwarderOne(this));
		// It starts disabled. Saving disables it again, and nothing in this class enables it.
		saveButton.setEnabled(false);
		addButton("Find node", new ButtonActionListener(this), new HoverListener(this));
		addButton("Overview", new MenuActionListener(this), new ViewerHoverForwarderTwo(this));
		addButton("Reset view", new PopupActionListener(this), new PopupHoverListener(this));
		addButton("Zoom in", new ToolbarActionListener(this), new ToolbarHoverListener(this));
		addButton("Zoom out", new ToolbarButtonListener(this), new ViewerHoverForwarderThree(this));
	}

	private JButton addButton(String name, ActionListener action, MouseListener hover) {
		JButton button = new JButton(name);
		// The border stays hidden until the pointer hovers over the button.
		button.setBorderPainted(false);
		button.addActionListener(action);
		button.addMouseListener(hover);
		this.add(button);
		return button;
	}

	final void handleButtonAction(ActionEvent e) {
		// With no action command set, a JButton reports its text, so the labels and the names
		// compared here must match.
		String name = e.getActionCommand();
		if (name.equals("Save")) {
			CanvasInteraction.saveMap(Main.mapFile);
			Main.modified = false;
			saveButton.setEnabled(false);
		}
		if (name.equals("Find node")) FindNodePanel.showWindow();
		if (name.equals("Overview")) new MapWindow();
		if (name.equals("Reset view")) CanvasInteraction.onReset();
		if (name.equals("Zoom in")) zoom(ZOOM_STEP);
		// 1 / 1.25 is 0.8, so one zoom in followed by one zoom out restores the scale.
		if (name.equals("Zoom out")) zoom(1.0 / ZOOM_STEP);
	}

	/** Scales the view about its centre, then runs the zoom hooks as a zoom click does. */
	private static void zoom(double factor) {
		PBounds view = Main.camera.getViewBounds();
		// Scaling about the view centre keeps the centred point in place.
		Main.camera.scaleViewAboutPoint(factor, view.getCenterX(), view.getCenterY());
		CanvasInteraction.updateZoomLevel();
		CanvasInteraction.updateZoomView();
	}

	final void handleMenuAction(ActionEvent e) {
		handleButtonAction(e);
	}

	static void popupActionPerformed(ToolbarPanel owner, ActionEvent e) {
		owner.handleButtonAction(e);
	}

	static void toolbarActionPerformed(ToolbarPanel owner, ActionEvent e) {
		owner.handleButtonAction(e);
	}

	static void buttonActionPerformed(ToolbarPanel owner, ActionEvent e) {
		owner.handleButtonAction(e);
	}

	/** Hover paints the button's border; exit removes it. */
	final void handleMouseEntered(MouseEvent e) {
		((JButton) e.getSource()).setBorderPainted(true);
	}

	/**
	 * The source is cast, so these handlers only suit listeners added to a JButton.
	 */
	final void handleMouseExited(MouseEvent e) {
		((JButton) e.getSource()).setBorderPainted(false);
	}

	static void popupMouseEntered(ToolbarPanel owner, MouseEvent e) {
		owner.handleMouseEntered(e);
	}

	static void popupMouseExited(ToolbarPanel owner, MouseEvent e) {
		owner.handleMouseExited(e);
	}

	static void toolbarMouseEntered(ToolbarPanel owner, MouseEvent e) {
		owner.handleMouseEntered(e);
	}

	static void toolbarMouseExited(ToolbarPanel owner, MouseEvent e) {
		owner.handleMouseExited(e);
	}
}
