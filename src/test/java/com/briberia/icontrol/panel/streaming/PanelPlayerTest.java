package com.briberia.icontrol.panel.streaming;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import standin.streaming.StreamingServerStandIn;

/**
 * The preview of a stream in the streaming encoder's panel: StreamingEncoderApp encodes colour
 * stripes to MPEG-4 and sends them over RTP to this machine's loopback, and the panel's player
 * (PanelPlayer with its video viewer) receives, decodes and shows them. The viewer runs in a JVM
 * of its own (main below), as the native decoder needs the libraries that bin/streaming-native
 * builds; the tests are skipped where they can't be built or no display is there.
 */
public class PanelPlayerTest {

	private final List<Process> processes = new ArrayList<Process>();
	private File dir;
	private String classPath;
	private String libraryPath;
	private StreamingServerStandIn server;

	@After
	public void tearDown() throws Exception {
		for (Process p : processes) {
			p.destroyForcibly().waitFor();
		}
		if (server != null) {
			server.close();
		}
		if (dir != null) {
			delete(dir);
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	@Test(timeout = 150000)
	public void showsTheVideoThatALocalEncoderSends() throws Exception {
		assertShown("rtp://127.0.0.1:" + startEncoder() + "/video");
	}

	/**
	 * The preview as the panel gets it from the encoder's service: the stream's RTSP address on the
	 * streaming server (its stand-in, on a port of this machine), which relays what the encoder sends
	 * for the stream c1 that it describes in c1.sdp in the server's movies folder.
	 */
	@Test(timeout = 150000)
	public void showsTheStreamThatTheStreamingServerRelays() throws Exception {
		startEncoder();
		server = new StreamingServerStandIn(0, dir);
		new Thread(server).start();
		for (int i = 0; i < 600 && !new File(dir, "c1.sdp").isFile(); i++) {
			Thread.sleep(100);
		}
		assertShown("rtsp://127.0.0.1:" + server.getPort() + "/c1");
	}

	/**
	 * Starts StreamingEncoderApp in a new folder on colour stripes, sending to 127.0.0.1 and writing
	 * its SDP file into that folder; returns its video port.
	 */
	private int startEncoder() throws Exception {
		Assume.assumeTrue("no display for JMF", System.getenv("DISPLAY") != null);
		File root = new File(".").getCanonicalFile();
		Process build = new ProcessBuilder("bash", new File(root, "bin/streaming-native").getPath())
				.redirectErrorStream(true).start();
		Assume.assumeTrue("native libraries not built (gcc, libav*-dev)", build.waitFor() == 0);

		dir = Files.createTempDirectory("preview").toFile();
		writeStripes(new File(dir, "stream_0"), 8);
		File registry = new File(dir, "jmf");
		registry.mkdir();
		new FileOutputStream(new File(registry, "jmf.properties")).close();
		int videoPort = freeEvenPort();
		FileWriter cfg = new FileWriter(new File(dir, "encoder_1.cfg"));
		cfg.write("videoCapture = mediafile\nisAudioEnabled = false\nvideoGroupedSettingsIndex = 2\n"
				+ "destHost = 127.0.0.1\ndestPortBase = " + videoPort + "\nlocalPortBase = " + freeEvenPort() + "\n"
				+ "movieDirPath = " + dir.getPath() + "\n");
		cfg.close();

		classPath = registry.getPath();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath += File.pathSeparator + new File(entry).getAbsolutePath();
		}
		libraryPath = new File(root, "target/native").getPath() + File.pathSeparator
				+ System.getProperty("java.library.path");
		assertTrue("registration failed",
				start(classPath, libraryPath, "com.briberia.streaming.tools.media.MTRegisterTask").waitFor() == 0);
		start(classPath, libraryPath, "com.briberia.icontrol.streaming.encoder.StreamingEncoderApp", "-c", "1");
		return videoPort;
	}

	/** Previews url in the panel's player (main below) and waits until it shows the stripes. */
	private void assertShown(String url) throws Exception {
		Process viewer = start(classPath, libraryPath, PanelPlayerTest.class.getName(), url);

		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		final BufferedReader out = new BufferedReader(new InputStreamReader(viewer.getInputStream()));
		Thread reader = new Thread() {
			public void run() {
				try {
					for (String line; (line = out.readLine()) != null;) {
						lines.add(line);
					}
				} catch (IOException e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		String shown = null;
		long end = System.currentTimeMillis() + 90000;
		while (shown == null && System.currentTimeMillis() < end) {
			String line = lines.poll(1, TimeUnit.SECONDS);
			if (line != null && line.startsWith("SHOWN")) {
				shown = line;
			}
		}
		assertTrue("the viewer showed no decoded stripes", shown != null);
	}

	private static int freeEvenPort() throws IOException {
		while (true) {
			DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress());
			int port = s.getLocalPort();
			s.close();
			if (port % 2 == 0 && port < 65534) {
				return port;
			}
		}
	}

	private Process start(String classPath, String libraryPath, String... mainAndArgs) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		for (String option : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			if (option.startsWith("--add-") || option.startsWith("-Xbootclasspath")
					|| option.startsWith("-Djava.security.policy")) {
				command.add(option);
			}
		}
		command.add("-Djava.library.path=" + libraryPath);
		command.add("-cp");
		command.add(classPath);
		for (String s : mainAndArgs) {
			command.add(s);
		}
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir);
		if (!mainAndArgs[0].equals(PanelPlayerTest.class.getName())) {
			pb.redirectErrorStream(true).redirectOutput(
					new File(dir, mainAndArgs[0].substring(mainAndArgs[0].lastIndexOf('.') + 1) + ".log"));
		} else {
			pb.redirectError(new File(dir, "viewer.log"));
		}
		Process p = pb.start();
		processes.add(p);
		return p;
	}

	/** Colour stripes with a white square that moves, as JPEG images one after the other. */
	private static void writeStripes(File file, int frames) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			for (int i = 0; i < frames; i++) {
				BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				for (int x = 0; x < 8; x++) {
					g.setColor(Color.getHSBColor(x / 8f, 1, 1));
					g.fillRect(x * 40, 0, 40, 240);
				}
				g.setColor(Color.WHITE);
				g.fillRect(i * 40, 100, 40, 40);
				g.dispose();
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				ImageIO.write(image, "jpg", jpeg);
				jpeg.writeTo(out);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * The viewer JVM: the streaming encoder panel's player previews the stream at args[0] in a
	 * window; once it plays and its picture holds most of the red and the cyan stripe (a frame that
	 * decodes only in part is grey below the damage), "SHOWN" is printed.
	 * The JVM runs until the test ends it.
	 */
	public static void main(String[] args) throws Exception {
		standin.streaming.YUVToRGB.register();
		final PanelPlayer player = new PanelPlayer(400, 300);
		final JFrame frame = new JFrame("preview");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getContentPane().add(player);
				frame.setSize(420, 320);
				frame.setVisible(true);
			}
		});
		player.setVideoURI(args[0]);
		player.enablePreview(true);
		while (true) {
			Thread.sleep(500);
			if (player.getFrameRate() <= 0) {
				continue;
			}
			final BufferedImage image = new BufferedImage(player.getWidth(), player.getHeight(),
					BufferedImage.TYPE_INT_RGB);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Graphics2D g = image.createGraphics();
					player.paint(g);
					g.dispose();
				}
			});
			int red = 0, cyan = 0;
			for (int y = 0; y < image.getHeight(); y += 2) {
				for (int x = 0; x < image.getWidth(); x += 2) {
					Color c = new Color(image.getRGB(x, y));
					red += c.getRed() > 200 && c.getGreen() < 70 && c.getBlue() < 70 ? 1 : 0;
					cyan += c.getRed() < 70 && c.getGreen() > 200 && c.getBlue() > 200 ? 1 : 0;
				}
			}
			// a whole stripe (40 x 240, each second pixel of each second row counted) is 2400
			if (red > 1800 && cyan > 1800) {
				System.out.println("SHOWN at " + player.getFrameRate() + " frames/s");
			}
		}
	}
}
