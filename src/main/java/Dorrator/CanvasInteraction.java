package Dorrator;

import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Builds the map layers, handlers and menus, and holds what they call: loading and saving the
 * maps, tooltip and highlight, zoom hooks, the menu actions and the trial and licence files.
 */
public final class CanvasInteraction {

    /**
     * Tokens in the map and licence files can only be read back with this same key string.
     */
    private static final LicenceChecker checker = new LicenceChecker("LICENCE_KEY_PLACEHOLDER");
    // The tooltip lives on the camera, so it keeps its size at any zoom.
    private static final PText tooltip = new PText();
    /**
     * The node last highlighted, so that a zoom can switch it off; null when there is none.
     */
    private static PNode highlighted;

    CanvasInteraction() {
        // Main's layers are created here, so this constructor must run before MapWindow, which
        // adds them to its own camera.
        Main.edgeLayer = new PLayer();
        Main.nodeLayer = new PLayer();
        Main.highlightLayer = new PLayer();
        // Added bottom first: links under nodes under labels.
        PLayer[] layers = { Main.edgeLayer, Main.nodeLayer, Main.highlightLayer };
        for (int i = 0; i < layers.length; i++) {
            Main.canvas.getRoot().addChild(layers[i]);
            Main.camera.addLayer(layers[i]);
        }
        // Piccolo calls a node's handlers newest first and stops at a handled event; the input
        // handler marks its events handled, so the mouse handler is added after it to run first.
        Main.nodeLayer.addInputEventListener(new NodeInputHandler());
        Main.nodeLayer.addInputEventListener(new CanvasMouseHandler());
        Main.edgeLayer.addInputEventListener(new CameraClickHandler());
        Main.highlightLayer.addInputEventListener(new CanvasHoverHandler());
        Main.camera.addInputEventListener(new CanvasClickHandler());
        Main.canvasMenu = new JPopupMenu();
        Main.canvasMenu.add(new AddNodeAction(this, "Add node"));
        Main.canvasMenu.add(new ResetAction(this, "Reset view"));
        Main.routeMenu = new JPopupMenu();
        Main.routeMenu.add(new RunAction(this, "Telnet"));
        Main.routeMenu.add(new StopAction(this, "Close telnet"));
        // Not pickable, so a hover over the tooltip still picks the map node underneath it.
        tooltip.setPickable(false);
        tooltip.setPaint(new Color(255, 255, 210));
    }

    /** The lines of a file; a missing or unreadable file gives none. */
    private static List<String> readLines(String file) {
        try {
            // A file that is not valid UTF-8 throws an IOException as well, and so also gives no
            // lines.
            return Files.readAllLines(Paths.get(file));
        } catch (IOException e) {
            return new ArrayList<String>();
        }
    }

    /** Each history line "date;snapshot-file" becomes a String[]{date, file}. */
    public static ArrayList readHistory(String file) {
        ArrayList entries = new ArrayList();
        for (String line : readLines(file)) {
            // Each line needs a ';', since loadHistory reads element 1 as the snapshot file.
            entries.add(line.split(";"));
        }
        return entries;
    }

