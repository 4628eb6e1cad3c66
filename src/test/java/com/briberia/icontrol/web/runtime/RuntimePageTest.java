package com.briberia.icontrol.web.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.briberia.common.cursor.CustomCursor;
import com.briberia.common.cursor.CustomCursorFactory;
import com.briberia.icontrol.beans.view.UMD;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.UMDView;

/**
 * The runtime opens a page that the creator saved: its UMD shows its text and the status of the
 * alarm it is bound to, and the page's onLoad script runs through Rhino. Runs under Xvfb.
 */
public class RuntimePageTest {

	/** The platform's own cursors (the kaleido cursor supplier is not needed to show a page). */
	public static class PlatformCursors implements CustomCursor {
		public Cursor getCursor(int type) { return Cursor.getPredefinedCursor(type); }
		public Cursor getSystemCustomCursor(String name) { return Cursor.getDefaultCursor(); }
		public Cursor getSystemCustomCursor(String name, String size) { return Cursor.getDefaultCursor(); }
		public Cursor getDefaultCursor() { return Cursor.getDefaultCursor(); }
		public Cursor getDefaultCursor(String size) { return Cursor.getDefaultCursor(); }
		public Cursor getPredefinedCursor(int type) { return Cursor.getPredefinedCursor(type); }
		public Cursor getPredefinedCursor(int type, String size) { return Cursor.getPredefinedCursor(type); }
	}

	/** The runtime installs an RMI security manager: it reads the project's policy. */
	@BeforeClass
	public static void policy() {
		System.setProperty("java.security.policy", new File("bin/conf/policy.all").getAbsolutePath());
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void aSavedPageOpens() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getAbsolutePath());
		Site site = SiteManager.getSiteFactory().getSite(tmp.newFolder("Demo").toURI().toURL());
		MyStandardDrawing drawing = new MyStandardDrawing();
		TextFigureModel text = new TextFigureModel();
		text.setTextValue("Cam 1");
		text.setFont(new Font("Tahoma", Font.BOLD, 16));
		text.setForegroundColor(Color.WHITE);
		UMDModel model = new UMDModel();
		model.setTextFigureModel(text);
		model.setName("Cam 1");
		model.setAlarmDescriptor(new AlarmDescriptorImpl("constant:30"));
		UMDView umd = new UMDView(model);
		umd.displayBox(new Rectangle(10, 10, 160, 20));
		MyStandardDrawing.setID(umd, drawing.getAvailableID(umd));
		drawing.add(umd);
		drawing.setOnLoadEventHandler("java.lang.System.setProperty('icw.test.onLoad', 'ran');");
		final File page = new File(new File(site.getPagesPath().toURI()), "home.mpf");
		CreatorUtils.save2XML(drawing, site, page);

		System.setProperty(CustomCursorFactory.CURSOR_CLASS_KEY, PlatformCursors.class.getName());
		PrivilegeManager.initProperties("127.0.0.1");
		PrivilegeManager.setInstance(new ICWPrivilegeManager());
		final ICWApplication app = new ICWApplication();
		final ICWFrame[] frame = new ICWFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = app.createNewFrame();
				frame[0].loadNewPage(page.toURI().toString());
			}
		});
		while (frame[0].getView() == null) {
			Thread.sleep(100);
		}
		final List umds = new ArrayList();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				collect(frame[0].getView(), umds);
			}
		});
		assertEquals(1, umds.size());
		assertEquals("Cam 1", ((UMD) umds.get(0)).getText());
		assertEquals("ran", System.getProperty("icw.test.onLoad"));
		// the UMD follows the status of the alarm it is bound to (a constant: the aggregator
		// hands its status on at once)
		final UMD shown = (UMD) umds.get(0);
		Color critical = AlarmColor.getColorForStatus((byte) 30);
		for (int i = 0; i < 100 && !critical.equals(shown.getStatusColor()); i++) {
			Thread.sleep(100);
		}
		assertEquals(critical, shown.getStatusColor());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0].setVisible(false);
			}
		});
	}

	private static void collect(Container c, List umds) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof UMD) {
				umds.add(children[i]);
			} else if (children[i] instanceof Container) {
				collect((Container) children[i], umds);
			}
		}
	}
}
