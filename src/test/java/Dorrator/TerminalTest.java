/*
 * These tests check a terminal panel by feeding host characters through the session and reading
 * screen rows and attributes back. Screen and mode tests drive the interpreter directly. The
 * selection test packs a frame so cell sizes are known in pixels. Network tests run a loopback
 * server that exchanges raw bytes with ConnectionManager, and they poll the screen for what it
 * writes.
 */
package Dorrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFrame;

import org.junit.Test;

public class TerminalTest {

	/**
	 * JUnit builds a new instance for each test, so every test starts on a blank 80 by 24 screen
	 * from the config defaults.
	 */
	private final TerminalPanel terminal = new TerminalPanel();
	private final TerminalSession session = new TerminalSession(new ProtocolHandler(), new DefaultCharRenderer());

	public TerminalTest() {
		terminal.setSession(session);
	}

	/**
	 * Characters take the path host data takes: session.output is the ProtocolHandler that the
	 * TerminalSession constructor installed.
	 */
	private void feed(String s) {
		for (char c : s.toCharArray()) {
			session.output.writeChar(c);
		}
	}

	/**
	 * lineAt adds the scroll offset, and trailing blanks are stripped, so a cleared row compares
	 * equal to "".
	 */
	private String line(int row) {
		return new String(terminal.screen.lineAt(row).getChars()).stripTrailing();
	}

	private short attribute(int row, int column) {
		return terminal.screen.lineAt(row).getAttribute(column);
	}

	@Test
	public void textCursorMovesAndErase() {
		// After "\r", ESC[2C moves two columns right and x overwrites c. In "a\tb\bc", the tab
		// jumps to column 8, b lands there, backspace returns to 8 and c overwrites b.
		feed("hello world\r\nabcdef\r\033[2Cx\033[4;1Ha\tb\bc");
		assertEquals("hello world", line(0));
		assertEquals("hel", new String(new ScreenBuffer(terminal, 3, terminal.screen.lineAt(0)).getChars()));
		assertEquals("abxdef", line(1));
		assertEquals("a       c", line(3));
		// ESC[K erases from column 6 to the line end, and ESC[1K erases columns 0-3. After "xyz"
		// and two left moves the cursor is at column 1, so ESC[J keeps only x and blanks every row
		// below.
		feed("\033[1;7H\033[K\033[2;4H\033[1K\033[3;1Hxyz\033[D\033[D\033[J");
		assertEquals("hello", line(0));
		assertEquals("    ef", line(1));
		assertEquals("x", line(2));
		assertEquals("", line(3));
		feed("\033[1;3H\033[2J");
		assertEquals("", line(0));
		assertEquals("", line(1));
		// ESC[2J blanks the screen but leaves the cursor at column 2, set by ESC[1;3H.
		assertEquals(2, terminal.getCursorColumn());
	}

	@Test
	public void insertAndDeleteCharactersAndLines() {
		// ESC[2P deletes c and d and shifts the rest left. ESC[2@ then inserts two blanks, and
		// ESC[3X blanks three cells without shifting.
		feed("abcdefgh\r\033[2C\033[2P");
		assertEquals("abefgh", line(0));
		feed("\033[2@");
		assertEquals("ab  efgh", line(0));
		feed("\r\033[3X");
		assertEquals("    efgh", line(0));
		feed("\033[2;1H2\r\n3\r\n4\033[2;1H\033[L");
		assertEquals("", line(1));
		assertEquals("2", line(2));
		// Deleting two lines at row 1 moves "last" from row 23 up to row 21.
		feed("\033[24;1Hlast\033[2;1H\033[2M");
		assertEquals("3", line(1));
		assertEquals("4", line(2));
		// the lines below move up, and blank lines come in at the bottom
		assertEquals("last", line(21));
		assertEquals("", line(22));
		assertEquals("", line(23));
	}

	@Test
	public void graphicRenditionSetsColoursAndStyle() {
		// The expected values show the layout: foreground in bits 8-11, background in bits 12-15,
		// bold 0x01, inverse 0x04, underline 0x08. So 1;31;44 gives 0x4101, and 4;92 gives bright
		// green 10 plus underline, 0x0a08.
		feed("\033[1;31;44mA\033[7mB\033[0mC\033[4;92mD\033[1;7;41m\033[22;24;27;39;49mE");
		assertEquals(0x4101, attribute(0, 0));
		assertEquals(0x4105, attribute(0, 1));
		assertEquals(0x0700, attribute(0, 2));
		assertEquals(0x0a08, attribute(0, 3));
		assertEquals(0x0700, attribute(0, 4));
	}

