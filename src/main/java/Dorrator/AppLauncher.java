/*
 * Opens a Swing window for one host's terminal and connects it. start() builds a TerminalSession,
 * binds it to a new TerminalPanel, hands it to a ConnectionManager, shows the frame titled with
 * the host and then connects. The frame and connection live in static fields, so a later start()
 * replaces them.
 */
package Dorrator;

import java.awt.Toolkit;

import javax.swing.JFrame;

public final class AppLauncher {
	
	static JFrame frame;
	private static TermInput session;
	private static TerminalPanel terminal;
	static ConnectionManager connection;
	private static String hostName;
	private static int port;

	static {
		AppLauncher.hostName = null;
		AppLauncher.port = 23;
	}

	public final void start(String host) {
		AppLauncher.session = new TerminalSession(new ProtocolHandler(), new DefaultCharRenderer());
		terminal = new TerminalPanel();
		AppLauncher.terminal.setSession(AppLauncher.session);
		AppLauncher.connection = new ConnectionManager(session);
		AppLauncher.frame = new JFrame(host);
		AppLauncher.frame.setContentPane(AppLauncher.terminal);
		AppLauncher.frame.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/Dorrator/images/center.png")));
		AppLauncher.frame.addWindowListener(new WindowCloser2(this));
		AppLauncher.frame.pack();
		AppLauncher.frame.setVisible(true);
		hostName = host;
		// Connects only after the window is visible, to the telnet port 23.
		AppLauncher.connection.connect(hostName, port);
	}
}
