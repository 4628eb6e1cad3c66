package com.briberia.icontrol.streaming.media.codec.video.h264;

import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.panel.streaming.PanelPlayerTest;
import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.media.MTRegisterTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * An H.264 stream in the stream viewer: a card's thumbnail (ThumbnailMediaControl of type H.264,
 * MTH264Stream through MTRtpTransmitter and the mth264 packetizer) sends the frames of colour
 * stripes in streaming/stripes.h264 (made with libx264) over RTP to this machine, and the stream
 * viewer of the streaming encoder panel's preview (PanelPlayer) receives them, the mth264
 * depacketizer and H264Decoder (over the FFmpeg stand-in libFFMpegCodec) decode them and the viewer
 * shows the stripes. Sender and viewer run in JVMs of their own (main below) for the native
 * libraries that bin/streaming-native builds; skipped where they can't be built or no display is there.
 */
public class H264DecoderTest {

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
	public void theViewerShowsTheH264StreamOfAThumbnail() throws Exception {
		Assume.assumeTrue("no display for JMF", System.getenv("DISPLAY") != null);
		File root = new File(".").getCanonicalFile();
		Process build = new ProcessBuilder("bash", new File(root, "bin/streaming-native").getPath())
				.redirectErrorStream(true).start();
		Assume.assumeTrue("native libraries not built (gcc, libav*-dev)", build.waitFor() == 0);

		dir = Files.createTempDirectory("h264").toFile();
		File registry = new File(dir, "jmf");
		registry.mkdir();
		new FileOutputStream(new File(registry, "jmf.properties")).close();
		String classPath = registry.getPath();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath += File.pathSeparator + new File(entry).getAbsolutePath();
		}
		String libraryPath = new File(root, "target/native").getPath() + File.pathSeparator
				+ System.getProperty("java.library.path");
		assertTrue("registration failed",
				start(classPath, libraryPath, "com.briberia.streaming.tools.media.MTRegisterTask").waitFor() == 0);

		String port = await(start(classPath, libraryPath, H264DecoderTest.class.getName()), "PORT ");
		assertTrue("the thumbnail's stream did not start", port != null);
		// the transmitter sends to this machine's address (InetAddress.getLocalHost())
		String url = "rtp://" + InetAddress.getLocalHost().getHostAddress() + ":" + port.substring(5) + "/video";
		assertTrue("the viewer showed no decoded stripes",
				await(start(classPath, libraryPath, H264DecoderTest.class.getName(), url), "SHOWN") != null);
	}

	/** The first line of p's output that starts with prefix, or null after 90 s. */
	private static String await(Process p, String prefix) throws InterruptedException {
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		final BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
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
		long end = System.currentTimeMillis() + 90000;
		while (System.currentTimeMillis() < end) {
			String line = lines.poll(1, TimeUnit.SECONDS);
			if (line != null && line.startsWith(prefix)) {
				return line;
			}
		}
		return null;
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
		command.add("-Djava.io.tmpdir=" + dir.getPath());
		command.add("-cp");
		command.add(classPath);
		for (String s : mainAndArgs) {
			command.add(s);
		}
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir);
		String name = mainAndArgs[0].substring(mainAndArgs[0].lastIndexOf('.') + 1);
		if (mainAndArgs[0].equals(H264DecoderTest.class.getName())) {
			pb.redirectError(new File(dir, (mainAndArgs.length > 1 ? "viewer" : "sender") + ".log"));
		} else {
			pb.redirectErrorStream(true).redirectOutput(new File(dir, name + ".log"));
		}
		Process p = pb.start();
		processes.add(p);
		return p;
	}

	/**
	 * Without arguments the sender JVM: as the cards' service starter does, it registers the
	 * project's packetizers (their RTP payload numbers), then starts an H.264 thumbnail, prints
	 * "PORT" and the port of its SDP file and hands it the frames of streaming/stripes.h264 (split
	 * at the access unit delimiters), five a second, until the test ends it.
	 * With an rtp:// address the viewer JVM: as the Navigator does, it registers the packetizers
	 * too, then the panel's player shows the stream (PanelPlayerTest.main prints "SHOWN").
	 */
	public static void main(String[] args) throws Exception {
		MTRegisterTask.doRegister(MTRegisterTask.RTPClass);
		if (args.length > 0) {
			PanelPlayerTest.main(args);
			return;
		}
		byte[] h264 = Files.readAllBytes(new File(H264DecoderTest.class.getResource("/streaming/stripes.h264").toURI()).toPath());
		List<byte[]> frames = new ArrayList<byte[]>();
		for (int start = 0, i = 4; i <= h264.length; i++) {
			if (i == h264.length || (i + 4 < h264.length && h264[i] == 0 && h264[i + 1] == 0 && h264[i + 2] == 0
					&& h264[i + 3] == 1 && h264[i + 4] == 9)) {
				byte[] frame = new byte[i - start];
				System.arraycopy(h264, start, frame, 0, frame.length);
				frames.add(frame);
				start = i;
			}
		}
		ThumbnailMediaControl thumbnail = new ThumbnailMediaControl(ThumbnailMediaControl.TYPE_H264);
		thumbnail.setRtspKey("thumb");
		thumbnail.setStarted(true);
		for (String line : Files.readAllLines(new File(MTRtpHelper.getMoviesPath(), "thumb.sdp").toPath())) {
			if (line.startsWith("m=video ")) {
				System.out.println("PORT " + line.split(" ")[1]);
			}
		}
		while (true) {
			for (byte[] frame : frames) {
				thumbnail.setData(frame);
				Thread.sleep(200);
			}
		}
	}
}
