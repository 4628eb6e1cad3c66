package com.briberia.icontrol.web.vnc;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A VNC client in a panel: it connects to the server named by its parameters (name/value pairs
 * HOST, PORT, PASSWORD), shows the server's screen and sends it the mouse and keys. It speaks
 * RFB 3.3 to 3.8 with no or VNC password security, and raw and copy-rectangle encodings.
 */
public class VncViewer extends JPanel implements Runnable, MouseListener, MouseMotionListener, KeyListener {

	private static final Logger log = Logger.getLogger(VncViewer.class);

	private String host;
	private int port;
	private String password;

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private Thread thread;
	private volatile boolean running;
	private BufferedImage screen;
	private String desktopName;
	private int buttonMask;
	/** The error that ended the connection, or null. */
	private volatile Exception failure;

	public VncViewer(String[] parameters, boolean inAnApplet, boolean inSeparateFrame) {
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			String name = parameters[i];
			String value = parameters[i + 1];
			if ("HOST".equalsIgnoreCase(name)) {
				host = value;
			} else if ("PORT".equalsIgnoreCase(name)) {
				port = Integer.parseInt(value.trim());
			} else if ("PASSWORD".equalsIgnoreCase(name)) {
				password = value;
			}
		}
		if (host == null) {
			throw new IllegalArgumentException("HOST parameter missing");
		}
		if (port == 0) {
			port = 5900;
		}
		setFocusable(true);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/** Starts the connection on a thread of its own. */
	public void init() {
		running = true;
		thread = new Thread(this, "VncViewer " + host + ":" + port);
		thread.setDaemon(true);
		thread.start();
	}

