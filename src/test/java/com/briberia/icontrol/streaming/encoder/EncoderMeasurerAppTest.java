package com.briberia.icontrol.streaming.encoder;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The encoder job as a user runs it: a short image sequence (JPEG frames one after the other, the
 * media file "stream_0" that the file capture device reads), JMF's registry filled by
 * MTRegisterTask, then EncoderMeasurerApp encodes the sequence to MPEG-4 and sends it over RTP to
 * this machine's loopback, where the test receives the coded stream. It runs in a JVM of its own,
 * in a folder of its own (the encoder reads and writes its files in the current folder), with the
 * native libraries that bin/streaming-native builds; it is skipped where they can't be built or no
 * display is there (JMF's processor needs one; CI runs the tests under Xvfb).
 */
public class EncoderMeasurerAppTest {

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

	@Test(timeout = 120000)
	public void encodesAnImageSequenceToMpeg4OverRtp() throws Exception {
		Assume.assumeTrue("no display for JMF", System.getenv("DISPLAY") != null);
		File root = new File(".").getCanonicalFile();
		Process build = new ProcessBuilder("bash", new File(root, "bin/streaming-native").getPath())
				.redirectErrorStream(true).start();
		Assume.assumeTrue("native libraries not built (gcc, libav*-dev)", build.waitFor() == 0);

		dir = Files.createTempDirectory("encoder").toFile();
		writeSequence(new File(dir, "stream_0"), 8);
		File registry = new File(dir, "jmf");
		registry.mkdir();
		new FileOutputStream(new File(registry, "jmf.properties")).close();

		DatagramSocket receiver = evenPortSocket();
		DatagramSocket local = evenPortSocket();
		int localPort = local.getLocalPort();
		local.close();
		try {
			FileWriter cfg = new FileWriter(new File(dir, "encoder_1.cfg"));
			cfg.write("videoCapture = mediafile\nisAudioEnabled = false\nvideoGroupedSettingsIndex = 2\n"
					+ "destHost = 127.0.0.1\ndestPortBase = " + receiver.getLocalPort() + "\nlocalPortBase = "
					+ localPort + "\n");
			cfg.close();

			String classPath = registry.getPath();
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				classPath += File.pathSeparator + new File(entry).getAbsolutePath();
			}
			String libraryPath = new File(root, "target/native").getPath() + File.pathSeparator
					+ System.getProperty("java.library.path");
			Process register = run(dir, classPath, libraryPath, "com.briberia.streaming.tools.media.MTRegisterTask");
			int exit = register.waitFor();
			assertTrue(new String(Files.readAllBytes(new File(dir, "MTRegisterTask.log").toPath())), exit == 0);
			// JMF's Java Sound capture device, as bin/streaming adds it: the audio measures capture from it
			assertTrue(run(dir, classPath, libraryPath, "JavaSoundAuto").waitFor() == 0);
			// one frame rate, one quality and one audio group, so that the video and audio measures end soon
			Files.write(new File(dir, "TestFrameRates.txt").toPath(), "5\n".getBytes());
			Files.write(new File(dir, "TestVideoQualities.txt").toPath(), "0.5\n".getBytes());
			Process measurer = run(dir, classPath, libraryPath, "com.briberia.icontrol.streaming.encoder.EncoderMeasurerApp",
					"-s", "1", "-v", "3", "-w", "3", "-a", "1", "-b", "1");

			// RTP (12 bytes), the 4-byte payload header, then the MPEG-4 visual object sequence
			receiver.setSoTimeout(1000);
			byte[] data = new byte[2048];
			int packets = 0;
			boolean sequenceHeader = false;
			long end = System.currentTimeMillis() + 60000;
			while (System.currentTimeMillis() < end && !(sequenceHeader && packets >= 5)) {
				DatagramPacket packet = new DatagramPacket(data, data.length);
				try {
					receiver.receive(packet);
				} catch (SocketTimeoutException e) {
					continue;
				}
				packets++;
				sequenceHeader |= packet.getLength() > 20 && (data[0] & 0xC0) == 0x80 && data[16] == 0
						&& data[17] == 0 && data[18] == 1 && (data[19] & 0xFF) == 0xB0;
			}
			assertTrue("RTP packets received: " + packets, packets >= 5);
			assertTrue("no MPEG-4 sequence header", sequenceHeader);
			// then it switches to audio (stopping the video processor) and ends with the audio measures written
			assertTrue("the measurer did not end", measurer.waitFor(60, TimeUnit.SECONDS));
			String measures = new String(Files.readAllBytes(new File(dir, "BitRateMeasures.txt").toPath()));
			assertTrue(measures, measures.contains("mesures audio termin"));
			// the audio group's bit rate is that of its RTP stream, not 0.000
			String audio = measures.substring(measures.indexOf("[Audio]: Bit Rates"));
			assertTrue(measures, audio.matches("(?s).*\n, [0-9]*[.,]?[0-9]*[1-9].*"));
		} finally {
			receiver.close();
		}
	}

	/** A loopback socket on an even port: the encoder raises an odd port base to the next even one. */
	private static DatagramSocket evenPortSocket() throws IOException {
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		while (socket.getLocalPort() % 2 != 0) {
			socket.close();
			socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		}
		return socket;
	}

	private Process run(File dir, String classPath, String libraryPath, String... mainAndArgs) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// the options this JVM has from the build (module exports, boot class path, policy)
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
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, mainAndArgs[0].substring(mainAndArgs[0].lastIndexOf('.') + 1) + ".log"))
				.start();
		processes.add(p);
		return p;
	}

	/** Frames of a bar that moves across colour stripes, as JPEG images one after the other. */
	private static void writeSequence(File file, int frames) throws IOException {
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
}
