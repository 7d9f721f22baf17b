package Dorrator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Stretches the selection while the mouse is dragged with the left button.
 */
final class SelectionMouseMotionListener extends MouseMotionAdapter {

	private SelectionEditor editor;

	SelectionMouseMotionListener(SelectionEditor instance) {
		this.editor = instance;
	}

	@Override
	public final void mouseDragged(MouseEvent evt) {
		// This checks the held-button modifiers that drag events carry, rather than which button
		// changed state.
		if (SwingUtilities.isLeftMouseButton(evt)) {
			this.editor.extendSelection(evt.getX(), evt.getY());
		}
	}
}
