/*
 * Tests the map viewer on the sample history and snapshots, driving a real PCanvas in a visible
 * frame. Before each test the Main statics are set up the way Main.initialize sets them, and
 * history entry 1 is loaded. The tests then send synthetic mouse events, click menu items and
 * buttons, and read back node positions, camera bounds, windows and table contents. Modal dialogs
 * are answered from a second thread through answer and answering, and several helpers here are
 * also used by TrialTest.
 */
package Dorrator;

import static org.junit.Assert.*;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The map viewer's jobs on the shipped sample data, wired as Main.initialize wires them. */
public class ViewerTest {

    @BeforeClass
    public static void copySamples() throws Exception {
        // Tests run in target/test-run; the samples stand at the project root.
        String root = System.getProperty("basedir", "../..");
        // The sample image goes under image/, so that directory must exist before the copy.
        new File("image").mkdirs();
        for (String f : new String[] { "history", "snapshot-2026-11-01.txt", "snapshot-2026-12-01.txt", "image/default.png" }) {
            Files.copy(Paths.get(root, f), Paths.get(f), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Static so each setUp can dispose the previous test's frame before making a new one.
     */
    static JFrame frame;

    @Before
    public void setUp() throws Exception {
        Files.deleteIfExists(Paths.get(Main.mapFile));
        // A fresh map file each time keeps saved layouts and custom nodes from leaking between
        // tests.
        CanvasInteraction.initMapFile(Main.mapFile);
        Main.canvas = new PCanvas();
        if (frame != null) frame.dispose();
        frame = new JFrame();
        frame.setContentPane(Main.canvas);
        frame.setSize(800, 600);
        frame.setVisible(true);
        // Lets the window's own enter event pass before the tests move the mouse.
        Thread.sleep(200);
        // Running an empty task and waiting for it makes sure the events already queued by showing
        // the frame have been handled.
        SwingUtilities.invokeAndWait(() -> { });
        Main.camera = Main.canvas.getCamera();
        new CanvasInteraction();
        Main.historyEntries = CanvasInteraction.readHistory("history");
        Main.modified = false;
        // currentIndex is set to match the entry loaded on the next line, so HistoryCombo steps
        // from entry 1.
        HistoryCombo.currentIndex = 1;
        CanvasInteraction.loadHistory(Main.historyEntries, 1);
    }

    static PNode node(String name) {
        // Linear search on the tooltip attribute; returns the first match, or null when no node
        // has that name.
        for (int i = 0; i < Main.nodeLayer.getChildrenCount(); i++) {
            if (name.equals(Main.nodeLayer.getChild(i).getAttribute("tooltip"))) return Main.nodeLayer.getChild(i);
        }
        return null;
    }

    static Point2D center(PNode node) {
        // Full bounds are taken in the parent's coordinates, so at the default camera transform
        // this point also works as a canvas position for mouse events.
        return node.getFullBoundsReference().getCenter2D();
    }

    static void mouse(int id, double x, double y, int button) {
        // Only buttons 1 and 3 set a down mask; any other button, including NOBUTTON, gets 0.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0;
        // dispatchEvent runs the handlers on the calling thread before returning, so a test can
        // assert right after; the click count is always 1.
        Main.canvas.dispatchEvent(new MouseEvent(Main.canvas, id, System.currentTimeMillis(), mask, (int) x, (int) y, 1, false, button));
    }

    static void click(Point2D at, int button) {
        mouse(MouseEvent.MOUSE_PRESSED, at.getX(), at.getY(), button);
        mouse(MouseEvent.MOUSE_RELEASED, at.getX(), at.getY(), button);
        mouse(MouseEvent.MOUSE_CLICKED, at.getX(), at.getY(), button);
    }

    /**
     * Depth-first walk that also descends into matching containers; results are added to the given
     * list, which is also returned.
     */
    static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) find((Container) child, type, found);
        }
        return found;
    }

