package Dorrator;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Moves the view to the line the user scrolls to; changes made by the program itself are
 * suppressed.
 */
final class ScrollListener implements AdjustmentListener {

	private TerminalScrollBar owner;

	ScrollListener(TerminalScrollBar instance) {
		this.owner = instance;
	}

	@Override
	public final void adjustmentValueChanged(AdjustmentEvent evt) {
		if (!this.owner.isSuppressed()) {
			// The scroll bar value is taken as the buffer row at the top of the view.
			this.owner.owner.textArea.scrollOffset = evt.getValue();
			this.owner.owner.textArea.repaint();
		}
	}
}
