/*
 * Relays mouse-enter and mouse-exit events to the owning ToolbarPanel's handlers; other mouse
 * events fall through to MouseAdapter's empty defaults.
 */
package Dorrator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverListener extends MouseAdapter {

	private ToolbarPanel owner;

	HoverListener(ToolbarPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		owner.handleMouseEntered(e);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		owner.handleMouseExited(e);
	}
}
