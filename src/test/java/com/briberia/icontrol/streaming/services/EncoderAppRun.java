package com.briberia.icontrol.streaming.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Comment;

import org.junit.Assume;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.sun.jini.reggie.TransientLookup;
import com.sun.jini.tool.ClassServer;

/**
 * The tests' run of StreamingEncoderApp: channel 1 of the encoder on an image sequence (the media
 * file capture) in a folder of its own, with its encoder service, which joins the lookup of this
 * machine and names a class server in its codebase. The encoder needs the native libraries of
 * bin/streaming-native and a display (CI runs the tests under Xvfb).
 */
public class EncoderAppRun {

	private final List<Process> processes = new ArrayList<Process>();
	/** The encoder's folder. */
	public File dir;
	private ServiceRegistrar registrar;
	private ClassServer classServer;
	private ServiceItem item;

	/** Stops the encoder, withdraws its service and deletes its folder. */
	public void stop() throws Exception {
		for (Process p : processes) {
			p.destroyForcibly().waitFor();
		}
		if (classServer != null) {
			classServer.terminate();
		}
		if (item != null) {
			registrar.register(new ServiceItem(item.serviceID, "removed", new Entry[0]), Lease.FOREVER).getLease()
					.cancel();
		}
		if (dir != null) {
			delete(dir);
		}
	}

	/**
	 * Runs StreamingEncoderApp in a new folder, with these lines added to its encoder_1.cfg and its
	 * data port, and finds its encoder service in the lookup (skipped without a display or the
	 * native libraries).
	 */
	public MTGenericAccess start(String settings, int dataPort) throws Exception {
		Assume.assumeTrue("no display for JMF", System.getenv("DISPLAY") != null);
		File root = new File(".").getCanonicalFile();
		Process build = new ProcessBuilder("bash", new File(root, "bin/streaming-native").getPath())
				.redirectErrorStream(true).start();
		Assume.assumeTrue("native libraries not built (gcc, libav*-dev)", build.waitFor() == 0);
		try {
			registrar = new LookupLocator("jini://localhost").getRegistrar(2000);
		} catch (Exception none) {
			TransientLookup.create();
			registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
		}

		dir = Files.createTempDirectory("encoder").toFile();
		writeSequence(new File(dir, "stream_0"), 8);
		File registry = new File(dir, "jmf");
		registry.mkdir();
		new FileOutputStream(new File(registry, "jmf.properties")).close();
		FileWriter cfg = new FileWriter(new File(dir, "encoder_1.cfg"));
		cfg.write("videoCapture = mediafile\nisAudioEnabled = false\nvideoGroupedSettingsIndex = 2\n"
				+ "destHost = 127.0.0.1\ndestPortBase = " + (freePort() & ~1) + "\nlocalPortBase = "
				+ (freePort() & ~1) + "\nmovieDirPath = " + dir.getPath() + "\n" + settings);
		cfg.close();

		String classPath = registry.getPath();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath += File.pathSeparator + new File(entry).getAbsolutePath();
		}
		String libraryPath = new File(root, "target/native").getPath() + File.pathSeparator
				+ System.getProperty("java.library.path");
		assertEquals(0, run(classPath, libraryPath, "com.briberia.streaming.tools.media.MTRegisterTask").waitFor());
		// the service names its class server in its codebase, which a lookup with a security manager
		// asks for (it serves nothing here: the classes are on both class paths)
		int codebasePort = freePort();
		classServer = new ClassServer(codebasePort, dir.getPath(), false, false);
		classServer.start();
		run(classPath, libraryPath, "com.briberia.icontrol.streaming.encoder.StreamingEncoderApp", "-c", "1",
				"-be_port", String.valueOf(dataPort), "-cb_port", String.valueOf(codebasePort));

		// the service names this machine's address and the channel in its comment
		String comment = InetAddress.getLocalHost().getHostAddress() + "/c1";
		ServiceTemplate template = new ServiceTemplate(null, null, new Entry[] { new Comment(comment) });
		long end = System.currentTimeMillis() + 90000;
		while (System.currentTimeMillis() < end) {
			ServiceItem[] items = registrar.lookup(template, 10).items;
			for (int i = 0; i < items.length; i++) {
				// the service registered by the encoder of this folder answers with its settings
				if (items[i] != null && items[i].service instanceof MTGenericAccess) {
					MTGenericAccess service = (MTGenericAccess) items[i].service;
					try {
						if (service.getParameter("frameRate") instanceof MTParameter) {
							item = items[i];
							return service;
						}
					} catch (Exception e) {
						// a registration left by an earlier run
					}
				}
			}
			Thread.sleep(500);
		}
		String log = new String(Files.readAllBytes(new File(dir, "StreamingEncoderApp.log").toPath()));
		fail("the encoder service did not join the lookup; its log ends with:\n"
				+ log.substring(Math.max(0, log.length() - 4000)));
		return null;
	}

	/**
	 * A free port below the range the system hands out to connections, which could take a port
	 * between its choice here and the encoder's bind.
	 */
	public static int freePort() throws IOException {
		while (true) {
			try {
				ServerSocket s = new ServerSocket(20000 + (int) (Math.random() * 12000));
				s.close();
				return s.getLocalPort();
			} catch (BindException inUse) {
				// another one
			}
		}
	}

	private Process run(String classPath, String libraryPath, String... mainAndArgs) throws IOException {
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
		command.add("-Dicontrol.services.unicast=localhost");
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

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Frames of a bar that moves across a blue picture, as JPEG images one after the other. */
	private static void writeSequence(File file, int frames) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			for (int i = 0; i < frames; i++) {
				BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.BLUE);
				g.fillRect(0, 0, 320, 240);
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