    /**
     * Shows snapshot index of the history (none when index is -1), placed as the map file's
     * layout says, with the nodes added by hand.
     */
    public static void loadHistory(ArrayList entries, int index) {
        // All three layers are emptied first, so a reload replaces the map rather than adding to
        // it.
        Main.edgeLayer.removeAllChildren();
        Main.nodeLayer.removeAllChildren();
        Main.highlightLayer.removeAllChildren();
        List<String> layout = readLines(Main.mapFile);
        HashMap<String, String[]> places = new HashMap<String, String[]>();
        // Line 1 is the trial line.
        for (int i = 1; i < layout.size(); i++) {
            // The limit -1 keeps trailing empty fields. Layout lines are "node;ip;x;y;image" and
            // "custom;x;y;image;name".
            String[] f = layout.get(i).split(";", -1);
            // Places are keyed by ip; a later line for the same ip replaces an earlier one.
            if (f[0].equals("node")) places.put(f[1], f);
            if (f[0].equals("custom")) {
                // Custom nodes come only from the map file. The "custom" attribute makes saveMap
                // write them back as custom lines.
                addNode(f[4], Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[3]).addAttribute("custom", "custom");
            }
        }
        // Index -1 shows only the custom nodes.
        List<String> lines = index < 0 ? new ArrayList<String>() : readLines(((String[]) entries.get(index))[1]);
        HashMap<String, PNode> nodes = new HashMap<String, PNode>();
        for (String line : lines) {
            String[] f = line.split(";", -1);
            if (f[0].equals("node")) {
                // Snapshot lines are "node;ip;name;x;y;image". Without a saved place, the
                // snapshot's x, y and image are used, placed at indexes 2 to 4 as in a layout
                // line. For example, "node;a;sw1;5;6;p.png" gives {"", "", "5", "6", "p.png"}.
                String[] place = places.containsKey(f[1]) ? places.get(f[1]) : new String[] { "", "", f[3], f[4], f[5] };
                PNode node = addNode(f[2], Double.parseDouble(place[2]), Double.parseDouble(place[3]), place[4]);
                node.addAttribute("ip", f[1]);
                // The interface and VLAN lists hold one String[][] that addRow grows. The client
                // and port-VLAN lists hold their rows directly.
                node.addAttribute("interfInformation", new ArrayList(Arrays.asList(new Object[] { new String[0][] })));
                node.addAttribute("vlanInformation", new ArrayList(Arrays.asList(new Object[] { new String[0][] })));
                node.addAttribute("clientsInformation", new ArrayList());
                node.addAttribute("port_vlan_matrix", new ArrayList());
                nodes.put(f[1], node);
            }
        }
        // This is a second pass, so every node exists before rows and links refer to it. A row
        // whose ip has no node line throws NullPointerException.
        for (String line : lines) {
            String[] f = line.split(";", -1);
            // Fields 2 to 8 make seven values; copyOfRange pads a short line with nulls.
            if (f[0].equals("interface")) addRow(nodes.get(f[1]), "interfInformation", Arrays.copyOfRange(f, 2, 9));
            if (f[0].equals("vlan")) addRow(nodes.get(f[1]), "vlanInformation", Arrays.copyOfRange(f, 2, 5));
            if (f[0].equals("client")) ((ArrayList) nodes.get(f[1]).getAttribute("clientsInformation")).add(Arrays.copyOfRange(f, 2, 5));
            // A port-VLAN row is port, VLAN and state, the order getLinkVlans reads.
            if (f[0].equals("portvlan")) ((ArrayList) nodes.get(f[1]).getAttribute("port_vlan_matrix")).add(Arrays.copyOfRange(f, 2, 5));
            if (f[0].equals("link")) addLink(nodes.get(f[1]), f[2], nodes.get(f[3]), f[4]);
        }
        Main.canvas.repaint();
    }

    /** A node image with its label centred below it, carrying the attributes the handlers read. */
    private static PImage addNode(String name, double x, double y, String image) {
        PImage node = new PImage();
        node.setImage(image);
        node.setX(x);
        node.setY(y);
        node.addAttribute("edges", new ArrayList());
        // The node and its label share one "text" list, so either one reaches the label.
        node.addAttribute("pimage", new ArrayList(Arrays.asList(new Object[] { node })));
        node.addAttribute("tooltip", name);
        node.addAttribute("path_image", image);
        Main.nodeLayer.addChild(node);
        PText label = new PText(name);
        // The bounds are read after setImage, so they hold the image size. The label is centred on
        // x and sits half its height plus 10 below the centre.
        Point2D center = node.getBounds().getCenter2D();
        label.setX(center.getX() - label.getWidth() / 2.0D);
        label.setY(center.getY() + label.getHeight() / 2.0D + 10.0D);
        ArrayList text = new ArrayList(Arrays.asList(new Object[] { label }));
        node.addAttribute("text", text);
        label.addAttribute("text", text);
        Main.highlightLayer.addChild(label);
        return node;
    }

    /** Element 0 of the node's list attribute is the String[][] of rows; the row is appended. */
    private static void addRow(PNode node, String attribute, String[] row) {
        ArrayList list = (ArrayList) node.getAttribute(attribute);
        String[][] rows = (String[][]) list.get(0);
        // The array grows by one on each row, so n rows make n copies.
        String[][] grown = Arrays.copyOf(rows, rows.length + 1);
        grown[rows.length] = row;
        list.set(0, grown);
    }

