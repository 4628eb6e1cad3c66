package com.briberia.icontrol.panel.streaming;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.security.Permission;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.briberia.icontrol.beans.MTPassiveSlider;
import com.briberia.icontrol.streaming.services.EncoderAppRun;
import com.briberia.icontrol.streaming.share.DataRequestSet;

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

	private final EncoderAppRun encoder = new EncoderAppRun();
	private JFrame frame;

	@After
	public void tearDown() throws Exception {
		if (frame != null) {
			frame.dispose();
		}
		encoder.stop();
	}

	@Test(timeout = 180000)
	public void showsTheEncodersFrameRateAndFollowsItsChanges() throws Exception {
		int dataPort = EncoderAppRun.freePort();
		// as in the Navigator's JVM, a security manager lets the lookup load classes from a codebase
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission perm) {
				}

				public void checkPermission(Permission perm, Object context) {
				}
			});
		}
		Object proxy = encoder.start("frameRate = 12\n", dataPort);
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
}
