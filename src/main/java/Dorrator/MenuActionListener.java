/*
 * Passes every menu ActionEvent on to the owning ToolbarPanel's handleMenuAction, so the menu
 * logic stays in that panel.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuActionListener implements ActionListener {

	private ToolbarPanel owner;

	MenuActionListener(ToolbarPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleMenuAction(e);
	}
}
