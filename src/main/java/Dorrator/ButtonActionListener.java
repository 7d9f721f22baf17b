/*
 * Passes every button ActionEvent on to the owning ToolbarPanel's handleButtonAction, so the event
 * logic stays in that panel.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener {

	private ToolbarPanel owner;

	ButtonActionListener(ToolbarPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleButtonAction(e);
	}
}
