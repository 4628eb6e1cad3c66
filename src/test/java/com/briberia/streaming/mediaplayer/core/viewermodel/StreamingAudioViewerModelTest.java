package com.briberia.streaming.mediaplayer.core.viewermodel;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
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

/**
 * The audio of a stream: StreamingEncoderApp captures its audio (on a machine without a sound card,
 * the tone of the sound card stand-in) and sends it over RTP to this machine's loopback beside the
 * video, and the audio viewer (StreamingAudioViewerModel) plays it through its level meter. The
 * viewer runs in a JVM of its own (main below), as the encoder does; the test is skipped where the
 * native libraries can't be built or no display is there.
 */
public class StreamingAudioViewerModelTest {

	private final List<Process> processes = new ArrayList<Process>();
	private File dir;

	@After
	public void tearDown() throws Exception {
		for (Process p : processes) {
			p.destroyForcibly().waitFor();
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
	public void metersTheAudioThatALocalEncoderSends() throws Exception {
		Assume.assumeTrue("no display for JMF", System.getenv("DISPLAY") != null);
		File root = new File(".").getCanonicalFile();
		Process build = new ProcessBuilder("bash", new File(root, "bin/streaming-native").getPath())
				.redirectErrorStream(true).start();
		Assume.assumeTrue("native libraries not built (gcc, libav*-dev)", build.waitFor() == 0);

		dir = Files.createTempDirectory("audio").toFile();
		writeImages(new File(dir, "stream_0"), 4);
		File registry = new File(dir, "jmf");
		registry.mkdir();
		new FileOutputStream(new File(registry, "jmf.properties")).close();
		int portBase = freeEvenPort();
		FileWriter cfg = new FileWriter(new File(dir, "encoder_1.cfg"));
		cfg.write("videoCapture = mediafile\nisAudioEnabled = true\naudioGroupedSettingsIndex = 1\n"
				+ "videoGroupedSettingsIndex = 2\ndestHost = 127.0.0.1\ndestPortBase = " + portBase
				+ "\nlocalPortBase = " + freeEvenPort() + "\n");
		cfg.close();

		String classPath = registry.getPath();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath += File.pathSeparator + new File(entry).getAbsolutePath();
		}
		String libraryPath = new File(root, "target/native").getPath() + File.pathSeparator
				+ System.getProperty("java.library.path");
		assertTrue("registration failed",
				start(classPath, libraryPath, "com.briberia.streaming.tools.media.MTRegisterTask").waitFor() == 0);
		// the audio capture device, as bin/streaming registers it
		assertTrue("no audio capture device", start(classPath, libraryPath, "JavaSoundAuto").waitFor() == 0);
		start(classPath, libraryPath, "com.briberia.icontrol.streaming.encoder.StreamingEncoderApp", "-c", "1");
		// the encoder sends the audio on the port after the video's RTP and RTCP ports
		Process viewer = start(classPath, libraryPath, StreamingAudioViewerModelTest.class.getName(),
				"rtp://127.0.0.1:" + (portBase + 2) + "/audio");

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
		assertTrue("the audio viewer's meter showed no level", shown != null);
	}

	private static int freeEvenPort() throws IOException {
		while (true) {
			DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress());
			int port = s.getLocalPort();
			s.close();
			if (port % 2 == 0 && port < 65530) {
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
		if (!mainAndArgs[0].equals(StreamingAudioViewerModelTest.class.getName())) {
			pb.redirectErrorStream(true).redirectOutput(
					new File(dir, mainAndArgs[0].substring(mainAndArgs[0].lastIndexOf('.') + 1) + ".log"));
		} else {
			pb.redirectError(new File(dir, "viewer.log"));
		}
		Process p = pb.start();
		processes.add(p);
		return p;
	}

	/** Grey JPEG images one after the other: the video that the encoder sends beside the audio. */
	private static void writeImages(File file, int frames) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			for (int i = 0; i < frames; i++) {
				BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.GRAY);
				g.fillRect(0, 0, 320, 240);
				g.dispose();
				ImageIO.write(image, "jpg", out);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * The viewer JVM: the audio viewer plays the stream at args[0] and shows its level meter in a
	 * window; once the meter's bars are lit (bright green, about a hundred rows of both bars for
	 * the stand-in's tone at a quarter of full scale; a silent meter has none), "SHOWN" is printed.
	 * The JVM runs until the test ends it.
	 */
	public static void main(String[] args) throws Exception {
		final StreamingAudioViewerModel model = new StreamingAudioViewerModel();
		model.setSourceURL(args[0]);
		model.start();
		final JFrame frame = new JFrame("audio");
		frame.setSize(200, 300);
		frame.setVisible(true);
		Component meter = null;
		while (true) {
			Thread.sleep(500);
			if (model.getPlayer() == null) {
				continue;
			}
			if (meter == null) {
				final Component c = meter = model.getVisualComponent();
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						frame.getContentPane().add(c);
						frame.validate();
					}
				});
				continue;
			}
			final Component c = meter;
			final BufferedImage image = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
					BufferedImage.TYPE_INT_RGB);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Graphics2D g = image.createGraphics();
					c.paint(g);
					g.dispose();
				}
			});
			int lit = 0;
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					Color p = new Color(image.getRGB(x, y));
					lit += p.getGreen() > 200 && p.getRed() < 60 && p.getBlue() < 60 ? 1 : 0;
				}
			}
			if (lit > 1000) {
				System.out.println("SHOWN " + lit + " lit pixels");
			}
		}
	}
}
