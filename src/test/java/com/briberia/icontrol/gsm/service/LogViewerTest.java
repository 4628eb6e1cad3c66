package com.briberia.icontrol.gsm.service;

import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.browser.logviewer.LogViewer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.tools.XMLDBUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.junit.Test;

/**
 * The Navigator's log viewer (issue 8, job 3) opens on the SQL log plug-in of a running alarm
 * server: its window comes from the plug-in's UI factory, and its first search goes through the
 * server to the plug-in and back. The plug-in has no database configured, so its answer is that
 * the database is not ready, and the viewer's status line shows that answer.
 */
public class LogViewerTest {

    private static void collect(Container c, List<String> labels, List<JTable> tables) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && ((JLabel) k).getText() != null) {
                labels.add(((JLabel) k).getText());
            }
            if (k instanceof JTable) {
                tables.add((JTable) k);
            }
            if (k instanceof Container) {
                collect((Container) k, labels, tables);
            }
        }
    }

    @Test
    public void showsTheLogPluginsAnswer() throws Exception {
        System.setProperty("icontrol.xmldb.driver", "com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl");
        if (System.getProperty("icontrol.xmldb.base") == null) {
            File dir = Files.createTempDirectory("gsm-xmldb").toFile();
            System.setProperty("icontrol.xmldb.base", "xmldb:iControl://" + dir.getAbsolutePath());
        }
        // The store opens once per virtual machine, at the base the first alarm server read.
        File base = new File(XMLDBUtilities.XMLDB_BASE.substring(XMLDBUtilities.XMLDB_PROTOCOL.length()));
        System.setProperty("icontrol.gsm.jsClasses", "bin/conf/jsClasses.conf");
        System.setProperty("icontrol.gsm.userPlugins", new File(base, "gsmUserPlugins.xml").getPath());
        System.setProperty("icontrol.gsm.service.join.disableMulticast", "true");

        ServiceWrapper wrapper = new ServiceWrapper();
        Thread thread = new Thread(wrapper, "GSM service thread");
        thread.setDaemon(true);
        thread.start();
        GSMServer gsm = (GSMServer) RemoteObject.toStub(wrapper.service);
        PluginHandle handle = null;
        final List<Frame> viewers = new ArrayList<Frame>();
        try {
            for (PluginDescriptor desc : gsm.getAlarmConsumerPluginDescriptors()) {
                if ("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin".equals(desc.getClassName())) {
                    handle = gsm.instantiatePlugin(desc);
                }
            }
            // The Navigator hands the viewer the server's entry from the lookup.
            ServiceItem item = new ServiceItem(new ServiceID(8, 3), gsm, new Entry[0]);
            new LogViewer(LogViewer.ROLE_EVENT, null, item, handle);

            final List<String> labels = new ArrayList<String>();
            final List<JTable> tables = new ArrayList<JTable>();
            boolean answered = false;
            for (int i = 0; i < 200 && !answered; i++) {
                Thread.sleep(50);
                labels.clear();
                tables.clear();
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Frame f : Frame.getFrames()) {
                            if (f.isVisible() && f.getTitle().startsWith("Event Log Viewer")) {
                                viewers.add(f);
                                collect(f, labels, tables);
                            }
                        }
                    }
                });
                for (String text : labels) {
                    answered |= text.contains("The database is not ready");
                }
            }
            assertTrue("labels: " + labels, answered && !tables.isEmpty());
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (Frame f : viewers) {
                        f.dispose();
                    }
                }
            });
            if (handle != null) {
                gsm.destroyPlugin(handle);
            }
            wrapper.shutdown();
        }
    }
}
