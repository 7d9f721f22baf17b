package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The left button starts a selection and copies it on release; the middle or right button pastes
 * the clipboard.
 */
final class SelectionMouseListener extends MouseAdapter {

	private SelectionEditor editor;

	SelectionMouseListener(SelectionEditor instance) {
		this.editor = instance;
	}

	@Override
	public final void mousePressed(MouseEvent evt) {
		// Any click takes the focus, so typed keys go to the text area.
		this.editor.host.textArea.requestFocusInWindow();
		if (evt.getButton() == MouseEvent.BUTTON1) {
			this.editor.startSelection(evt.getX(), evt.getY());
		} else {
			// The clipboard is read on the event thread; only typing it out runs on the new
			// thread.
			new Thread(new TypewriterTask(this.editor, this.editor.readClipboard())).start();
		}
	}

	@Override
	public final void mouseReleased(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON1) {
			this.editor.copySelection(evt.getX(), evt.getY());
		}
	}
}