    private static void addLink(PNode from, String fromPort, PNode to, String toPort) {
        PPath link = new PPath();
        link.addAttribute("nodes", new ArrayList(Arrays.asList(new Object[] { from, to })));
        // For example "sw1 Gi0/1 - sw2 Gi0/2".
        link.addAttribute("tooltip", from.getAttribute("tooltip") + " " + fromPort + " - " + to.getAttribute("tooltip") + " " + toPort);
        ((ArrayList) from.getAttribute("edges")).add(link);
        ((ArrayList) to.getAttribute("edges")).add(link);
        Main.edgeLayer.addChild(link);
        drawLink(link);
    }

    private static void drawLink(PPath link) {
        ArrayList ends = (ArrayList) link.getAttribute("nodes");
        // The link runs between the two full-bounds centres, so it must be redrawn whenever a node
        // moves.
        link.setPathToPolyline(new Point2D[] { ((PNode) ends.get(0)).getFullBoundsReference().getCenter2D(),
                ((PNode) ends.get(1)).getFullBoundsReference().getCenter2D() });
    }

    /** Redraws every link of the node between its two nodes' centres. */
    public static void updateNodeEdges(PNode node) {
        ArrayList edges = (ArrayList) node.getAttribute("edges");
        for (int i = 0; i < edges.size(); i++) {
            drawLink((PPath) edges.get(i));
        }
    }

