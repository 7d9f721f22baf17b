/*
 * Main window of the map viewer, built on Piccolo's PFrame. initialize reads "key = value"
 * settings from neb.cfg, sets the canvas color, and runs the trial or licence check through
 * CanvasInteraction and LicenceChecker. It then builds the AWT menu bar and the Swing toolbar,
 * creates CanvasInteraction, and loads the saved history into a HistoryCombo. Most state is held
 * in public static fields that other classes of the package read and write, so it is shared by all
 * code rather than kept per window. action handles the menu items, and main creates the frame and
 * attaches a WindowCloser.
 */
package Dorrator;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolox.PFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

public class Main extends PFrame {
    public static int width = 1024;
    public static int height = 2048;

    /**
     * Scene layers, camera and canvas shared with the other classes; canvas and camera are
     * assigned in initialize and are null before it runs.
     */
    public static PLayer nodeLayer, edgeLayer, labelLayer, highlightLayer, overlayLayer, selectionLayer;
    public static PCamera camera;
    public static PCanvas canvas;

    public static PPath routePath, pathOverlay, hoverPath, selectPath;
    public static double zoomScale;

    public static PImage addedNode;
    public static JPopupMenu nodeMenu, linkMenu, canvasMenu, portMenu, vlanMenu, routeMenu, labelMenu, toolMenu, mapMenu;
    public static PNode selectedNode;

    // flag to indicate that map has been modified
    public static boolean modified = false;

    //files
    private static String imageDir = "image/";
    public static String defaultImagePath = imageDir + "default.png";
    public static boolean verbose = false;
    public static String mapFile = "neb.map"; // name of map file = "map_file" in the configuration file
    public static String historyFile = "history"; // name of history file = "history_map" in the configuration file
    public static String canvasColor = "255,255,255"; // color of map-viewer panel

public static String licenceFile = "licence.key"; // licence file name
public static int trialDays = 60; // trial days

    /**
     * Filled in initialize from historyFile; its last index becomes the combo's current index.
     */
    public static ArrayList historyEntries;
    public static ArrayList pendingEntries = new ArrayList();

    public static JPopupMenu contextMenu = new JPopupMenu();
    public static JPopupMenu dragMenu = new JPopupMenu();
    public static ToolbarPanel toolbarPanel = new ToolbarPanel();

    public  Main() {
        this(null);
    }

