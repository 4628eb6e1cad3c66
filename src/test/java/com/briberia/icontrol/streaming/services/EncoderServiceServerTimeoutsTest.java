package com.briberia.icontrol.streaming.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Comment;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.streaming.share.DataRequestGet;
import com.briberia.icontrol.streaming.share.DataRequestSet;
import com.sun.jini.reggie.TransientLookup;
import com.sun.jini.tool.ClassServer;

import standin.streaming.StreamingServerStandIn;

/**
 * The streaming server's reflector timeouts as the encoder service handles them for the panel's
 * Server tab: the streaming server (its stand-in) answers its server-config port, 555 on this
 * machine, which the service always asks (binding it needs root: the test is skipped without).
 * StreamingEncoderApp runs channel 1 with its service, which joins the lookup of this machine. The
 * service shows the server's source timeout (120 s, the fourth choice), a choice set on the
 * service reaches the server in seconds, and a timeout changed on the server from outside reaches
 * the service. The encoder needs the native libraries of bin/streaming-native and a display.
 */
public class EncoderServiceServerTimeoutsTest {

	private final List<Process> processes = new ArrayList<Process>();
	private File dir;
	private ServiceRegistrar registrar;
	private ClassServer classServer;
	private ServiceItem item;
	private StreamingServerStandIn streamingServer;

	@After
	public void tearDown() throws Exception {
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
		if (streamingServer != null) {
			streamingServer.close();
		}
		if (dir != null) {
			delete(dir);
		}
	}

	@Test(timeout = 180000)
	public void readsAndSetsTheStreamingServersTimeouts() throws Exception {
		try {
			streamingServer = new StreamingServerStandIn(0, new File(System.getProperty("java.io.tmpdir")), 555);
		} catch (BindException e) {
			Assume.assumeNoException("port 555 cannot be bound here (root only)", e);
		}
		MTGenericAccess service = startEncoder();
		assertEquals(Integer.valueOf(3), value(service, "ssReflectorSourceTimeout"));

		// the panel's choice "60" of the RTSP timeout
		service.setParameter("ssReflectorRTSPTimeout", "SET", Integer.valueOf(2));
		assertEquals("60", serverValue("ssReflectorRTSPTimeout"));
		assertEquals(Integer.valueOf(2), value(service, "ssReflectorRTSPTimeout"));

		// no timeout, set on the server by another client: the service reads it within its poll
		DataRequestSet set = new DataRequestSet("/StreamingServer/config/ssReflectorSourceTimeout", "-1");
		set.setServerAddress("localhost", 555);
		assertEquals(0, set.runQuery(null));
		for (int i = 0; i < 100 && !Integer.valueOf(0).equals(value(service, "ssReflectorSourceTimeout")); i++) {
			Thread.sleep(100);
		}
		assertEquals(Integer.valueOf(0), value(service, "ssReflectorSourceTimeout"));
	}

	private static String serverValue(String key) throws IOException {
		String uri = "/StreamingServer/config/" + key;
		DataRequestGet get = new DataRequestGet(uri);
		get.setServerAddress("localhost", 555);
		Object[] data = new Object[1];
		assertEquals(0, get.runQuery(data));
		return (String) ((HashMap) data[0]).get(uri);
	}

	private static Object value(MTGenericAccess service, String key) throws Exception {
		MTParameter p = (MTParameter) service.getParameter(key);
		assertNotNull(key, p);
		return p.getValue();
	}

	/** Runs StreamingEncoderApp in a new folder and finds its encoder service in the lookup. */
	private MTGenericAccess startEncoder() throws Exception {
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

		dir = Files.createTempDirectory("timeouts").toFile();
		writeSequence(new File(dir, "stream_0"), 8);
		File registry = new File(dir, "jmf");
		registry.mkdir();
		new FileOutputStream(new File(registry, "jmf.properties")).close();
		int serverPort = freePort();
		FileWriter cfg = new FileWriter(new File(dir, "encoder_1.cfg"));
		cfg.write("videoCapture = mediafile\nisAudioEnabled = false\nvideoGroupedSettingsIndex = 2\n"
				+ "destHost = 127.0.0.1\ndestPortBase = " + (freePort() & ~1) + "\nlocalPortBase = "
				+ (freePort() & ~1) + "\n");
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
				"-be_port", String.valueOf(serverPort), "-cb_port", String.valueOf(codebasePort));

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

	private static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		try {
			return s.getLocalPort();
		} finally {
			s.close();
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