    /**
     * Clicks the first button whose text matches exactly and fails the test if none does.
     */
    static void click(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (text.equals(b.getText())) { b.doClick(); return; }
        }
        fail("no button " + text);
    }

    /**
     * Only showing Frames are matched by exact title; returns null when none is open.
     */
    static Window window(String title) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof java.awt.Frame && title.equals(((java.awt.Frame) w).getTitle())) return w;
        }
        return null;
    }

    /** Waits for a dialog, answers it with the given value (and input text), returns its message. */
    static String answer(Object value, String input) throws InterruptedException {
        // Polls up to 200 × 50 ms, about 10 seconds, for any showing dialog.
        for (int tries = 0; tries < 200; tries++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Assumes the dialog was built by JOptionPane, whose pane is the content
                    // pane's first child.
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    String message = String.valueOf(pane.getMessage());
                    // The message is read first, because setting the value closes the dialog. Both
                    // setters run on the event thread, and the input is set before the value so
                    // the pane returns it; the loop below waits until the dialog is hidden so a
                    // later call cannot answer it twice.
                    SwingUtilities.invokeLater(() -> {
                        if (input != null) pane.setInputValue(input);
                        pane.setValue(value);
                    });
                    while (w.isShowing()) Thread.sleep(20);
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /** Answers the dialog that action opens, on another thread; returns its message. */
    static String answering(Object value, Runnable action) throws Exception {
        final String[] message = new String[1];
        // Started before the action, because the action may block until its modal dialog is
        // answered. An AssertionError from answer ends this thread only, leaving the message null.
        Thread answerer = new Thread(() -> {
            try { message[0] = answer(value, null); } catch (InterruptedException e) { }
        });
        answerer.start();
        action.run();
        answerer.join(10000);
        return message[0];
    }

    @Test
    public void loadShowsSnapshotWithSavedLayoutAndCustomNodes() throws Exception {
        Files.write(Paths.get(Main.mapFile), ("x\nnode;192.0.2.2;40.0;60.0;image/default.png\ncustom;700.0;500.0;image/default.png;Printer\n").getBytes());
        CanvasInteraction.loadHistory(Main.historyEntries, 0);
        // Entry 0 has no server4, so its nodes plus the one custom node make four.
        assertEquals(4, Main.nodeLayer.getChildrenCount());
        assertNull(node("server4"));
        PNode access2 = node("access-2");
        assertEquals(40.0, access2.getFullBoundsReference().getX(), 0.01);
        assertEquals("custom", node("Printer").getAttribute("custom"));
        // A node's labels are kept in its text attribute but drawn on the highlight layer, not as
        // its children.
        PText label = (PText) ((ArrayList) access2.getAttribute("text")).get(0);
        assertTrue(Main.highlightLayer.getChildrenReference().contains(label));
        assertEquals(2, Main.edgeLayer.getChildrenCount());
        PPath link = (PPath) Main.edgeLayer.getChild(0);
        assertEquals("core1 Gi0/1 - access-2 Fa0/24", link.getAttribute("tooltip"));
        // A link's path ends at the centre of its second node, so moving that node must redraw the
        // path.
        assertEquals(center(access2), link.getPathReference().getCurrentPoint());
        String[][] rows = (String[][]) ((ArrayList) node("core1").getAttribute("interfInformation")).get(0);
        // Each interface row keeps its address with prefix in column 6.
        assertEquals("192.0.2.129/25", rows[0][6]);
    }

    @Test
    public void loadWithoutHistoryShowsOnlyCustomNodes() throws Exception {
        Files.write(Paths.get(Main.mapFile), ("x\ncustom;10.0;20.0;image/default.png;Printer\n").getBytes());
        // Index -1 with an empty list still loads the custom nodes from the map file.
        CanvasInteraction.loadHistory(new ArrayList(), -1);
        assertEquals(1, Main.nodeLayer.getChildrenCount());
        // A missing history file gives an empty list rather than an error.
        assertTrue(CanvasInteraction.readHistory("missing-history").isEmpty());
    }

    @Test
    public void draggingNodeCarriesLabelAndLinksAndSaveKeepsIt() throws Exception {
        PNode access2 = node("access-2");
        PText label = (PText) ((ArrayList) access2.getAttribute("text")).get(0);
        Point2D from = center(access2);
        double labelX = label.getFullBoundsReference().getX();
        // Moving onto the node first lets the canvas pick it under the pointer before the press.
        mouse(MouseEvent.MOUSE_MOVED, from.getX(), from.getY(), MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_PRESSED, from.getX(), from.getY(), MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, from.getX() + 25, from.getY() + 15, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, from.getX() + 50, from.getY() + 30, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, from.getX() + 50, from.getY() + 30, MouseEvent.BUTTON1);
        // The two drag steps add up to +50, +30, so the centre's x must be exactly 50 to the
        // right.
        assertEquals(from.getX() + 50, center(access2).getX(), 0.01);
        assertEquals(labelX + 50, label.getFullBoundsReference().getX(), 0.01);
        PPath link = (PPath) ((ArrayList) access2.getAttribute("edges")).get(0);
        assertEquals(center(access2), link.getPathReference().getCurrentPoint());
        assertTrue(Main.modified);
        assertTrue(ToolbarPanel.saveButton.isEnabled());

        // Saving must rewrite the layout and keep the trial line at the top as it was.
        String trialLine = CanvasInteraction.readMapHash(Main.mapFile);
        ToolbarPanel.saveButton.doClick();
        assertFalse(Main.modified);
        assertFalse(ToolbarPanel.saveButton.isEnabled());
        assertEquals(trialLine, CanvasInteraction.readMapHash(Main.mapFile));
        CanvasInteraction.loadHistory(Main.historyEntries, 1);
        assertEquals(from.getX() + 50, center(node("access-2")).getX(), 0.01);
    }

    @Test
    public void clickingNodeZoomsToItAndItsMenuOpensAndClosesTelnet() throws Exception {
        PNode server4 = node("server4");
        // A left click animates the camera to fit the node; the sleep waits for that animation to
        // end.
        click(center(server4), MouseEvent.BUTTON1);
        Thread.sleep(700);
        assertTrue(Main.camera.getViewBounds().contains(server4.getFullBoundsReference()));
        assertFalse(Main.camera.getViewBounds().contains(center(node("core1"))));
        CanvasInteraction.onReset();
        Thread.sleep(700);
        // After the reset the camera is no longer identity, so the view point is turned into
        // canvas coordinates before clicking.
        click(Main.camera.viewToLocal(center(node("core1"))), MouseEvent.BUTTON3);
        assertTrue(Main.routeMenu.isVisible());
        ((JMenuItem) Main.routeMenu.getComponent(0)).doClick();
        assertEquals("127.0.0.1", AppLauncher.frame.getTitle());
        assertTrue(AppLauncher.frame.isShowing());
        ((JMenuItem) Main.routeMenu.getComponent(1)).doClick();
        assertFalse(AppLauncher.frame.isDisplayable());
    }

    @Test
    public void addNodePutsUnknownNodeUnderPointerAndFindStillWorks() throws Exception {
        // The move records the pointer position, where the added node is placed.
        mouse(MouseEvent.MOUSE_MOVED, 700, 500, MouseEvent.NOBUTTON);
        ((JMenuItem) Main.canvasMenu.getComponent(0)).doClick();
        PNode added = node("Unknown node");
        // With the pointer at (700, 500), the node's left edge lands at x = 700.
        assertEquals(700, added.getFullBoundsReference().getX(), 0.01);
        assertTrue(ToolbarPanel.saveButton.isEnabled());
        // Saved and reloaded, the added node comes back as a custom node.
        CanvasInteraction.saveMap(Main.mapFile);
        CanvasInteraction.loadHistory(Main.historyEntries, 1);
        assertEquals("custom", node("Unknown node").getAttribute("custom"));
        find("127.0.0.1", false);
        assertFalse(FindNodePanel.frame.isDisplayable());
        Thread.sleep(700);
        assertTrue(Main.camera.getViewBounds().contains(center(node("core1"))));
    }

    /** Runs Find node for the address; returns the message it shows when one is expected. */
    static String find(String address, boolean dialog) throws Exception {
        FindNodePanel.showWindow();
        ((FindNodePanel) FindNodePanel.frame.getContentPane()).ipField.setText(address);
        Runnable ok = () -> click(FindNodePanel.frame.getContentPane(), "Ok");
        // Without a dialog, Ok is clicked directly; otherwise answering clicks it and answers the
        // message box that appears.
        if (!dialog) {
            ok.run();
            return null;
        }
        return answering(JOptionPane.OK_OPTION, ok);
    }

    @Test
    public void findNodeByInterfaceAndClientAddressOrSaysNotFound() throws Exception {
        find("192.0.2.129", false);
        Thread.sleep(700);
        assertTrue(Main.camera.getViewBounds().contains(center(node("core1"))));
        assertFalse(FindNodePanel.frame.isDisplayable());
        // A client address is reported by its node's address and port instead of being zoomed to.
        String message = find("198.51.100.50", true);
        assertTrue(message, message.contains("Node: 192.0.2.2") && message.endsWith("Port: Fa0/1"));
        assertEquals("Ip address: 203.0.113.9 not found !!!", find("203.0.113.9", true));
    }

    @Test
    public void historyStepsAndComboLoadEachEntry() {
        HistoryCombo combo = new HistoryCombo();
        // Index 1 is already the last entry, so Next keeps it.
        combo.nextButton.doClick();
        assertEquals(1, HistoryCombo.currentIndex);
        combo.previousButton.doClick();
        assertEquals(0, HistoryCombo.currentIndex);
        assertNull(node("server4"));
        // Previous at index 0 stays at 0, and the combo selection below loads its entry and sets
        // the index.
        combo.previousButton.doClick();
        assertEquals(0, HistoryCombo.currentIndex);
        combo.dateCombo.setSelectedIndex(1);
        assertNotNull(node("server4"));
        assertEquals(1, HistoryCombo.currentIndex);
    }

    @Test
    public void historyControlsAreDisabledWithoutHistory() {
        Main.historyEntries = new ArrayList();
        // With no history entries the Next button starts disabled.
        assertFalse(new HistoryCombo().nextButton.isEnabled());
    }

    @Test
    public void resetViewShowsWholeMapAndZoomStepsReturn() throws Exception {
        // Zooming in four times first makes sure the reset has to change the view.
        Main.camera.scaleViewAboutPoint(4, 0, 0);
        ((JMenuItem) Main.canvasMenu.getComponent(1)).doClick();
        Thread.sleep(800);
        assertTrue(Main.camera.getViewBounds().contains(Main.nodeLayer.getFullBoundsReference()));
        double scale = Main.camera.getViewScale();
        click(Main.toolbarPanel, "Zoom in");
        // Zoom in multiplies the current scale by 1.25; from 0.8 it stores 1.0 in zoomScale.
        assertEquals(scale * 1.25, Main.zoomScale, 1e-9);
        click(Main.toolbarPanel, "Zoom out");
        // Zoom out divides by the same factor, so the camera returns to the scale before zooming
        // in.
        assertEquals(scale, Main.camera.getViewScale(), 1e-9);
    }

    static List<String> fields(Window w) {
        List<String> texts = new ArrayList<String>();
        // Texts are trimmed and kept in component order, which the link tests rely on.
        for (JTextField f : find(w, JTextField.class, new ArrayList<JTextField>())) texts.add(f.getText().trim());
        return texts;
    }

    @Test
    public void linkPropertiesShowSpeedModeAndVlansAndClearThem() {
        // Selecting a link rather than a node makes refresh open the link properties window.
        Main.selectedNode = (PNode) ((ArrayList) node("access-2").getAttribute("edges")).get(0);
        NodeDetailsPanel.refresh();
        Window first = window("Get link properties");
        // speed, mode, untagged, tagged
        assertEquals(List.of("10000", "full", "10", "20"), fields(first));
        first.dispose();
        Main.selectedNode = (PNode) ((ArrayList) node("access3").getAttribute("edges")).get(0);
        NodeDetailsPanel.refresh();
        Window second = window("Get link properties");
        // This link has a speed of 100 and no VLANs, so both VLAN fields are empty.
        assertEquals(List.of("100", "full", "", ""), fields(second));
        second.dispose();
    }

    @Test
    public void nodeDetailsListInterfacesInFourReadOnlyColumns() {
        Main.selectedNode = node("core1");
        NodeDetailsPanel.refresh();
        // The table shows four columns: name in column 0 and address in column 3.
        JTable table = ((NodeDetailsPanel) NodeDetailsPanel.frame.getContentPane()).interfaceTable;
        assertEquals("core1 127.0.0.1", NodeDetailsPanel.frame.getTitle());
        assertEquals(4, table.getColumnCount());
        assertEquals("Gi0/1", table.getValueAt(0, 0));
        assertEquals("192.0.2.129/25", table.getValueAt(0, 3));
        // Cells cannot be edited, so the details view is read-only.
        assertFalse(table.isCellEditable(0, 3));
        click(NodeDetailsPanel.frame.getContentPane(), "Close");
        assertFalse(NodeDetailsPanel.frame.isDisplayable());
    }
}