	@Test
	public void lineFeedAndWrapAtTheLastRowScrollIntoTheScrollback() {
		// Twenty-four lines fill the rows exactly, so the next line feed is the first to scroll
		// into the scrollback.
		for (int i = 0; i < 24; i++) {
			feed((i > 0 ? "\r\n" : "") + "l" + i);
		}
		assertEquals(0, terminal.screen.scrollOffset);
		feed("\r\nnew");
		assertEquals(1, terminal.screen.scrollOffset);
		assertEquals("l0", new String(terminal.screen.lines[0].getChars()).trim());
		assertEquals("l1", line(0));
		assertEquals("new", line(23));
		// Eighty w's leave the cursor one column past the edge, so z wraps and scrolls a second
		// time.
		feed("\r" + "w".repeat(80) + "z");
		assertEquals(2, terminal.screen.scrollOffset);
		assertEquals("w".repeat(80), line(22));
		assertEquals("z", line(23));
		assertEquals(terminal.screen.scrollOffset, terminal.textArea.scrollOffset);
	}

	@Test
	public void scrollRegionKeepsTheRowsOutsideIt() {
		// The region is rows 5-10, screen rows 4-9. A line feed at its bottom shifts only those
		// rows: "top" is lost and the scroll offset stays 0.
		feed("\033[11;1Houtside\033[5;10r\033[5;1Htop\033[10;1Hbottom\n");
		assertEquals(0, terminal.screen.scrollOffset);
		assertEquals("bottom", line(8));
		assertEquals("", line(9));
		assertEquals("outside", line(10));
		// Reverse index at the region top pushes the region down, leaving row 10 untouched.
		feed("\033[5;1H\033M");
		assertEquals("", line(4));
		assertEquals("bottom", line(9));
		assertEquals("outside", line(10));
	}

	@Test
	public void modesSetTheKeyFlagsAndOtherSequencesAreReported() {
		// Flags 5, 27 and 0 are cursor-key application mode, keypad application mode and keyboard
		// lock.
		TerminalOptions options = ((KeyInputHandler)session.keyListener).options;
		feed("\033[?1h\033=\033[2h");
		assertTrue(options.flags[5] && options.flags[27] && options.flags[0]);
		feed("\033[?1l\033>\033[2l");
		assertFalse(options.flags[5] || options.flags[27] || options.flags[0]);
		// Unhandled sequences are reported on System.out. It is restored in finally so a failing
		// feed cannot leave it redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		System.setOut(new PrintStream(report, true));
		try {
			feed("\033]0;title\007\033[?25l\033(B");
		} finally {
			System.setOut(out);
		}
		// Carriage returns are removed so the expected text fits either line separator. ESC ( B
		// gives no report, and nothing reaches row 0.
		assertEquals("Unhandled sequence: ESC ] NUL 0 ; t i t l e ESC \\\nUnhandled sequence: ESC [ ? 2 5 l\n",
				report.toString().replace("\r", ""));
		assertEquals("", line(0));
	}

