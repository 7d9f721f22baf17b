package Dorrator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The telnet connection of a session: reads on its own thread, answers the option requests and
 * passes the data to the session's output. It takes the server's echo and suppress-go-ahead, and
 * offers window size and terminal type "vt100"; every other option is refused.
 */
final class ConnectionManager implements Runnable {

	private static final int IAC = 255;
	private static final int DONT = 254;
	private static final int DO = 253;
	private static final int WONT = 252;
	private static final int WILL = 251;
	private static final int SB = 250;
	private static final int SE = 240;
	private static final int ECHO = 1;
	private static final int SUPPRESS_GO_AHEAD = 3;
	private static final int TERMINAL_TYPE = 24;
	private static final int WINDOW_SIZE = 31;

	private TermInput session;
	private LineSender sender;
	private String host;
	private int port;
	private Socket socket;
	private OutputStream out;
	private boolean closed;
	// The command being read: 0 for data, IAC, an option verb, SB, or SE for IAC within SB.
	private int command;
	private StringBuffer subnegotiation = new StringBuffer();
	/**
	 * Options in force, indexed by option code: those the server does, and those this side does.
	 */
	private boolean[] remote = new boolean[256];
	/**
	 * Both arrays have 256 entries, so any option byte from 0 to 255 can index them.
	 */
	private boolean[] local = new boolean[256];

	ConnectionManager(TermInput session) {
		this.session = session;
		this.sender = new LineSender(session.output);
		session.connection = this;
	}

	/**
	 * Returns at once; the connection is made on the reader thread.
	 */
	final void connect(String host, int port) {
		this.host = host;
		this.port = port;
		new Thread(this, "Telnet " + host).start();
	}

	@Override
	public final void run() {
		this.sender.writeLine("Connecting to " + this.host + " port " + this.port + "...");
		try {
			this.socket = new Socket(this.host, this.port);
			this.out = this.socket.getOutputStream();
			InputStream in = this.socket.getInputStream();
			// This is set before the offer, so the server's DO is not answered with a second WILL,
			// only with the size.
			this.local[WINDOW_SIZE] = true;
			send(IAC, WILL, WINDOW_SIZE);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) >= 0) {
				for (int i = 0; i < length; i++) {
					// The mask turns the signed byte into 0 to 255, so IAC compares equal to 255.
					receive(buffer[i] & 255);
				}
			}
			this.sender.writeLine("Connection closed.");
		} catch (IOException e) {
			if (!this.closed) {
				this.sender.writeLine("Connection failed: " + e.getMessage());
				LineSender.printException(e);
			}
		}
	}

	/**
	 * Data bytes go to the session's output; commands are answered and dropped.
	 */
	private void receive(int b) throws IOException {
		if (this.command == 0) {
			if (b == IAC) {
				this.command = IAC;
			} else {
				this.session.output.writeChar((char)b);
			}
		} else if (this.command == IAC) {
			// After IAC, only WILL to DONT or SB starts a command. IAC IAC is a data byte 255, and
			// any other byte is dropped.
			this.command = b >= WILL && b <= DONT || b == SB ? b : 0;
			if (b == IAC) {
				this.session.output.writeChar((char)b);
			} else if (b == SB) {
				this.subnegotiation.setLength(0);
			}
		} else if (this.command == SB) {
			if (b == IAC) {
				this.command = SE;
			} else {
				this.subnegotiation.append((char)b);
			}
		} else if (this.command == SE) {
			// Inside SB, IAC IAC is a doubled 255 that stays in the payload; IAC followed by any
			// other byte ends the subnegotiation.
			this.command = b == IAC ? SB : 0;
			if (b == IAC) {
				this.subnegotiation.append((char)b);
			} else if (this.subnegotiation.toString().equals("\030\001")) {
				// TERMINAL-TYPE SEND is answered with IS "vt100"
				send(IAC, SB, TERMINAL_TYPE, 0, 'v', 't', '1', '0', '0', IAC, SE);
			}
		} else {
			int verb = this.command;
			this.command = 0;
			answer(verb, b);
		}
	}

	private void answer(int verb, int option) throws IOException {
		if (verb == WILL && (option == ECHO || option == SUPPRESS_GO_AHEAD)) {
			// Replying only on a change means a repeated WILL gets no second DO, so the two sides
			// never loop.
			if (!this.remote[option]) {
				this.remote[option] = true;
				send(IAC, DO, option);
			}
		} else if (verb == WILL) {
			send(IAC, DONT, option);
		} else if (verb == WONT && this.remote[option]) {
			this.remote[option] = false;
			send(IAC, DONT, option);
		} else if (verb == DO && (option == WINDOW_SIZE || option == TERMINAL_TYPE)) {
			if (!this.local[option]) {
				this.local[option] = true;
				send(IAC, WILL, option);
			}
			if (option == WINDOW_SIZE) {
				resize(this.session.terminal.getColumns(), this.session.terminal.getRows());
			}
		} else if (verb == DO) {
			send(IAC, WONT, option);
		} else if (verb == DONT && this.local[option]) {
			this.local[option] = false;
			send(IAC, WONT, option);
		}
	}

	/**
	 * Synchronized because the typing thread and the reader thread both send; this keeps each
	 * sequence whole.
	 */
	private synchronized void send(int... bytes) throws IOException {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = (byte)bytes[i];
		}
		this.out.write(data);
	}

	/**
	 * Sends the window size once the server has agreed to it, in one write, as servers may not
	 * take a subnegotiation split over several reads.
	 */
	final void resize(int columns, int rows) {
		if (this.out == null || !this.local[WINDOW_SIZE]) {
			return;
		}
		try {
			// For example, 80 columns and 24 rows send 0, 80, 0, 24.
			send(IAC, SB, WINDOW_SIZE, columns >> 8, columns & 255, rows >> 8, rows & 255, IAC, SE);
		} catch (IOException e) {
			LineSender.printException(e);
		}
	}

	/**
	 * Sends a typed character; IAC is doubled and CR is followed by NUL as telnet wants.
	 */
	final void sendChar(char c) {
		// Characters typed before the socket is open are dropped.
		if (this.out == null) {
			return;
		}
		try {
			if (c == IAC || c == '\r') {
				// CR is sent as CR NUL, and 255 as 255 255.
				send(c, c == IAC ? IAC : 0);
			} else {
				send(c);
			}
		} catch (IOException e) {
			LineSender.printException(e);
		}
	}

	/**
	 * Closes the socket, which ends the reader thread without a report.
	 */
	final void close() {
		// This is set before the socket closes, so run does not report the resulting IOException.
		this.closed = true;
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
			LineSender.printException(e);
		}
	}
}