    private Main(PCanvas canvas) {
        // The false argument requests a normal window rather than full-screen mode.
        super("NEB map viewer", false, null);
        URL regURL = Main.class.getResource("/Dorrator/images/center.png");
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(regURL));
    }

    @Override
    public void beforeInitialize() {
        // Opens the window maximized in both directions.
        setExtendedState(MAXIMIZED_BOTH);
    }

    @Override
    public void initialize() {
        // Read by relative name from the working directory; if the file is missing, a message is
        // printed and the defaults above are kept.
        String cnfFileName = "neb.cfg"; // name of configuration file
        BufferedReader input;
        String[] confstr = null;
        try {
            input = new BufferedReader( new FileReader(cnfFileName) );
            try {
                String oneLine;
                // reads until readLine() returns null at the end of the file
                while ( true ) {
                    // At end of file readLine returns null and toString throws
                    // NullPointerException, which ends the loop; finally closes the reader.
                    oneLine = input.readLine().toString();
                    // Lines look like "key = value"; a line without '=' or with nothing after it
                    // is skipped, like blank lines and '#' comments.
                    confstr = oneLine.split("=");
                    confstr[0] = confstr[0].trim();
                    if (confstr.length > 1 && !confstr[0].trim().equalsIgnoreCase("")) {
                        if ( !(confstr[0].trim().substring(0,1).equalsIgnoreCase("#")) ) {
                            confstr[1] = confstr[1].trim();
                            // Keys match regardless of case, and a later line overrides an earlier
                            // one. Splitting on every "=" cuts a value at any further "=":
                            // "map_file = a=b" sets mapFile to "a".
                            if ( confstr[0].equalsIgnoreCase("map_file") ) mapFile = confstr[1].trim();
                            if ( confstr[0].equalsIgnoreCase("history_map") ) historyFile = confstr[1].trim();
                            if ( confstr[0].equalsIgnoreCase("canvas_color") ) canvasColor = confstr[1].trim();
                        }
                    }
                 }
            } catch (NullPointerException NullEx) {
            } finally {
                input.close();
            }
        }  catch (FileNotFoundException ex) {
            System.out.println("File " + cnfFileName + " not found !");
        } catch (IOException ex) {
            System.out.println("Error read from file : " + cnfFileName);
        }

        String[] rgb = canvasColor.split("\\s*,\\s*");
        // Expects "r,g,b", e.g. "255,255,255" or "255, 255, 255"; any other count keeps the default
        // background, non-numbers throw.
        if (rgb.length == 3)
            getCanvas().setBackground(
                new Color(Integer.parseInt(rgb[0]),
                Integer.parseInt(rgb[1]),
                Integer.parseInt(rgb[2])));

        // Without an installed licence, the title marks a trial version and the trial day is
        // derived from a hash line read from the map file; with a licence, the plain title is
        // used.
        boolean day_key_installed = CanvasInteraction.isLicenceInstalled(licenceFile);
        if (day_key_installed == false){ // no licence installed: trial mode
            getFrames()[0].setTitle("NEB map viewer trial version !!!");
            // A null result leads to initMapFile creating the map file, and no dialog is shown.
            String content_map = CanvasInteraction.readMapHash(mapFile);
            if ( content_map != null) { //file map is exist
                String current_hash = content_map;
                int registerDialogue;
                // The line must look like ":hash#token:"; the token after "#" is decoded, and the
                // result must read "start_time=" followed by milliseconds. Any mismatch sets
                // registerDialogue to -1, which leads to the expired dialog.
                boolean matched = current_hash.matches("^:hash#\\S+:$");
                if (matched == true) {
                    String hash[] = current_hash.split(":");
                    String hashs[] = hash[1].split("#");
                    LicenceChecker lcLicenceChecker = new LicenceChecker("LICENCE_KEY_PLACEHOLDER");
                    String validString = lcLicenceChecker.decode(hashs[1]);
                    if (validString != null) {
                        boolean stim = validString.matches("start_time=\\S+");
                        if (stim == true) {
                            long current_time = System.currentTimeMillis();
                            String tempstr[] = validString.split("=");
                            long imp_time = Long.parseLong(tempstr[1]);
                            // With trialDays 60 the limit is 60 × 86,400,000 = 5,184,000,000 ms.
                            // The day index uses long division, so 3.5 elapsed days give 3, shown
                            // as "day 4"; at or past the limit the result is -1.
                            if ( (current_time - imp_time) < (trialDays * 60.0 * 60.0 * 24.0 * 1000.0) ) {
                                registerDialogue = (int)Math.ceil((current_time - Long.parseLong(tempstr[1])) / (86400 * 1000));
                            } else {
                                registerDialogue = -1;
                            }
                        } else registerDialogue = -1;
                    } else registerDialogue = -1;
                } else registerDialogue = -1;
                ImageIcon regIcon = new ImageIcon();
                URL regURL = Main.class.getResource("/Dorrator/images/center.png");
                if (registerDialogue != -1 && registerDialogue < Main.trialDays) { // trial
                    Object regOptions[] = {"Register Now", "Later"};
                    int n = JOptionPane.showOptionDialog(null,
                        "Please note that Neb program is shareware. After a " + Main.trialDays + " day trial period you must either\n register it or remove it from your computer. " +
                        "Purchase info (phone, mail, web, etc.)\n can be found on our website:    http://www.viewer-vendor.example.\n" +
                        "                               This is day " + (registerDialogue+1) + " of a " + Main.trialDays + " day trial.\n",
                        "Please Register",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        new ImageIcon(regURL),
                        regOptions,
                        regOptions[0]);
                    // Choice 0 is "Register Now"; choosing "Later" or closing the dialog just
                    // continues starting up.
                    if (n == 0) {
                        CanvasInteraction.showRegistration();
                    }
                } else {
                    Object regOptions[] = {"Register Now", "Exit"};
                    int n = JOptionPane.showOptionDialog(null,
                        "                              Expired trial period !!!\n" +
                        "If you wish to continue to use the software, you MUST register.\n" +
                        "Purchase info (phone, mail, web, etc.) can be found on our website:\n                             http://www.viewer-vendor.example.",
                        "Please Register",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        new ImageIcon(regURL),
                        regOptions,
                        regOptions[0]);
                    // The program exits with status 1 unless the user picks "Register Now" and
                    // showRegistration returns true; closing the dialog returns -1 and also exits.
                    if (n != 0 || !(CanvasInteraction.showRegistration())) System.exit(1);
                }
            } else {
              CanvasInteraction.initMapFile(Main.mapFile);
            }
        } else {
            getFrames()[0].setTitle("NEB map viewer");
        }
        // Menu items are handled in action() by matching their label text, so a renamed item here
        // must be renamed there as well.
        MenuBar menu = new MenuBar();
        Menu file = new Menu("File");
        Menu help = new Menu("Help");
        file.add("Exit");
        help.add("About ...");
        help.add("Registration ...");
        menu.add(file);
        menu.add(help);
        setMenuBar(menu);

        Container c = this.getContentPane();
        JToolBar toolbar = new JToolBar();
        toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        toolbar.setOpaque(true);
        toolbar.setBackground(new Color(236,233,216));
        // The content pane is the canvas, which has no layout of its own.
        c.setLayout(new BorderLayout());
        c.add(toolbar,BorderLayout.NORTH);

        // The static canvas and camera are assigned before CanvasInteraction is created and before
        // the history is loaded.
        canvas = getCanvas();
        camera = canvas.getCamera();
        new CanvasInteraction();

        toolbar.add(toolbarPanel);
        toolbar.addSeparator();
        toolbar.addSeparator();
        toolbar.addSeparator();

        historyEntries = CanvasInteraction.readHistory(historyFile);
        HistoryCombo historyCombo = new HistoryCombo();
        // The last history entry becomes the current one; an empty history gives an index of -1.
        HistoryCombo.currentIndex = historyEntries.size() - 1;
        CanvasInteraction.loadHistory(historyEntries, HistoryCombo.currentIndex);
        toolbar.add(historyCombo);
        
        toolbar.addSeparator();
        setVisible(true);
    }

    /**
     * AWT 1.0 event hook. Menu items are told apart only by their label text. Exit asks about
     * saving only when modified is true, saves on answer 0 (Yes), and exits with status 0 either
     * way. Returning false leaves the event marked as not handled.
     */
    public boolean action(Event event, Object arg) {
        if (event.target instanceof MenuItem) {
            if (arg.equals("Exit")) {
                if (modified == true) {
                  int selValueInt;
                  Frame tempfr = getFrames()[0];
                  selValueInt = JOptionPane.showConfirmDialog(tempfr, "Would you like save changed ???", "Save changed ???", JOptionPane.YES_NO_OPTION);
                  if (selValueInt == 0) {
                      CanvasInteraction.saveMap(Main.mapFile);
                  }
                  System.exit(0);
                } else {
                  System.exit(0);
                }
            }
            if (arg.equals("Registration ...")) {
                CanvasInteraction.showRegistration();
            }
            if (arg.equals("About ...")) {
                URL regURL = Main.class.getResource("/Dorrator/images/center.png");
                JOptionPane.showMessageDialog(null,
                    "                             Neb program.\n" +
                    "Information about program can be found on our website:\n                    http://www.viewer-info.example.\n",
                    "About.",
                    JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(regURL));
            }
        }
        return false;
    }

    public static void main(String[] args) {
        Main main = new Main();
        // The WindowListener is added only after the constructor has returned.
        main.addWindowListener(new WindowCloser());
    }
}