    /** Rewrites the layout of all nodes, keeping the map file's first (trial) line. */
    public static void saveMap(String file) {
        // The first line is read before FileWriter truncates the file; otherwise the trial line
        // would be lost.
        String hash = readMapHash(file);
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            // When there is no map file, the first line is written empty.
            out.println(hash == null ? "" : hash);
            for (int i = 0; i < Main.nodeLayer.getChildrenCount(); i++) {
                PNode node = Main.nodeLayer.getChild(i);
                // Full bounds include any drag offset, so the written place is where the node
                // shows.
                double x = node.getFullBoundsReference().getX();
                double y = node.getFullBoundsReference().getY();
                // The field order matches what loadHistory reads back for custom and node lines.
                if (node.getAttribute("custom") != null) {
                    out.println("custom;" + x + ";" + y + ";" + node.getAttribute("path_image") + ";" + node.getAttribute("tooltip"));
                } else {
                    out.println("node;" + node.getAttribute("ip") + ";" + x + ";" + y + ";" + node.getAttribute("path_image"));
                }
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Cannot write " + file + ": " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Shows the picked node's "tooltip" near the mouse. */
    public static void showNodeTooltip(PInputEvent event) {
        String text = (String) event.getPickedNode().getAttribute("tooltip");
        // Nodes without a "tooltip", such as the labels, show nothing.
        if (text == null) return;
        // Canvas coordinates are used because the tooltip sits on the camera, outside the zoomed
        // layers. The 12-pixel offset keeps it clear of the pointer.
        Point2D position = event.getCanvasPosition();
        tooltip.setText(text);
        tooltip.setOffset(position.getX() + 12.0D, position.getY() + 12.0D);
        Main.camera.addChild(tooltip);
    }

    public static void hideTooltip() {
        tooltip.removeFromParent();
    }

    /** Links and labels turn red, node images fade; false restores them. */
    public static void highlightNode(PInputEvent event, boolean on) {
        highlight(event.getPickedNode(), on);
    }

    private static void highlight(PNode node, boolean on) {
        if (node instanceof PPath) ((PPath) node).setStrokePaint(on ? Color.RED : Color.BLACK);
        if (node instanceof PText) ((PText) node).setTextPaint(on ? Color.RED : Color.BLACK);
        if (node instanceof PImage) node.setTransparency(on ? 0.5F : 1.0F);
        highlighted = on ? node : null;
    }

    public static void updateZoomLevel() {
        Main.zoomScale = Main.camera.getViewScale();
    }

    /** Drops the tooltip and highlight that a zoom leaves behind. */
    public static void updateZoomView() {
        hideTooltip();
        if (highlighted != null) highlight(highlighted, false);
    }

    public static void onReset() {
        // Fits all layers in view, animated over 500 ms.
        Main.camera.animateViewToCenterBounds(Main.camera.getUnionOfLayerFullBounds(), true, 500L);
    }

    public static void onRun() {
        // The selection must be a map node with an "ip"; a link or a custom node passes null.
        new AppLauncher().start((String) Main.selectedNode.getAttribute("ip"));
    }

    public static void onStop() {
        if (AppLauncher.frame != null) AppLauncher.frame.dispose();
    }

    /** The lower-case extension of the file name, or null when it has none. */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "a.PNG" gives "png". ".bashrc" and "a." give null.
        return (dot > 0 && dot < name.length() - 1) ? name.substring(dot + 1).toLowerCase() : null;
    }

    /**
     * The VLANs set on both ends' ports: element 0 the ids, element 1 their states on the from
     * side; null when the ports share none.
     */
    public static ArrayList getLinkVlans(ArrayList matrixFrom, ArrayList matrixTo, String fromPort, String toPort) {
        // Collects the VLANs on the to-port, then keeps the from-port rows whose VLAN is among
        // them, in the from side's order. For example, from rows {Gi1,10,up} and {Gi1,20,up} with
        // to row {Gi2,20,up} give ids {20} and states {up}.
        ArrayList<String> toVlans = new ArrayList<String>();
        for (int i = 0; i < matrixTo.size(); i++) {
            String[] row = (String[]) matrixTo.get(i);
            if (row[0].equals(toPort)) toVlans.add(row[1]);
        }
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> states = new ArrayList<String>();
        for (int i = 0; i < matrixFrom.size(); i++) {
            String[] row = (String[]) matrixFrom.get(i);
            if (row[0].equals(fromPort) && toVlans.contains(row[1])) {
                ids.add(row[1]);
                states.add(row[2]);
            }
        }
        if (ids.isEmpty()) return null;
        return new ArrayList(Arrays.asList(new Object[] { ids.toArray(new String[0]), states.toArray(new String[0]) }));
    }

    /** The map file's first line, or null when there is no map file. */
    public static String readMapHash(String file) {
        if (!new File(file).exists()) return null;
        List<String> lines = readLines(file);
        // An existing empty file gives "", which is not the same as null.
        return lines.isEmpty() ? "" : lines.get(0);
    }

    /** Starts the trial: a new map file whose first line holds the encoded start time. */
    public static void initMapFile(String file) {
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            // The token holds no ':' or '#', so the line splits without ambiguity. The time is in
            // milliseconds.
            out.println(":hash#" + checker.encode("start_time=" + System.currentTimeMillis()) + ":");
        } catch (IOException e) {
            // A failure is only printed, and the map file is not created.
            System.out.println("Error write to file : " + file);
        }
    }

    private static boolean isLicence(String key) {
        // Trimming drops the whitespace a pasted key may carry; decode gives null for anything
        // else that is not a token.
        String text = checker.decode(key.trim());
        return text != null && text.startsWith("licence=");
    }

    public static boolean isLicenceInstalled(String file) {
        List<String> lines = readLines(file);
        // Only the first line is checked.
        return !lines.isEmpty() && isLicence(lines.get(0));
    }

    /** Asks for a registration key and installs it when it is valid. */
    public static boolean showRegistration() {
        String key = JOptionPane.showInputDialog(null, "Registration key:", "Registration", JOptionPane.QUESTION_MESSAGE);
        // Cancelling gives a null key, which is reported as not valid.
        if (key != null && isLicence(key)) {
            try (PrintWriter out = new PrintWriter(new FileWriter(Main.licenceFile))) {
                // The key is stored trimmed, the same form isLicence reads.
                out.println(key.trim());
            } catch (IOException e) {
                System.out.println("Error write to file : " + Main.licenceFile);
                return false;
            }
            JOptionPane.showMessageDialog(null, "Thank you for registering.", "Registration", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        JOptionPane.showMessageDialog(null, "The registration key is not valid !", "Registration", JOptionPane.WARNING_MESSAGE);
        return false;
    }
}
