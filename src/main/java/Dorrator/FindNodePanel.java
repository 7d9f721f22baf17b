/*
 * Small "Find node" window that searches the map nodes for a typed IP address and moves the camera
 * to the node that owns it. showWindow stores a new frame in the static field; Ok runs the search
 * and Cancel closes, and both dispose that frame. For each node the search collects its own
 * address, its interface and VLAN addresses and its client addresses, then compares each one with
 * the field text.
 */
package Dorrator;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class FindNodePanel extends JPanel {

	/**
	 * Shared by every instance, and each showWindow call replaces it, so the buttons dispose
	 * whichever window was opened last.
	 */
	static JFrame frame;
	private JButton okButton;
	private JButton cancelButton;
	private JLabel ipLabel;
	private JPanel searchPanel;
	JTextField ipField;

	public FindNodePanel() {
		this.searchPanel = new JPanel();
		this.ipLabel = new JLabel();
		this.ipField = new JTextField();
		this.okButton = new JButton();
		this.cancelButton = new JButton();
		this.searchPanel.setBorder(BorderFactory.createTitledBorder("Find node"));
		this.ipLabel.setText("Ip address: ");
		GroupLayout searchPanelLayout = new GroupLayout(this.searchPanel);
		this.searchPanel.setLayout(searchPanelLayout);
		searchPanelLayout.setHorizontalGroup(searchPanelLayout.createParallelGroup(GroupLayout.LEADING).add(searchPanelLayout.createSequentialGroup().add(18, 18, 18).add(this.ipLabel).add(16, 16, 16).add(this.ipField, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)));
		searchPanelLayout.setVerticalGroup(searchPanelLayout.createParallelGroup(GroupLayout.LEADING).add(searchPanelLayout.createSequentialGroup().addContainerGap().add(searchPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.ipLabel).add(this.ipField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(32, Short.MAX_VALUE)));
		this.okButton.setText("Ok");
		this.okButton.addActionListener(new FindActionForwarderOne(this));
		this.cancelButton.setText("Cancel");
		this.cancelButton.addActionListener(new FindActionForwarderTwo(this));
		GroupLayout thisLayout = new GroupLayout(this);
		this.setLayout(thisLayout);
		thisLayout.setHorizontalGroup(thisLayout.createParallelGroup(GroupLayout.LEADING).add(this.searchPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, thisLayout.createSequentialGroup().addContainerGap(34, Short.MAX_VALUE).add(this.okButton, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE).add(33, 33, 33).add(this.cancelButton).add(24, 24, 24)));
		thisLayout.setVerticalGroup(thisLayout.createParallelGroup(GroupLayout.LEADING).add(thisLayout.createSequentialGroup().add(this.searchPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(thisLayout.createParallelGroup(GroupLayout.BASELINE).add(this.cancelButton).add(this.okButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	public static void showWindow() {
		frame = new JFrame("Find node");
		FindNodePanel panel = new FindNodePanel();
		panel.setOpaque(true);
		frame.setContentPane(panel);
		URL imgURL = FindNodePanel.class.getResource("/Dorrator/images/center.png");
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(imgURL));
		frame.pack();
		frame.setVisible(true);
	}

	void okButtonActionPerformed(ActionEvent event) {
		if (this.ipField != null) {
			// Set to 1 on the first match in any node and never reset, so the not-found warning
			// appears only when nothing matched at all.
			int found = 0;
			for (int n = 0; n < Main.nodeLayer.getChildrenCount(); n++) {
				// each entry: address, owning node address, port (or null)
				ArrayList<String[]> addresses = new ArrayList<>();
				PNode child = Main.nodeLayer.getChild(n);
				// Custom nodes are left out entirely, so even their own ip attribute is never
				// matched.
				if (child.getAttribute("custom") != null) continue;
				String nodeIp = (String) child.getAttribute("ip");
				String[] nodeEntry = new String[3];
				nodeEntry[0] = nodeIp;
				nodeEntry[1] = nodeIp;
				nodeEntry[2] = null;
				addresses.add(nodeEntry);
				// Every map node has interface, VLAN and client attributes; nodes added by hand
				// have none and are skipped above.
				ArrayList interfaces = (ArrayList) child.getAttribute("interfInformation");
				// Only the first table in interfInformation is read; column 6 of each row holds an
				// address that may carry a suffix after a slash.
				String[][] interfaceRows = (String[][]) interfaces.get(0);
				for (int k = 0; k < interfaceRows.length; k++) {
					if (interfaceRows[k][6] != null && !interfaceRows[k][6].equals("")) {
						String[] parts = interfaceRows[k][6].split("/");
						String[] entry = new String[3];
						entry[0] = parts[0];
						entry[1] = nodeIp;
						entry[2] = null;
						addresses.add(entry);
					}
				}
				ArrayList vlans = (ArrayList) child.getAttribute("vlanInformation");
				String[][] vlanRows = (String[][]) vlans.get(0);
				for (int k = 0; k < vlanRows.length; k++) {
					if (vlanRows[k][2] != null && !vlanRows[k][2].equals("")) {
						String[] parts = vlanRows[k][2].split("/");
						String[] entry = new String[3];
						entry[0] = parts[0];
						entry[1] = nodeIp;
						entry[2] = null;
						addresses.add(entry);
					}
				}
				ArrayList clients = (ArrayList) child.getAttribute("clientsInformation");
				for (int k = 0; k < clients.size(); k++) {
					// Each client row gives its address at index 2 and a port at index 1, and
					// these are the only entries with a non-null port.
					String[] client = (String[]) clients.get(k);
					String[] entry = new String[3];
					entry[0] = client[2];
					entry[1] = nodeIp;
					entry[2] = client[1];
					addresses.add(entry);
				}
				for (int k = 0; k < addresses.size(); k++) {
					String[] match = addresses.get(k);
					// The comparison is exact against the raw field text with no trimming, so a
					// trailing space finds nothing.
					if (!match[0].equals(this.ipField.getText())) {
						continue;
					}
					found = 1;
					double canvasWidth = Main.canvas.getCamera().getFullBounds().getWidth();
					double nodeWidth = child.getWidth();
					// Sets the scale from the camera's full width over the node width. It then
					// frames an area ten node widths by ten node heights around the node centre,
					// padded by 20 on each side: a 30×20 node centred at (100,100) frames
					// (-70,-20,340,240).
					Main.camera.setViewScale(canvasWidth / nodeWidth);
					double areaWidth = child.getWidth() * 10.0;
					double areaHeight = child.getHeight() * 10.0;
					Point2D.Double center = (Point2D.Double) child.getBounds().getCenter2D();
					PBounds bounds = new PBounds();
					bounds.setRect(center.getX() - areaWidth / 2.0 - 20.0, center.getY() - areaHeight / 2.0 - 20.0,
							areaWidth + 40.0, areaHeight + 40.0);
					Main.canvas.getCamera().animateViewToCenterBounds(bounds, true, 500L);
					Main.canvas.getCamera().repaint();
					// Only client matches carry a port, so the node-and-port dialog appears only
					// for addresses found in clientsInformation.
					if (match[2] != null) {
						JOptionPane.showMessageDialog(null, "Node: " + match[1] + "               Port: " + match[2],
								"Ip address: " + this.ipField.getText(), JOptionPane.INFORMATION_MESSAGE);
					}
					// Leaves only the address loop; the scan goes on with later nodes, and each
					// further match moves the camera again.
					break;
				}
			}
			if (found == 0) {
				JOptionPane.showMessageDialog(null, "Ip address: " + this.ipField.getText() + " not found !!!",
						"Not found !!!", JOptionPane.WARNING_MESSAGE);
			}
		}
		// Runs whether or not anything matched, after any modal dialog has been dismissed.
		frame.dispose();
	}

	void cancelButtonActionPerformed(ActionEvent event) {
		frame.dispose();
	}
}