	@Test
	public void dragSelectsAndCopiesTheText() throws Exception {
		// Packing makes the text area displayable; its addNotify sets up the font metrics that
		// supply the cell sizes.
		JFrame frame = new JFrame();
		frame.setContentPane(terminal);
		frame.pack();
		try {
			feed("first line\r\nsecond line");
			int w = terminal.fontManager.cellWidth;
			int h = terminal.fontManager.cellHeight;
			// The +1 offsets put each point inside a cell. The rectangle spans columns 1-6 of rows
			// 0-1, so it copies "irst l" and "econd ".
			mouse(MouseEvent.MOUSE_PRESSED, w + 1, 1);
			mouse(MouseEvent.MOUSE_DRAGGED, 3 * w + 1, h + 1);
			mouse(MouseEvent.MOUSE_RELEASED, 6 * w + 1, h + 1);
			assertEquals("irst l\necond ", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			assertTrue(terminal.selection.containsPoint(6, 1));
			assertFalse(terminal.selection.containsPoint(7, 1));
		} finally {
			frame.dispose();
		}
	}

	/**
	 * The down mask lets mouseDragged pass isLeftMouseButton, and BUTTON1 satisfies getButton on
	 * press and release.
	 */
	private void mouse(int id, int x, int y) {
		terminal.textArea.dispatchEvent(new MouseEvent(terminal.textArea, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, then asserts so a failure shows the
	 * actual row.
	 */
	private void awaitScreen(int row, String text) throws InterruptedException {
		for (int i = 0; i < 100 && !line(row).equals(text); i++) {
			Thread.sleep(50);
		}
		assertEquals(text, line(row));
	}

	/**
	 * readFully blocks until exactly bytes.length bytes arrive. Each int is narrowed to a byte, so
	 * 255 compares as -1.
	 */
	private static void expect(InputStream in, int... bytes) throws Exception {
		byte[] data = new byte[bytes.length];
		new DataInputStream(in).readFully(data);
		byte[] expected = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			expected[i] = (byte)bytes[i];
		}
		assertArrayEquals(expected, data);
	}

	private static void send(Socket socket, int... bytes) throws Exception {
		for (int b : bytes) {
			socket.getOutputStream().write(b);
		}
	}

	@Test(timeout = 10000)
	public void connectionAnswersOptionsShowsDataAndSendsKeys() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new ConnectionManager(session).connect("127.0.0.1", server.getLocalPort());
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				// The client speaks first, before the server has sent anything.
				expect(in, 255, 251, 31);
				send(socket, 255, 253, 31, 255, 251, 1, 255, 251, 3, 255, 253, 24, 255, 250, 24, 1, 255, 240, 255, 253, 99,
						255, 251, 98, 255, 252, 1, 'h', 'i', 255, 255, '\r', '\n');
				expect(in, 255, 250, 31, 0, 80, 0, 24, 255, 240, 255, 253, 1, 255, 253, 3, 255, 251, 24, 255, 250, 24, 0, 'v',
						't', '1', '0', '0', 255, 240, 255, 252, 99, 255, 254, 98, 255, 254, 1);
				awaitScreen(1, "hi\u00ff");
				feed("\033[?1h");
				TerminalKeyListener keys = session.keyListener;
				// Each key gets both a press and a typed event, yet is sent once. With ?1h, Up
				// goes out as ESC O A, and Enter as '\r' followed by 0.
				keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
				keys.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'l'));
				keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, '\177'));
				keys.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\177'));
				keys.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n'));
				keys.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n'));
				session.handleChar('\u00ff');
				expect(in, 27, 'O', 'A', 'l', 127, '\r', 0, 255, 255);
			}
			// Leaving the try closes the socket, and the client reports the end on row 2.
			awaitScreen(2, "Connection closed.");
		}
	}

	private KeyEvent key(int id, int code, char c) {
		return new KeyEvent(terminal.textArea, id, 0, 0, code, c);
	}

	@Test(timeout = 10000)
	public void refusedConnectionIsReportedOnTheScreen() throws Exception {
		// Closing the server first leaves a free port that refuses the connection.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.close();
		new ConnectionManager(session).connect("127.0.0.1", server.getLocalPort());
		awaitScreen(1, "Connection failed: Connection refused");
	}

	@Test(timeout = 10000)
	public void closingTheWindowClosesTheConnection() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			AppLauncher.connection = new ConnectionManager(session);
			AppLauncher.connection.connect("127.0.0.1", server.getLocalPort());
			try (Socket socket = server.accept()) {
				expect(socket.getInputStream(), 255, 251, 31);
				AppLauncher.frame = new JFrame();
				// WindowCloser2 is used because WindowCloser calls System.exit. A read of -1 shows
				// the client closed its end.
				AppLauncher.frame.addWindowListener(new WindowCloser2(new AppLauncher()));
				AppLauncher.frame.pack();
				AppLauncher.frame.dispatchEvent(new WindowEvent(AppLauncher.frame, WindowEvent.WINDOW_CLOSING));
				assertEquals(-1, socket.getInputStream().read());
			}
		}
	}
}
