package com.briberia.icontrol.panel.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import com.briberia.icontrol.beans.MTPassiveSlider;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.streaming.share.DataRequestSet;
import com.sun.jini.lookup.entry.BasicServiceType;
import com.sun.jini.reggie.TransientLookup;
import com.sun.jini.tool.ClassServer;

/**
 * The streaming encoder's control panel as the Navigator opens it: StreamingEncoderApp runs
 * channel 1 (the media file capture, in a folder of its own) with its encoder service, which joins
 * the lookup of this machine, naming a class server in its codebase. The panel, built and given
 * the proxy of the service found there as the Navigator's control panel window does, shows the
 * frame rate that the encoder holds, read by the service from the encoder's data port; a frame
 * rate set on the encoder from outside the service reaches the open panel. The encoder needs the
 * native libraries of bin/streaming-native and a display (CI runs the tests under Xvfb).
 */
public class StreamingEncoderPanelTest {

	private final List<Process> processes = new ArrayList<Process>();
	private File dir;
	private ServiceRegistrar registrar;
	private ClassServer classServer;
	private ServiceItem item;
	private JFrame frame;

	@After
	public void tearDown() throws Exception {
		if (frame != null) {
			frame.dispose();
		}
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

	@Test(timeout = 180000)
	public void showsTheEncodersFrameRateAndFollowsItsChanges() throws Exception {
		int dataPort = freePort();
		Object proxy = startEncoder(dataPort);
		final StreamingEncoder panel = new StreamingEncoder();
		panel.init(proxy);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new JFrame("Allegro");
				frame.getContentPane().add(panel);
				frame.pack();
				frame.setVisible(true);
			}
		});
		JTextField frameRate = field(panel, "frameRate");
		assertEquals("12", awaitText(frameRate, "12"));

		// a client of the encoder's data port other than the service (the service notices the
		// change of the encoder's settings within 5 s)
		DataRequestSet set = new DataRequestSet("/StreamingEncoder/config/frameRate", "20");
		set.setServerAddress("localhost", dataPort);
		assertEquals(0, set.runQuery(null));
		assertEquals("20", awaitText(frameRate, "20"));
	}

	/** The text field of the panel's slider for that parameter. */
	private static JTextField field(Container c, String paramID) {
		for (Component child : c.getComponents()) {
			if (child instanceof MTPassiveSlider && paramID.equals(((MTPassiveSlider) child).getParamID())) {
				return textField((Container) child);
			}
			if (child instanceof Container) {
				JTextField f = field((Container) child, paramID);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static JTextField textField(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) {
				return (JTextField) child;
			}
			if (child instanceof Container) {
				JTextField f = textField((Container) child);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static String awaitText(JTextField field, String text) throws Exception {
		for (int i = 0; i < 150 && !text.equals(field.getText()); i++) {
			Thread.sleep(100);
		}
		return field.getText();
	}

	/** Runs StreamingEncoderApp in a new folder and returns the proxy of its service in the lookup. */
	private Object startEncoder(int dataPort) throws Exception {
		Assume.assumeTrue("no display for JMF", System.getenv("DISPLAY") != null);
		File root = new File(".").getCanonicalFile();
		Process build = new ProcessBuilder("bash", new File(root, "bin/streaming-native").getPath())
				.redirectErrorStream(true).start();
		Assume.assumeTrue("native libraries not built (gcc, libav*-dev)", build.waitFor() == 0);
		// as in the Navigator's JVM, a security manager lets the lookup load classes from a codebase
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission perm) {
				}

				public void checkPermission(Permission perm, Object context) {
				}
			});
		}
		try {
			registrar = new LookupLocator("jini://localhost").getRegistrar(2000);
		} catch (Exception none) {
			TransientLookup.create();
			registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
		}

		dir = Files.createTempDirectory("panel").toFile();
		writeSequence(new File(dir, "stream_0"), 8);
		File registry = new File(dir, "jmf");
		registry.mkdir();
		new FileOutputStream(new File(registry, "jmf.properties")).close();
		FileWriter cfg = new FileWriter(new File(dir, "encoder_1.cfg"));
		cfg.write("videoCapture = mediafile\nisAudioEnabled = false\nvideoGroupedSettingsIndex = 2\nframeRate = 12\n"
				+ "destHost = 127.0.0.1\ndestPortBase = " + (freePort() & ~1) + "\nlocalPortBase = "
				+ (freePort() & ~1) + "\nmovieDirPath = " + dir.getPath() + "\n");
		cfg.close();

		String classPath = registry.getPath();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath += File.pathSeparator + new File(entry).getAbsolutePath();
		}
		String libraryPath = new File(root, "target/native").getPath() + File.pathSeparator
				+ System.getProperty("java.library.path");
		assertEquals(0, run(classPath, libraryPath, "com.briberia.streaming.tools.media.MTRegisterTask").waitFor());
		// the class server that the service's codebase names (the lookup asks it before it takes
		// the registration; the classes themselves are on both class paths)
		int codebasePort = freePort();
		classServer = new ClassServer(codebasePort, dir.getPath(), false, false);
		classServer.start();
		run(classPath, libraryPath, "com.briberia.icontrol.streaming.encoder.StreamingEncoderApp", "-c", "1",
				"-be_port", String.valueOf(dataPort), "-cb_port", String.valueOf(codebasePort));

		// the Navigator opens the panel that the service's type names: panel.streaming.StreamingEncoder
		String comment = InetAddress.getLocalHost().getHostAddress() + "/c1";
		ServiceTemplate template = new ServiceTemplate(null, null,
				new Entry[] { new BasicServiceType("streaming.StreamingEncoder") });
		long end = System.currentTimeMillis() + 90000;
		while (System.currentTimeMillis() < end) {
			for (ServiceItem candidate : registrar.lookup(template, 10).items) {
				if (candidate != null && candidate.service instanceof MTGenericAccess) {
					try {
						// the service of this folder's encoder (a lookup may hold one of an earlier run)
						((MTGenericAccess) candidate.service).getParameter("frameRate");
						item = candidate;
						return candidate.service;
					} catch (Exception gone) {
						// try the next one
					}
				}
			}
			Thread.sleep(500);
		}
		String log = new String(Files.readAllBytes(new File(dir, "StreamingEncoderApp.log").toPath()));
		fail("the encoder service " + comment + " did not join the lookup; its log ends with:\n"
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

	/** Frames of a square that moves across a blue picture, as JPEG images one after the other. */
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
