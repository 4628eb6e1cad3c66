package com.briberia.kaleido.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServerFactory;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.briberia.adapter.gsmplugin.jmx.JMXAlarmProviderPlugin;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.service.GSMService;
import com.briberia.icontrol.gsm.service.ServiceWrapper;
import com.briberia.icontrol.widget.clock.ClockUI;
import com.briberia.icontrol.widget.statusicon.StatusIconUI;
import com.briberia.icontrol.widget.timecode.TimeCodeUI;
import com.briberia.icontrol.widget.umd.UMDModel;
import com.briberia.icontrol.widget.umd.UMDUI;
import com.briberia.kaleido.app.view.KxPageRuntimeUI;
import com.briberia.monako.dao.DAOTool;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;

/**
 * The wall start: with the example room of bin/conf/wall in the data layer, the head that
 * the resolution stand-in reports shows the room's layout (a clock, a timecode, a UMD and an alarm
 * status widget), the UMD shows its text and the clock follows the time; once the alarm server
 * answers on this machine's port 8084, the UMD follows the gateway's text 5 that the layout's onLoad
 * script binds it to; then a layout whose clock tiles its region loads on the head.
 */
public class KaleidoWallStartTest {

    private static final String ROOM_UUID = "5f1d2c3a-0000-4000-8000-00000000000a";

    @Test
    public void wallShowsTheRoomLayoutOnItsHead() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File store = File.createTempFile("kaleido-wall", "");
        store.delete();
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:file:" + new File(store, "store").getPath());
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "0");
        System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
        System.setProperty("com.briberia.native.frameName", "wall1");
        System.setProperty("com.briberia.adapter.vroom.room", ROOM_UUID);
        DAOTool.doImport("bin/conf/wall", true);

        KaleidoWallStart.main(new String[0]);

        Component[] widgets = null;
        for (long end = System.currentTimeMillis() + 60000; widgets == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(500);
            for (Window window : Window.getWindows()) {
                Component[] found = {find(window, ClockUI.class), find(window, TimeCodeUI.class),
                    find(window, UMDUI.class), find(window, StatusIconUI.class)};
                if (!Arrays.asList(found).contains(null) && window.isShowing()) {
                    widgets = found;
                }
            }
        }
        assertNotNull("the head shows no clock, timecode, UMD and alarm status widget", widgets);
        assertEquals("STUDIO A", ((UMDModel) ((UMDUI) widgets[2]).getModel()).getTextValue());

        BufferedImage before = paint(widgets[0]);
        Thread.sleep(1500);
        BufferedImage after = paint(widgets[0]);
        assertFalse("the clock does not move", Arrays.equals(pixels(before), pixels(after)));

        AlarmDispatcherMBean dispatcher = startAlarmServer();
        UMDModel umd = (UMDModel) ((UMDUI) widgets[2]).getModel();
        for (String text : new String[] {"ON AIR", "OFF AIR"}) {
            dispatcher.dispatch("agent.gateway://local/#text_5", "text_5", 10, text, new String[] {"Gateway"}, "Gateway", null, 4);
            for (long end = System.currentTimeMillis() + 15000; !text.equals(umd.getTextValue()) && System.currentTimeMillis() < end; ) {
                Thread.sleep(200);
            }
            assertEquals("the UMD does not follow the gateway's text", text, umd.getTextValue());
        }

        // a layout whose clock tiles its region (the clock's first size is 0 x 0): the head loads it
        File tiled = File.createTempFile("tiled", ".xml");
        Files.write(tiled.toPath(), ("<smil:smil xmlns:smil=\"http://www.w3.org/2001/SMIL20/Language/\" xmlns:miranda="
            + "\"http://www.briberia.com\" version=\"2.0\"><smil:layout><smil:root-layout width=\"1280\" height=\"720\"/>"
            + "<smil:region id=\"background\" left=\"0\" top=\"0\" width=\"1280\" height=\"720\" z-index=\"0\"/>"
            + "<smil:region id=\"clock\" left=\"40\" top=\"40\" width=\"520\" height=\"160\" z-index=\"1\" fit=\"tile\"/>"
            + "</smil:layout><smil:body><miranda:clock region=\"clock\"/></smil:body></smil:smil>").getBytes("UTF-8"));
        final HeadProxyMBean head = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
            new ObjectName(HeadProxyMBean.MBEAN_NAME + 0), HeadProxyMBean.class);
        Thread load = new Thread() {
            public void run() {
                head.loadHeadLayout(tiled.toURI().toString());
            }
        };
        load.setDaemon(true);
        load.start();
        Window shown = SwingUtilities.getWindowAncestor(widgets[0]);
        load.join(30000);
        assertFalse("the head hangs on the tiled layout", load.isAlive());
        assertNotNull(find(shown, KxPageRuntimeUI.class));
        assertEquals(null, find(shown, UMDUI.class));
    }

    /** A head that the frame model does not count as active is started and stopped as the wall stops it. */
    @Test
    public void aHeadPastTheFrameModelsActiveHeadsStops() throws Exception {
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "0");
        HeadService service = new HeadService();
        service.start(new String[] {"com.briberia.executive.headnumber=2"});
        service.stop();
    }

    /** The alarm server as the Solo runs it, past the licence check of its main. */
    private static final class AlarmServer extends ServiceWrapper {
        AlarmServer() throws java.io.IOException {
        }

        GSMService service() {
            return service;
        }
    }

    /** The alarm server with the wall agents' JMX plug-in, reached on this machine's port 8084. */
    private static AlarmDispatcherMBean startAlarmServer() throws Exception {
        File base = Files.createTempDirectory("gsm-xmldb").toFile();
        System.setProperty("icontrol.xmldb.driver", "com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl");
        System.setProperty("icontrol.xmldb.base", "xmldb:iControl://" + base.getAbsolutePath());
        System.setProperty("icontrol.gsm.jsClasses", "bin/conf/jsClasses.conf");
        System.setProperty("icontrol.gsm.plugins", "bin/conf/gsmPlugins.xml");
        System.setProperty("icontrol.gsm.userPlugins", new File(base, "gsmUserPlugins.xml").getPath());
        System.setProperty("icontrol.gsm.service.join.disableMulticast", "true");
        AlarmServer server = new AlarmServer();
        Thread thread = new Thread(server, "GSM service thread");
        thread.setDaemon(true);
        thread.start();
        for (PluginDescriptor plugin : server.service().getAlarmProviderPluginDescriptors()) {
            if (plugin.getClassName().equals(JMXAlarmProviderPlugin.class.getName())) {
                server.service().instantiatePlugin(plugin);
            }
        }
        LocateRegistry.createRegistry(8084);
        MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
        JMXConnectorServerFactory.newJMXConnectorServer(MBeanUtils.getURL("127.0.0.1", "8084"), null, mbeans).start();
        return JMX.newMBeanProxy(mbeans, new ObjectName(AlarmDispatcherMBean.MBEAN_NAME), AlarmDispatcherMBean.class);
    }

    private static Component find(Component component, Class<?> type) {
        if (type.isInstance(component)) {
            return component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BufferedImage paint(final Component component) throws Exception {
        final BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                component.paint(image.getGraphics());
            }
        });
        return image;
    }

    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
