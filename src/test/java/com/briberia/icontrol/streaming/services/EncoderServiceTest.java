package com.briberia.icontrol.streaming.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.streaming.share.DataRequestGet;
import com.briberia.icontrol.streaming.share.DataRequestSet;

import standin.streaming.StreamingServerStandIn;

/**
 * Presets as the streaming encoder panel manages them: StreamingEncoderApp runs channel 1 of the
 * encoder on an image sequence (the media file capture) in a folder of its own, with its encoder
 * service, which joins the lookup of this machine. The test finds the service there and sets the
 * preset keys on its proxy, as the panel's preset tree does: the current settings are added as a
 * user preset (a file in User/), listed, loaded back over changed settings, saved over and
 * removed; a description that exists is not added twice. The streaming server's reflector
 * timeouts, as the service handles them for the panel's Server tab: the streaming server (its
 * stand-in) answers its server-config port, 555 on this machine, which the service always asks
 * (binding it needs root: that test is skipped without); the service shows the server's source
 * timeout, a choice set on the service reaches the server, and a timeout changed on the server
 * from outside reaches the service. The encoder needs the native libraries of
 * bin/streaming-native and a display (CI runs the tests under Xvfb).
 */
public class EncoderServiceTest {

	private final EncoderAppRun encoder = new EncoderAppRun();
	private StreamingServerStandIn streamingServer;

	@After
	public void tearDown() throws Exception {
		encoder.stop();
		if (streamingServer != null) {
			streamingServer.close();
		}
	}

	@Test(timeout = 180000)
	public void addsListsLoadsSavesAndRemovesAUserPreset() throws Exception {
		MTGenericAccess service = encoder.start("", EncoderAppRun.freePort());
		File preset = new File(encoder.dir, "User/0001.mediafile");

		service.setParameter("frameRate", "SET", Float.valueOf(10f));
		service.setParameter("addUserPreset", "SET", "Slow motion");
		waitFor(preset, "frameRate = 10.0");
		assertTrue(read(preset).contains("description = Slow motion"));
		assertEquals("Slow+motion", value(service, "allUserPresets"));

		service.setParameter("frameRate", "SET", Float.valueOf(25f));
		assertEquals(Float.valueOf(25f), value(service, "frameRate"));
		service.setParameter("loadUserPreset", "SET", "Slow motion");
		assertEquals(Float.valueOf(10f), value(service, "frameRate"));

		service.setParameter("frameRate", "SET", Float.valueOf(15f));
		service.setParameter("saveUserPreset", "SET", "Slow motion");
		waitFor(preset, "frameRate = 15.0");

		service.setParameter("removeUserPreset", "SET", "Slow motion");
		assertFalse(preset.exists());
		assertEquals("", value(service, "allUserPresets"));
	}

	@Test(timeout = 180000)
	public void aDescriptionThatExistsIsNotAddedAgain() throws Exception {
		MTGenericAccess service = encoder.start("", EncoderAppRun.freePort());
		File preset = new File(encoder.dir, "User/0001.mediafile");
		service.setParameter("frameRate", "SET", Float.valueOf(10f));
		service.setParameter("addUserPreset", "SET", "Slow motion");
		waitFor(preset, "frameRate = 10.0");

		service.setParameter("frameRate", "SET", Float.valueOf(20f));
		service.setParameter("addUserPreset", "SET", "Slow motion");
		// a preset added after it is written once the refused one would have been
		service.setParameter("addUserPreset", "SET", "Other");
		waitFor(new File(encoder.dir, "User/0002.mediafile"), "frameRate = 20.0");
		assertEquals(2, new File(encoder.dir, "User").list().length);
		assertTrue(read(preset).contains("frameRate = 10.0"));
		assertEquals("Other/Slow+motion", value(service, "allUserPresets"));
	}

	@Test(timeout = 180000)
	public void anInputWithoutMediaLeavesTheEncoderStreaming() throws Exception {
		int dataPort = EncoderAppRun.freePort();
		MTGenericAccess service = encoder.start("", dataPort);
		for (int i = 0; i < 300 && videoBitRate(dataPort) == 0; i++) {
			Thread.sleep(100);
		}
		// the panel lists every input of the capture device; this folder has media for the first only
		service.setParameter("captureInput", "SET", Integer.valueOf(1));
		Thread.sleep(10000);
		assertTrue("the encoder stopped streaming", videoBitRate(dataPort) > 0);
	}

	@Test(timeout = 180000)
	public void readsAndSetsTheStreamingServersTimeouts() throws Exception {
		try {
			streamingServer = new StreamingServerStandIn(0, new File(System.getProperty("java.io.tmpdir")), 555);
		} catch (BindException e) {
			Assume.assumeNoException("port 555 cannot be bound here (root only)", e);
		}
		MTGenericAccess service = encoder.start("", EncoderAppRun.freePort());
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

	/** The encoder's own measure of its video stream, from its data port. */
	private static float videoBitRate(int dataPort) throws IOException {
		String uri = "/StreamingEncoder/config/currentVideoBitRate";
		DataRequestGet get = new DataRequestGet(uri);
		get.setServerAddress("localhost", dataPort);
		Object[] data = new Object[1];
		assertEquals(0, get.runQuery(data));
		return Float.parseFloat((String) ((HashMap) data[0]).get(uri));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/** The settings write their file a moment after they are saved. */
	private static void waitFor(File file, String line) throws Exception {
		for (int i = 0; i < 100 && !(file.exists() && read(file).contains(line)); i++) {
			Thread.sleep(100);
		}
		assertTrue(file + " does not hold " + line, file.exists() && read(file).contains(line));
	}

	private static Object value(MTGenericAccess service, String key) throws Exception {
		MTParameter p = (MTParameter) service.getParameter(key);
		assertNotNull(key, p);
		return p.getValue();
	}
}
