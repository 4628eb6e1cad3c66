package com.briberia.icontrol.web.vnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;

/**
 * The VNC figure of a page connects with the page's host, port and password: the viewer logs in
 * to a VNC server on this machine and shows its screen; a wrong password ends in an error.
 * The server here is a small RFB 3.8 server on loopback, with VNC password security.
 */
public class VncViewerTest {

	private static final String PASSWORD = "secret1";

	private ServerSocket server;
	private VncViewer viewer;
	private volatile boolean authenticated;

	@After
	public void tearDown() throws Exception {
		if (viewer != null) {
			viewer.destroy();
		}
		if (server != null) {
			server.close();
		}
	}

	@Test(timeout = 20000)
	public void showsTheScreenOfTheServer() throws Exception {
		startServer();
		viewer = connect(PASSWORD);
		while (viewer.getScreen() == null || viewer.getScreen().getRGB(3, 1) != 0xFFFF0000) {
			assertNull("connection failed", viewer.getFailure());
			Thread.sleep(50);
		}
		assertTrue(authenticated);
		assertEquals("test desktop", viewer.getDesktopName());
		assertEquals(4, viewer.getScreen().getWidth());
		assertEquals(2, viewer.getScreen().getHeight());
	}

	@Test(timeout = 20000)
	public void refusesAWrongPassword() throws Exception {
		startServer();
		viewer = connect("wrong");
		while (viewer.getFailure() == null) {
			Thread.sleep(50);
		}
		assertTrue(viewer.getFailure().getMessage().indexOf("authentication failed") >= 0);
		assertNull(viewer.getScreen());
	}

	private VncViewer connect(String password) {
		VncViewer v = new VncViewer(new String[] { "HOST", "127.0.0.1", "PORT", String.valueOf(server.getLocalPort()),
				"PASSWORD", password, "Show Controls", "No" }, false, false);
		v.init();
		return v;
	}

	private void startServer() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread("RFB test server") {
			public void run() {
				try {
					serve(server.accept());
				} catch (Exception e) {
					// the viewer went away
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		out.write("RFB 003.008\n".getBytes("US-ASCII"));
		in.readFully(new byte[12]);
		out.write(new byte[] { 1, 2 }); // one security type: VNC password
		assertEquals(2, in.readUnsignedByte());
		byte[] challenge = new byte[16];
		Arrays.fill(challenge, (byte) 7);
		out.write(challenge);
		byte[] response = new byte[16];
		in.readFully(response);
		authenticated = Arrays.equals(response, des(challenge, PASSWORD));
		if (!authenticated) {
			out.writeInt(1);
			byte[] reason = "Authentication failure".getBytes("US-ASCII");
			out.writeInt(reason.length);
			out.write(reason);
			out.flush();
			s.close();
			return;
		}
		out.writeInt(0);
		in.readUnsignedByte(); // ClientInit
		out.writeShort(4);
		out.writeShort(2);
		out.write(new byte[] { 32, 24, 0, 1, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 16, 8, 0, 0, 0, 0 });
		byte[] name = "test desktop".getBytes("US-ASCII");
		out.writeInt(name.length);
		out.write(name);
		out.flush();
		in.readFully(new byte[20]); // SetPixelFormat
		in.readFully(new byte[4]); // SetEncodings header
		in.readFully(new byte[4 * 2]);
		in.readFully(new byte[10]); // FramebufferUpdateRequest
		// one raw rectangle, all red (blue, green, red, unused, little endian)
		out.write(new byte[] { 0, 0, 0, 1 });
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(4);
		out.writeShort(2);
		out.writeInt(0);
		for (int i = 0; i < 8; i++) {
			out.write(new byte[] { 0, 0, (byte) 255, 0 });
		}
		out.flush();
		while (true) {
			in.readUnsignedByte(); // further requests, until the viewer closes
		}
	}

	/** The VNC password scheme, written out again: DES with each key byte's bits reversed. */
	private static byte[] des(byte[] challenge, String password) throws Exception {
		byte[] key = new byte[8];
		byte[] pw = password.getBytes("ISO-8859-1");
		for (int i = 0; i < pw.length && i < 8; i++) {
			int b = pw[i] & 0xFF;
			int r = 0;
			for (int bit = 0; bit < 8; bit++) {
				r |= ((b >> bit) & 1) << (7 - bit);
			}
			key[i] = (byte) r;
		}
		Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
		return c.doFinal(challenge);
	}
}
