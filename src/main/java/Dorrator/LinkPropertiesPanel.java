/*
 * Shows a window describing one link between two map nodes: the endpoint names, the speed both
 * ends agree on, the duplex mode, and the tagged and untagged VLANs. showLinkProperties reads the
 * link's "nodes" and "tooltip" attributes, and each end node's "interfInformation" and
 * "port_vlan_matrix" attributes. It parses the node and port names from the tooltip, asks
 * CanvasInteraction for the link's VLANs, and stores all of this in static fields. The constructor
 * reads those static fields to fill in its text fields, so a panel is only meaningful after
 * showLinkProperties has set them. Each call replaces both the static state and the frame.
 */
package Dorrator;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public final class LinkPropertiesPanel
  extends JPanel
{
  /**
   * Replaced on every call to showLinkProperties; a window opened earlier stays open on its own.
   */
  private static JFrame frame;
  /**
   * Interface rows of each end node: column 0 is the port name and column 2 is "speed" or
   * "speed:duplex", as the constructor parses it.
   */
  private static String[][] fromInterfaces;
  private static String[][] toInterfaces;
  /**
   * Parallel arrays: vlanStates[i] is "tagged" or "untagged" for vlanList[i]; both are null while
   * the shown link has no VLANs.
   */
  private static String[] vlanList = null;
  private static String[] vlanStates = null;
  /**
   * Endpoint names parsed from the link tooltip; they are reset to empty strings on every call
   * before parsing.
   */
  private static String fromNode = "";private static String fromPort = "";
  private static String toNode = "";private static String toPort = "";
  
  /**
   * Fills the form from the static fields; the form's placeholder texts are blanked first, so a
   * field that no rule below sets stays empty.
   */
  public LinkPropertiesPanel() {
    initComponents();
    
    this.speedField.setText("");
    this.modeField.setText("");
    this.taggedField.setText("");
    this.untaggedField.setText("");
    this.titleLabel.setText(fromNode + " " + fromPort + " <-----> " + 
      toNode + " " + 
      toPort);
    // -1 means no interface row matched fromPort. For example, "100000000:full" gives a speed of
    // 100000000 and a duplex of "full", while "100000000" leaves the duplex null; a speed that is
    // not a number makes parseLong throw.
    long fromSpeed = -1;
    String fromDuplex = null;
    // The search stops at the first row whose port name equals fromPort exactly.
    for (int i = 0; i < fromInterfaces.length; i++) {
      if (fromInterfaces[i][0].equals(fromPort)) {
        String[] arr = fromInterfaces[i][2].split(":");
        fromSpeed = Long.parseLong(arr[0]);
        if (arr.length > 1) {
          fromDuplex = arr[1];
          break;
        }
        break;
      }
    }
    

    // Same lookup for the far end, matched on toPort.
    long toSpeed = -1;
    String toDuplex = null;
    for (int i = 0; i < toInterfaces.length; i++) {
      if (toInterfaces[i][0].equals(toPort)) {
        String[] arr = toInterfaces[i][2].split(":");
        toSpeed = Long.parseLong(arr[0]);
        if (arr.length > 1) {
          toDuplex = arr[1];
          break;
        }
        break;
      }
    }
    // The speed is shown in millions, truncated, and only when both ends report the same
    // non-negative value: 100000000 on both ends shows " 100 ", while differing or missing speeds
    // show " unknown ".
    if ((fromSpeed >= 0) && (toSpeed >= 0) && (fromSpeed == toSpeed)) {
      String speedStr = " " + String.valueOf(fromSpeed / 1000000) + " ";
      this.speedField.setText(speedStr);
    } else {
      this.speedField.setText(" unknown ");
    }
    // If both duplex values are equal, that value is shown. If one end says "unknown", the other
    // end's value is used. If both are known but differ, the mode field stays empty. If either end
    // has no duplex, " unknown " is shown.
    String duplex = "";
    if ((fromDuplex != null) && (toDuplex != null)) {
      if (fromDuplex.equals(toDuplex)) {
        duplex = fromDuplex;
        this.modeField.setText(" " + duplex + " ");
      }
      if ((fromDuplex.equals("unknown")) && (!toDuplex.equals("unknown"))) {
        duplex = toDuplex;
        this.modeField.setText(" " + duplex + " ");
      }
      if ((toDuplex.equals("unknown")) && (!fromDuplex.equals("unknown"))) {
        duplex = fromDuplex;
        this.modeField.setText(" " + duplex + " ");
      }
    } else {
      this.modeField.setText(" unknown ");
    }
    // The VLAN arrays are null when this link has none, and the VLAN fields then stay empty.
    if (vlanList != null) {
      // Joins the VLANs whose state is "tagged" in list order, e.g. "10,20,30"; the empty flag
      // keeps a comma off the front. The state array must be at least as long as the list.
      String tagged = "";
      boolean empty = true;
      for (int i = 0; i < vlanList.length; i++) {
        if (vlanStates[i].equals("tagged")) {
          if (empty) {
            tagged = vlanList[i];
            empty = false;
          } else {
            tagged = tagged + "," + vlanList[i];
            
          }
        }
        
      }
      

      // Same join for the VLANs whose state is "untagged"; each state matches exactly one of the
      // two loops or neither.
      String untagged = "";
      empty = true;
      for (int i = 0; i < vlanList.length; i++) {
        if (vlanStates[i].equals("untagged")) {
          if (empty) {
            untagged = vlanList[i];
            empty = false;
          } else {
            untagged = untagged + "," + vlanList[i];
          }
        }
      }
      this.taggedField.setText(" " + tagged + " ");
      // Moving the caret to 0 makes a long tagged list show from its start inside the field.
      this.taggedField.setCaretPosition(0);
      this.untaggedField.setText(" " + untagged + " ");
    }
  }
  
  /**
   * Builds the fixed form: title, separator, speed and mode on one row, separator, then the tagged
   * and untagged rows. The placeholder texts set here are overwritten by the constructor.
   */
  private void initComponents() {
    this.innerPanel = new JPanel();
    this.titleLabel = new JLabel();
    this.speedLabel = new JLabel();
    this.topSeparator = new JSeparator();
    this.speedField = new JTextField();
    this.modeLabel = new JLabel();
    this.modeField = new JTextField();
    this.taggedLabel = new JLabel();
    this.bottomSeparator = new JSeparator();
    this.taggedField = new JTextField();
    this.untaggedLabel = new JLabel();
    this.untaggedField = new JTextField();
    
    setLayout(new AbsoluteLayout());
    
    setBackground(new Color(220, 220, 190));
    setAlignmentX(0.0F);
    setAlignmentY(0.0F);
    this.innerPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    this.innerPanel.setOpaque(false);
    this.titleLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
    this.titleLabel.setText("jLabel1");
    
    this.speedLabel.setText("Speed");
    
    this.speedField.setText("jTextField1");
    
    this.modeLabel.setText("Mode");
    
    this.modeField.setText("jTextField2");
    
    this.taggedLabel.setText("Tagged vlans");
    
    this.taggedField.setText("jTextField3");
    
    this.untaggedLabel.setText("Untagged vlan");
    
    this.untaggedField.setText("jTextField4");
    
    GroupLayout innerPanelLayout = new GroupLayout(this.innerPanel);
    this.innerPanel.setLayout(innerPanelLayout);
    // Horizontal layout: the speed/mode row and the VLAN rows are indented 20 pixels, the speed
    // row another 40. The VLAN labels are right-aligned so the untagged field (44 px wide) and the
    // tagged field (283 px wide) line up.
    innerPanelLayout.setHorizontalGroup(innerPanelLayout
      .createParallelGroup(GroupLayout.LEADING)
      .add(innerPanelLayout
      .createSequentialGroup()
      .add(innerPanelLayout
      .createParallelGroup(GroupLayout.LEADING)
      .add(innerPanelLayout
      .createParallelGroup(GroupLayout.TRAILING, false)
      .add(GroupLayout.LEADING, innerPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .add(this.topSeparator))
      .add(GroupLayout.LEADING, innerPanelLayout
      .createSequentialGroup()
      .add(20, 20, 20)
      .add(innerPanelLayout
      .createParallelGroup(GroupLayout.LEADING)
      .add(innerPanelLayout
      .createSequentialGroup()
      .add(40, 40, 40)
      .add(this.speedLabel)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.speedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(66, 66, 66)
      .add(this.modeLabel)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.modeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .add(innerPanelLayout
      .createSequentialGroup()
      .add(innerPanelLayout
      .createParallelGroup(GroupLayout.TRAILING)
      .add(this.untaggedLabel)
      .add(this.taggedLabel))
      .addPreferredGap(LayoutStyle.RELATED)
      .add(innerPanelLayout
      .createParallelGroup(GroupLayout.LEADING)
      .add(this.untaggedField, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
      .add(this.taggedField, GroupLayout.PREFERRED_SIZE, 283, GroupLayout.PREFERRED_SIZE)))))
      .add(GroupLayout.LEADING, innerPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .add(this.bottomSeparator)))
      .add(innerPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .add(this.titleLabel)))
      
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    




    // Vertical layout: fixed gaps of 25, 14, 9 and 14 pixels separate the title, the separators
    // and the rows, and each row is aligned on the text baseline.
    innerPanelLayout.setVerticalGroup(innerPanelLayout
      .createParallelGroup(GroupLayout.LEADING)
      .add(innerPanelLayout
      .createSequentialGroup()
      .add(25, 25, 25)
      .add(this.titleLabel)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.topSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
      .add(14, 14, 14)
      .add(innerPanelLayout
      .createParallelGroup(GroupLayout.BASELINE)
      .add(this.speedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(this.speedLabel)
      .add(this.modeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(this.modeLabel))
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.bottomSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
      .add(9, 9, 9)
      .add(innerPanelLayout
      .createParallelGroup(GroupLayout.BASELINE)
      .add(this.taggedLabel)
      .add(this.taggedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .add(14, 14, 14)
      .add(innerPanelLayout
      .createParallelGroup(GroupLayout.BASELINE)
      .add(this.untaggedLabel)
      .add(this.untaggedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    




    // With -1 width and height, the inner panel sits at the top-left corner at its preferred size.
    add(this.innerPanel, new AbsoluteConstraints(0, 0, -1, -1));
  }
  
  private JPanel innerPanel;
  private JLabel modeLabel;
  private JLabel taggedLabel;
  private JTextField modeField;
  private JLabel titleLabel;
  private JSeparator topSeparator;
  private JTextField taggedField;
  private JLabel untaggedLabel;
  private JTextField untaggedField;
  private JLabel speedLabel;
  private JSeparator bottomSeparator;
  private JTextField speedField;
  
  /**
   * The link's "nodes" attribute must be a list holding the two end nodes at 0 and 1, and each
   * node must carry the interface and VLAN attributes; a missing attribute makes a cast or get
   * call throw. The window is disposed on close rather than ending the program.
   */
  public static void showLinkProperties(PPath link) {
    frame = new JFrame("Get link properties");
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    
    ArrayList nodes = (ArrayList)link.getAttribute("nodes");
    PNode fromPNode = (PNode)nodes.get(0);
    PNode toPNode = (PNode)nodes.get(1);
    fromPNode.getAttribute("tooltip");
    ArrayList interfInformation = 
      (ArrayList)fromPNode.getAttribute("interfInformation");
    // Only the first element of each node's interface information is used, as the interface table.
    fromInterfaces = 
      ((String[][])interfInformation.get(0));
    ArrayList port_vlan_matrix_from = 
      (ArrayList)fromPNode.getAttribute("port_vlan_matrix");
    toPNode.getAttribute("tooltip");
    interfInformation = 
      (ArrayList)toPNode.getAttribute("interfInformation");
    toInterfaces = ((String[][])interfInformation
      .get(0));
    ArrayList port_vlan_matrix_to = 
      (ArrayList)toPNode.getAttribute("port_vlan_matrix");
    String tooltip = (String)link.getAttribute("tooltip");
    fromNode = "";fromPort = "";toNode = "";toPort = "";
    // Expects a tooltip like "nodeA port 1 - nodeB port 2": the first word is the node, the rest
    // is the port. More or fewer than one " - " leaves the names empty.
    String[] temp_str_array = tooltip.split(" - ");
    if (temp_str_array.length == 2) {
      // Each half is split on single spaces: the first word is the node and the rest, rejoined
      // with spaces, is the port. For example, "sw1 port 1" gives node "sw1" and port "port 1",
      // while a half of one word leaves both empty.
      String[] intf_node = temp_str_array[0].trim().split(" ");
      if (intf_node.length > 1) {
        fromNode = intf_node[0].trim();
        for (int i = 1; i < intf_node.length; i++) {
          fromPort += " " + intf_node[i];
        }
        fromPort = fromPort.trim();
      }
      
      intf_node = temp_str_array[1].trim().split(" ");
      if (intf_node.length > 1) {
        toNode = intf_node[0].trim();
        for (int i = 1; i < intf_node.length; i++) {
          toPort += " " + intf_node[i];
        }
        toPort = toPort.trim();
      }
    }
    
    // The four names were reset to empty strings above, so they are not null here. A tooltip that
    // did not parse still opens a window with empty names, and with no matching rows speed and
    // mode then read unknown.
    if ((fromNode != null) && (fromPort != null) && (toNode != null) && 
      (toPort != null)) {
      // A non-null result holds the VLAN names at index 0 and their states at index 1.
      ArrayList vlan = CanvasInteraction.getLinkVlans(
        port_vlan_matrix_from, port_vlan_matrix_to, fromPort, 
        toPort);
      // A null result clears the VLAN arrays, so no VLANs of the previous link remain.
      vlanList = vlan == null ? null : ((String[])vlan.get(0));
      vlanStates = vlan == null ? null : ((String[])vlan.get(1));
      // The panel is built only after the static fields are set, because its constructor reads
      // them.
      LinkPropertiesPanel panel = new LinkPropertiesPanel();
      panel.setOpaque(true);
      frame.setContentPane(panel);
      
      URL imgURL = LinkPropertiesPanel.class.getResource(
        "/Dorrator/images/center.png");
      frame.setIconImage(Toolkit.getDefaultToolkit().getImage(
        imgURL));
      // pack sizes the frame to the panel's preferred size before it is shown.
      frame.pack();
      frame.setVisible(true);
    }
  }
}
