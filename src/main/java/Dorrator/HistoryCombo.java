/*
 * Steps through the saved history snapshots: both buttons and the date combo go through select,
 * which records the shown entry in the static currentIndex and redraws the map with
 * CanvasInteraction.loadHistory. The value -1 means no entry is chosen yet; with no entries every
 * control is disabled.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Chooses the history entry shown: a combo box of the dates between previous and next buttons.
 */
public final class HistoryCombo extends JPanel {

	static int currentIndex = -1;
	JComboBox dateCombo;
	JButton previousButton;
	JButton nextButton;

	public HistoryCombo() {
		this.previousButton = new JButton("Previous");
		this.dateCombo = new JComboBox();
		this.nextButton = new JButton("Next");
		for (int i = 0; i < Main.historyEntries.size(); i++) {
			this.dateCombo.addItem(((String[]) Main.historyEntries.get(i))[0]);
		}
		// Main shows the newest entry.
		this.dateCombo.setSelectedIndex(Main.historyEntries.size() - 1);
		JButton[] buttons = { this.previousButton, this.nextButton };
		for (int i = 0; i < buttons.length; i++) {
			// Borders show only while the mouse is over a button, toggled by buttonMouseEntered
			// and buttonMouseExited.
			buttons[i].setBorderPainted(false);
			buttons[i].setEnabled(!Main.historyEntries.isEmpty());
		}
		this.dateCombo.setEnabled(!Main.historyEntries.isEmpty());
		this.previousButton.addActionListener(new HistoryActionForwarderOne(this));
		this.previousButton.addMouseListener(new HistoryHoverForwarderOne(this));
		this.nextButton.addActionListener(new HistoryActionForwarderTwo(this));
		this.nextButton.addMouseListener(new HistoryHoverForwarderTwo(this));
		// Registered after the initial setSelectedIndex, so building the panel neither calls
		// select nor sets currentIndex.
		this.dateCombo.addActionListener(new HistoryActionForwarderThree(this));
		this.add(this.previousButton);
		this.add(this.dateCombo);
		this.add(this.nextButton);
	}

	/**
	 * Shows entry index once; the combo follows, and its own event then finds nothing to do.
	 */
	private void select(int index) {
		// Previous at entry 0 asks for -1 and Next at the last entry asks for the size; both are
		// dropped.
		if (index < 0 || index >= Main.historyEntries.size() || index == currentIndex) {
			return;
		}
		// Set before the combo changes, because setSelectedIndex fires dateComboActionPerformed at
		// once and that nested call must see the new index.
		currentIndex = index;
		this.dateCombo.setSelectedIndex(index);
		CanvasInteraction.loadHistory(Main.historyEntries, index);
	}

	void previousButtonActionPerformed(ActionEvent event) {
		select(currentIndex - 1);
	}

	void nextButtonActionPerformed(ActionEvent event) {
		select(currentIndex + 1);
	}

	void dateComboActionPerformed(ActionEvent event) {
		select(this.dateCombo.getSelectedIndex());
	}

	void buttonMouseEntered(MouseEvent event) {
		((JButton) event.getSource()).setBorderPainted(true);
	}

	void buttonMouseExited(MouseEvent event) {
		((JButton) event.getSource()).setBorderPainted(false);
	}
}
