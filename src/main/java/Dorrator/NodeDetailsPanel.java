package Dorrator;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Details of the selection: a map node's interfaces in a read-only table, or a link's properties.
 */
public final class NodeDetailsPanel extends JPanel {

	static JFrame frame;
	JTable interfaceTable;
	private JButton closeButton;

	NodeDetailsPanel(PNode node) {
		// Element 0 is the String[][] that addRow grows, with seven fields per row.
		String[][] rows = (String[][]) ((ArrayList) node.getAttribute("interfInformation")).get(0);
		Object[][] data = new Object[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			// port, speed, status, address
			data[i] = new Object[] { rows[i][0], rows[i][2], rows[i][3], rows[i][6] };
		}
		this.interfaceTable = new JTable(new ColumnEditableTableModel(this, data, new Object[] { "Port", "Speed", "Status", "Address" }));
		this.closeButton = new JButton("Close");
		this.closeButton.addActionListener(new DetailsActionForwarder(this));
		this.addHierarchyBoundsListener(new HierarchyWatcher(this));
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(this.interfaceTable), BorderLayout.CENTER);
		this.add(this.closeButton, BorderLayout.SOUTH);
	}

	/**
	 * Shows Main.selectedNode: a map node in the reused frame, a link in its properties window;
	 * anything else shows nothing.
	 */
	static void refresh() {
		PNode node = Main.selectedNode;
		// Custom nodes have no "ip", so selecting one shows nothing.
		if (node instanceof PPath) {
			LinkPropertiesPanel.showLinkProperties((PPath) node);
		} else if (node.getAttribute("ip") != null) {
			if (frame == null) {
				// One frame is reused; each refresh replaces its content.
				frame = new JFrame();
			}
			frame.setTitle(node.getAttribute("tooltip") + " " + node.getAttribute("ip"));
			frame.setContentPane(new NodeDetailsPanel(node));
			frame.pack();
			frame.setVisible(true);
		}
	}

	void closeButtonActionPerformed(ActionEvent event) {
		// The frame stays set after dispose, so refresh reuses it and shows it again.
		frame.dispose();
	}
}
