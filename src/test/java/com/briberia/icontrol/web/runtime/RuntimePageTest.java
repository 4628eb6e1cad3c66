package com.briberia.icontrol.web.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import com.briberia.icontrol.beans.view.UMD;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.event.FigureUIListener;
import com.briberia.icontrol.web.mvcFigures.model.GSMLogViewerModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.runtime.js.debugger.WatchTable;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.model.ServicePanelModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.mvcFigures.view.GenericUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.js.Zone;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.UMDView;

/**
 * The runtime opens a page that the creator saved: its UMD shows its text and follows the status
 * of the alarm it is bound to as the alarm server changes it, and the page's onLoad script runs
 * through Rhino. Runs under Xvfb.
 */
public class RuntimePageTest {


	/**
	 * An alarm server as the aggregator sees it once discovery hands it on: it answers each
	 * activation with the alarm's current status and sends every later status to the consumers
	 * that activated it.
	 */
	static class AlarmServer implements InvocationHandler {
		final List consumers = new ArrayList();
		AlarmDescriptor alarm;
		byte status;

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			if (m.getName().equals("activateAlarms") && args[0] != null) {
				final AlarmConsumer consumer = (AlarmConsumer) args[0];
				final Alarm[] current;
				synchronized (this) {
					alarm = ((AlarmDescriptor[]) args[1])[0];
					consumers.add(consumer);
					current = new Alarm[] { alarm((byte) -4, status) };
				}
				new Thread() {
					public void run() {
						try {
							consumer.dispatchAlarms(current);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}.start();
				return null;
			}
			if (m.getName().equals("equals")) {
				return Boolean.valueOf(proxy == args[0]);
			}
			if (m.getName().equals("hashCode")) {
				return Integer.valueOf(System.identityHashCode(proxy));
			}
			if (m.getName().equals("toString")) {
				return "test alarm server";
			}
			return null;
		}

		private Alarm alarm(byte previous, byte current) {
			long now = System.currentTimeMillis();
			Alarm a = new AlarmImpl(alarm, previous, current, now);
			a.setGSMTimestamp(now);
			return a;
		}

		synchronized void change(byte newStatus) throws Exception {
			Alarm a = alarm(status, newStatus);
			status = newStatus;
			for (int i = 0; i < consumers.size(); i++) {
				((AlarmConsumer) consumers.get(i)).dispatchAlarms(new Alarm[] { a });
			}
		}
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
		model.setAlarmDescriptor(new AlarmDescriptorImpl("test:cam1/tally"));
		UMDView umd = new UMDView(model);
		umd.displayBox(new Rectangle(10, 10, 160, 20));
		MyStandardDrawing.setID(umd, drawing.getAvailableID(umd));
		drawing.add(umd);
		drawing.setOnLoadEventHandler("java.lang.System.setProperty('icw.test.onLoad', 'ran');");
		final File page = new File(new File(site.getPagesPath().toURI()), "home.mpf");
		CreatorUtils.save2XML(drawing, site, page);

		PrivilegeManager.initProperties("127.0.0.1");
		PrivilegeManager.setInstance(new ICWPrivilegeManager());
		final ICWApplication app = new ICWApplication();
		// the alarm server that discovery finds on this machine
		AlarmServer server = new AlarmServer();
		server.status = 10;
		GSMDiscovery.GSMEntry entry = new GSMDiscovery.GSMEntry();
		entry.serviceItem = new ServiceItem(new ServiceID(1, 2), Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { GSMServer.class }, server), new Entry[] { new ServiceHost(InetAddress.getLoopbackAddress()) });
		GSMAggregator.getInstance().gsmAdded(entry, "127.0.0.1");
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
		// the UMD follows the status of the alarm it is bound to: first the one the server holds,
		// then each one it changes to
		final UMD shown = (UMD) umds.get(0);
		waitForColor(shown, AlarmColor.getColorForStatus((byte) 10));
		server.change((byte) 30);
		waitForColor(shown, AlarmColor.getColorForStatus((byte) 30));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0].setVisible(false);
			}
		});
	}

	/** A page element outside any region is left out, and the rest of the page opens. */
	@Test
	public void anElementOutsideAnyRegionLeavesTheRestOfThePage() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home2").getAbsolutePath());
		File pages = new File(tmp.newFolder("Panels"), "Web_pages");
		pages.mkdirs();
		File page = new File(pages, "panel.mpf");
		FileWriter out = new FileWriter(page);
		out.write("<smil:smil xmlns:smil=\"http://www.w3.org/2001/SMIL20/Language/\""
				+ " xmlns:miranda=\"http://www.briberia.com\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" version=\"3.00\">"
				+ "<smil:layout><smil:root-layout height=\"100\" width=\"100\"/>"
				+ "<smil:region height=\"50\" id=\"r1\" left=\"0\" top=\"0\" width=\"50\" z-index=\"1\"/></smil:layout>"
				+ "<smil:body><miranda:panel xlink:href=\"SOLO_0\"/>"
				+ "<miranda:panel region=\"r1\" xlink:href=\"SOLO_1\"/></smil:body></smil:smil>");
		out.close();
		PageModel model = new PageModel();
		model.setPageSourceURL(page.toURI().toURL());
		ZoneModel zone = (ZoneModel) model.getOrderedZones().get(1);
		assertEquals("SOLO_1", ((ServicePanelModel) zone.getContentModel()).getServiceID().toString());
	}

	/** The right-click menu of a figure whose alarm latches on this client still offers acknowledge. */
	@Test
	public void aClientLatchedFigureCanBeAcknowledged() throws Exception {
		final StatusIconModel model = new StatusIconModel();
		model.setAlarmDescriptor(new AlarmDescriptorImpl("test:cam1/tally"));
		model.setLatched(1);
		final GenericUI ui = (GenericUI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { GenericUI.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return m.getName().equals("getModel") ? model : null;
					}
				});
		final List items = new ArrayList();
		new FigureUIListener() {
			public void mouseEntered(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				JPopupMenu menu = new FigureRightClickMenu(ui, null, null);
				for (int i = 0; i < menu.getComponentCount(); i++) {
					if (menu.getComponent(i) instanceof JMenuItem) {
						items.add(((JMenuItem) menu.getComponent(i)).getText());
					}
				}
			}
		}.mouseClicked(null);
		assertTrue(items.toString(), items.contains("Reset client latch") && items.contains("Acknowledge"));
	}

	/** A zone script opens the log viewer of a GSM on the log plug-in that it names. */
	@Test
	public void aZoneScriptShowsTheLogOfTheNamedPlugin() throws Exception {
		final ZoneModel zone = new ZoneModel();
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			ScriptableObject.defineClass(scope, Zone.class);
			Zone js = (Zone) cx.newObject(scope, "Zone");
			js.setPeer(new ZoneUI(null) {
				public GenericModel getModel() {
					return zone;
				}
			});
			scope.put("zone", scope, js);
			cx.evaluateString(scope, "zone.showLogViewer(\"127.0.0.1\", false, \"p7\")", "zone", 1, null);
		} finally {
			Context.exit();
		}
		assertEquals("p7", ((GSMLogViewerModel) zone.getContentModel()).getPluginID());
	}

	/** A watch typed again over its row shows the new value, in both script debuggers. */
	@Test
	public void aWatchTypedAgainShowsItsNewValue() throws Exception {
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			WatchTable web = new WatchTable();
			web.setEvaluationParams(scope, scope, cx);
			com.briberia.icontrol.widget.js.debugger.WatchTable widget = new com.briberia.icontrol.widget.js.debugger.WatchTable();
			widget.setEvaluationParams(scope, scope, cx);
			for (JTable table : new JTable[] { web, widget }) {
				table.setValueAt("1+1", 0, 0);
				final List<Integer> updated = new ArrayList<Integer>();
				table.getModel().addTableModelListener(e -> updated.add(e.getFirstRow()));
				table.setValueAt("2+3", 0, 0);
				assertEquals("5", table.getValueAt(0, 1));
				assertEquals(Arrays.asList(0), updated);
			}
		} finally {
			Context.exit();
		}
	}

	private static void waitForColor(UMD umd, Color expected) throws InterruptedException {
		for (int i = 0; i < 100 && !expected.equals(umd.getStatusColor()); i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, umd.getStatusColor());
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