	/** Ends the connection. */
	public void destroy() {
		running = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			log.debug("destroy", e);
		}
	}

	public String getDesktopName() {
		return desktopName;
	}

	public Exception getFailure() {
		return failure;
	}

	/** A copy of the server's screen as last received, or null before the first one. */
	public synchronized BufferedImage getScreen() {
		if (screen == null) {
			return null;
		}
		BufferedImage copy = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
		copy.getGraphics().drawImage(screen, 0, 0, null);
		return copy;
	}

	public void run() {
		try {
			socket = new Socket(host, port);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			handshake();
			requestUpdate(false);
			while (running) {
				readServerMessage();
			}
		} catch (Exception e) {
			if (running) {
				failure = e;
				log.error("run - VNC connection to " + host + ":" + port + " ended", e);
				repaint();
			}
		} finally {
			destroy();
		}
	}

	private void handshake() throws Exception {
		byte[] version = new byte[12];
		in.readFully(version);
		String v = new String(version, "US-ASCII");
		if (!v.startsWith("RFB ")) {
			throw new IOException("not a VNC server: " + v.trim());
		}
		int minor = Integer.parseInt(v.substring(8, 11));
		minor = minor >= 8 ? 8 : (minor >= 7 ? 7 : 3);
		out.write(("RFB 003.00" + minor + "\n").getBytes("US-ASCII"));
		int security;
		if (minor == 3) {
			security = in.readInt();
			if (security == 0) {
				throw new IOException("server refused: " + readString());
			}
		} else {
			int n = in.readUnsignedByte();
			if (n == 0) {
				throw new IOException("server refused: " + readString());
			}
			byte[] types = new byte[n];
			in.readFully(types);
			security = 0;
			for (int i = 0; i < n; i++) {
				if (types[i] == 1 && security == 0) {
					security = 1;
				} else if (types[i] == 2 && password != null) {
					security = 2;
				}
			}
			if (security == 0) {
				security = types[0] == 2 ? 2 : types[0];
			}
			out.writeByte(security);
		}
		if (security == 2) {
			byte[] challenge = new byte[16];
			in.readFully(challenge);
			out.write(encryptChallenge(challenge, password == null ? "" : password));
		} else if (security != 1) {
			throw new IOException("unsupported VNC security type " + security);
		}
		if (security == 2 || minor == 8) {
			int result = in.readInt();
			if (result != 0) {
				throw new IOException("VNC authentication failed" + (minor == 8 ? ": " + readString() : ""));
			}
		}
		out.writeByte(1); // ClientInit: share the desktop
		int width = in.readUnsignedShort();
		int height = in.readUnsignedShort();
		in.readFully(new byte[16]); // the server's pixel format: ours is set below
		desktopName = readString();
		synchronized (this) {
			screen = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		}
		// SetPixelFormat: 32 bits, depth 24, little endian, true colour, 8 bits a channel
		out.write(new byte[] { 0, 0, 0, 0, 32, 24, 0, 1, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 16, 8, 0, 0, 0, 0 });
		// SetEncodings: copy rectangle (1), raw (0)
		out.write(new byte[] { 2, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 0 });
		out.flush();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				revalidate();
				repaint();
			}
		});
	}

	/** The VNC password scheme: DES over the challenge, with the bits of each key byte reversed. */
	static byte[] encryptChallenge(byte[] challenge, String password) throws Exception {
		byte[] key = new byte[8];
		byte[] pw = password.getBytes("ISO-8859-1");
		for (int i = 0; i < 8 && i < pw.length; i++) {
			key[i] = (byte) (Integer.reverse(pw[i] & 0xFF) >>> 24);
		}
		Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
		return des.doFinal(challenge);
	}

	private String readString() throws IOException {
		int length = in.readInt();
		byte[] text = new byte[length];
		in.readFully(text);
		return new String(text, "ISO-8859-1");
	}

	private void readServerMessage() throws IOException {
		int type = in.readUnsignedByte();
		switch (type) {
		case 0: // FramebufferUpdate
			in.readUnsignedByte();
			int rects = in.readUnsignedShort();
			for (int r = 0; r < rects; r++) {
				readRectangle();
			}
			repaint();
			requestUpdate(true);
			break;
		case 1: // SetColourMapEntries: not used with true colour
			in.readUnsignedByte();
			in.readUnsignedShort();
			int colours = in.readUnsignedShort();
			in.readFully(new byte[colours * 6]);
			break;
		case 2: // Bell
			break;
		case 3: // ServerCutText
			in.readFully(new byte[3]);
			readString();
			break;
		default:
			throw new IOException("unknown VNC server message " + type);
		}
	}

	private void readRectangle() throws IOException {
		int x = in.readUnsignedShort();
		int y = in.readUnsignedShort();
		int w = in.readUnsignedShort();
		int h = in.readUnsignedShort();
		int encoding = in.readInt();
		if (encoding == 0) {
			byte[] pixels = new byte[w * h * 4];
			in.readFully(pixels);
			int[] rgb = new int[w * h];
			for (int i = 0; i < rgb.length; i++) {
				rgb[i] = ((pixels[4 * i + 2] & 0xFF) << 16) | ((pixels[4 * i + 1] & 0xFF) << 8) | (pixels[4 * i] & 0xFF);
			}
			synchronized (this) {
				screen.setRGB(x, y, w, h, rgb, 0, w);
			}
		} else if (encoding == 1) {
			int srcX = in.readUnsignedShort();
			int srcY = in.readUnsignedShort();
			synchronized (this) {
				int[] rgb = screen.getRGB(srcX, srcY, w, h, null, 0, w);
				screen.setRGB(x, y, w, h, rgb, 0, w);
			}
		} else if (encoding == -223) {
			// DesktopSize
			synchronized (this) {
				screen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			}
		} else {
			throw new IOException("unsupported VNC encoding " + encoding);
		}
	}

	private synchronized void requestUpdate(boolean incremental) throws IOException {
		out.writeByte(3);
		out.writeByte(incremental ? 1 : 0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(screen.getWidth());
		out.writeShort(screen.getHeight());
		out.flush();
	}

	private void sendPointer(MouseEvent e) {
		if (out == null || screen == null) {
			return;
		}
		try {
			synchronized (this) {
				out.writeByte(5);
				out.writeByte(buttonMask);
				out.writeShort(Math.max(0, Math.min(e.getX(), screen.getWidth() - 1)));
				out.writeShort(Math.max(0, Math.min(e.getY(), screen.getHeight() - 1)));
				out.flush();
			}
		} catch (IOException ex) {
			log.debug("sendPointer", ex);
		}
	}

	private void sendKey(KeyEvent e, boolean down) {
		if (out == null) {
			return;
		}
		int keysym = keysym(e);
		if (keysym == 0) {
			return;
		}
		try {
			synchronized (this) {
				out.writeByte(4);
				out.writeByte(down ? 1 : 0);
				out.writeShort(0);
				out.writeInt(keysym);
				out.flush();
			}
		} catch (IOException ex) {
			log.debug("sendKey", ex);
		}
	}

	/** The X keysym of a key: Latin-1 characters are their own, the others from a small table. */
	static int keysym(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_BACK_SPACE: return 0xff08;
		case KeyEvent.VK_TAB: return 0xff09;
		case KeyEvent.VK_ENTER: return 0xff0d;
		case KeyEvent.VK_ESCAPE: return 0xff1b;
		case KeyEvent.VK_DELETE: return 0xffff;
		case KeyEvent.VK_HOME: return 0xff50;
		case KeyEvent.VK_LEFT: return 0xff51;
		case KeyEvent.VK_UP: return 0xff52;
		case KeyEvent.VK_RIGHT: return 0xff53;
		case KeyEvent.VK_DOWN: return 0xff54;
		case KeyEvent.VK_PAGE_UP: return 0xff55;
		case KeyEvent.VK_PAGE_DOWN: return 0xff56;
		case KeyEvent.VK_END: return 0xff57;
		case KeyEvent.VK_SHIFT: return 0xffe1;
		case KeyEvent.VK_CONTROL: return 0xffe3;
		case KeyEvent.VK_ALT: return 0xffe9;
		default:
			if (e.getKeyCode() >= KeyEvent.VK_F1 && e.getKeyCode() <= KeyEvent.VK_F12) {
				return 0xffbe + e.getKeyCode() - KeyEvent.VK_F1;
			}
			char c = e.getKeyChar();
			return c != KeyEvent.CHAR_UNDEFINED && c >= 32 && c <= 255 ? c : 0;
		}
	}

	public Dimension getPreferredSize() {
		BufferedImage s = screen;
		return s == null ? new Dimension(320, 240) : new Dimension(s.getWidth(), s.getHeight());
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		synchronized (this) {
			if (screen != null) {
				g.drawImage(screen, 0, 0, null);
			}
		}
		if (failure != null) {
			g.drawString("VNC: " + failure.getMessage(), 10, 20);
		}
	}

	public void mousePressed(MouseEvent e) {
		requestFocus();
		buttonMask |= mask(e);
		sendPointer(e);
	}

	public void mouseReleased(MouseEvent e) {
		buttonMask &= ~mask(e);
		sendPointer(e);
	}

	private static int mask(MouseEvent e) {
		return e.getButton() == MouseEvent.BUTTON1 ? 1 : (e.getButton() == MouseEvent.BUTTON2 ? 2 : (e.getButton() == MouseEvent.BUTTON3 ? 4 : 0));
	}

	public void mouseMoved(MouseEvent e) {
		sendPointer(e);
	}

	public void mouseDragged(MouseEvent e) {
		sendPointer(e);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		sendKey(e, true);
	}

	public void keyReleased(KeyEvent e) {
		sendKey(e, false);
	}

	public void keyTyped(KeyEvent e) {
	}
}
