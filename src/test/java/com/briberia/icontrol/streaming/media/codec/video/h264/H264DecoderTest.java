package com.briberia.icontrol.streaming.media.codec.video.h264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.media.Buffer;
import javax.media.Codec;
import javax.media.Format;
import javax.media.format.VideoFormat;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The H.264 decoder that MTRegisterTask registers: it takes the byte stream of a card's thumbnail
 * (MTH264Stream) as the mth264 depacketizer hands it on and decodes it over the FFmpeg stand-in
 * (libFFMpegCodec, built by bin/streaming-native), here the frames of colour stripes in
 * streaming/stripes.h264 (made with libx264). The decoder runs in a JVM of its own (main below)
 * for the native library path; skipped where the libraries can't be built or no display is there.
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
			for (File f : dir.listFiles()) {
				if (f.isDirectory()) {
					for (File g : f.listFiles()) {
						g.delete();
					}
				}
				f.delete();
			}
			dir.delete();
		}
	}

	@Test(timeout = 60000)
	public void decodesTheMth264Payload() throws Exception {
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
		String log = new String(Files.readAllBytes(new File(dir, "MTRegisterTask.log").toPath()));
		assertTrue(log, log.contains("H264Decoder... OK"));

		Process decoder = start(classPath, libraryPath, H264DecoderTest.class.getName());
		BufferedReader out = new BufferedReader(new InputStreamReader(decoder.getInputStream()));
		String line;
		while ((line = out.readLine()) != null && !line.startsWith("DECODED")) {
		}
		assertEquals("DECODED 320x240", line);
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
		String name = mainAndArgs[0].substring(mainAndArgs[0].lastIndexOf('.') + 1);
		if (mainAndArgs[0].equals(H264DecoderTest.class.getName())) {
			pb.redirectError(new File(dir, "decoder.log"));
		} else {
			pb.redirectErrorStream(true).redirectOutput(new File(dir, name + ".log"));
		}
		Process p = pb.start();
		processes.add(p);
		return p;
	}

	/**
	 * The decoding JVM: the frames of streaming/stripes.h264 (split at the access unit delimiters)
	 * go to H264Decoder as the mth264 depacketizer hands them on, in pieces of at most 1400 bytes,
	 * the last of each frame with the RTP marker; prints the size of the first picture that comes
	 * out whole.
	 */
	public static void main(String[] args) throws Exception {
		byte[] h264 = Files.readAllBytes(new File(H264DecoderTest.class.getResource("/streaming/stripes.h264").toURI()).toPath());
		H264Decoder decoder = new H264Decoder();
		Format in = decoder.getSupportedInputFormats()[0];
		decoder.setInputFormat(in);
		decoder.setOutputFormat(decoder.getSupportedOutputFormats(in)[0]);
		decoder.open();
		for (int start = 0, i = 4, pass = 0; pass < 3; i++) {
			if (i >= h264.length || (h264[i] == 0 && h264[i + 1] == 0 && h264[i + 2] == 0 && h264[i + 3] == 1
					&& h264[i + 4] == 9)) {
				for (int piece = start; piece < Math.min(i, h264.length); piece += 1400) {
					Buffer buffer = new Buffer();
					buffer.setFormat(in);
					buffer.setData(h264);
					buffer.setOffset(piece);
					buffer.setLength(Math.min(1400, Math.min(i, h264.length) - piece));
					buffer.setFlags(piece + 1400 >= i ? Buffer.FLAG_RTP_MARKER : 0);
					Buffer picture = new Buffer();
					if (decoder.process(buffer, picture) == Codec.BUFFER_PROCESSED_OK) {
						System.out.println("DECODED " + ((VideoFormat) picture.getFormat()).getSize().width + "x"
								+ ((VideoFormat) picture.getFormat()).getSize().height);
						return;
					}
				}
				start = i;
				if (i >= h264.length) {
					start = 0;
					i = 3;
					pass++;
				}
			}
		}
		System.out.println("NOTHING DECODED");
	}
}
