package com.briberia.icontrol.gsm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.browser.logviewer.LogViewer;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.JobHandler;
import com.briberia.icontrol.gsm.server.plugins.consumers.LogUIFactory;
import com.briberia.icontrol.tools.XMLDBUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.rmi.MarshalledObject;
import java.rmi.server.RemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.junit.Assume;
import org.junit.Test;

/**
 * The Navigator's log viewer opens on the SQL log plug-in of a running alarm
 * server: its window comes from the plug-in's UI factory, and its first search goes through the
 * server to the plug-in and back. Without a database configured, the plug-in answers that the
 * database is not ready, and the viewer's status line shows that answer. With the database that
 * bin/gsm-db sets up, an alarm dispatched to the server is saved as a row of the event
 * table and the viewer's table shows it.
 */
public class LogViewerTest {

    private static final String JDBC_URL = System.getProperty("icontrol.test.gsmlog.url",
        LogUIFactory.Config.JDBC_URL_POSTGRES);

    private ServiceWrapper wrapper;
    private GSMServer gsm;
    private PluginHandle handle;
    private final List<Frame> viewers = new ArrayList<Frame>();
    private final List<String> labels = new ArrayList<String>();
    private final List<JTable> tables = new ArrayList<JTable>();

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

    /** Starts an alarm server and instantiates its SQL log plug-in. */
    private void startServer() throws Exception {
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

        wrapper = new ServiceWrapper();
        Thread thread = new Thread(wrapper, "GSM service thread");
        thread.setDaemon(true);
        thread.start();
        gsm = (GSMServer) RemoteObject.toStub(wrapper.service);
        for (PluginDescriptor desc : gsm.getAlarmConsumerPluginDescriptors()) {
            if ("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin".equals(desc.getClassName())) {
                handle = gsm.instantiatePlugin(desc);
            }
        }
    }

    /** Opens the event log viewer and waits until its status line or its table shows the text. */
    private boolean viewerShows(String text) throws Exception {
        // The Navigator hands the viewer the server's entry from the lookup.
        final ServiceItem item = new ServiceItem(new ServiceID(8, 3), gsm, new Entry[0]);
        // Made on the event thread: packed from another one, its window may deadlock with the
        // text the viewer's own updates set on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new LogViewer(LogViewer.ROLE_EVENT, null, item, handle);
            }
        });
        for (int i = 0; i < 200; i++) {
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
            List<String> shown = new ArrayList<String>(labels);
            for (JTable t : tables) {
                TableModel m = t.getModel();
                for (int r = 0; r < m.getRowCount(); r++) {
                    for (int c = 0; c < m.getColumnCount(); c++) {
                        shown.add(String.valueOf(m.getValueAt(r, c)));
                    }
                }
            }
            for (String s : shown) {
                if (s.contains(text) && !tables.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void stopServer() throws Exception {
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

    @Test
    public void showsTheLogPluginsAnswer() throws Exception {
        startServer();
        try {
            assertTrue("labels: " + labels, viewerShows("The database is not ready"));
        } finally {
            stopServer();
        }
    }

    @Test
    public void showsALoggedAlarm() throws Exception {
        LogUIFactory.Config config = new LogUIFactory.Config();
        config.databaseLocation = LogUIFactory.Config.REMOTE_DATABASE;
        config.jdbcUrl = JDBC_URL;
        try {
            DriverManager.getConnection(JDBC_URL, config.jdbcUser, config.jdbcPassword).close();
        } catch (Exception x) {
            Assume.assumeNoException("no SQL log database (bin/gsm-db start)", x);
        }
        startServer();
        try {
            // The configuration window hands the plug-in its database; the plug-in creates its
            // tables and subscribes to the server's alarms.
            gsm.setPluginConfiguration(handle, null, config);
            AlarmDescriptor ad = new AlarmDescriptorImpl(URI.create("test://sqllog/" + System.nanoTime()),
                "SQL log alarm", new String[] {"SQL log test"}, "Alarm test", URI.create("test://sqllog"));
            gsm.addAlarmDescriptors(new AlarmDescriptor[] {ad});
            gsm.dispatchAlarms(new Alarm[] {
                new AlarmImpl(ad, Alarm.LEVEL_NORMAL, Alarm.LEVEL_MAJOR, "logged", System.currentTimeMillis())});

            boolean saved = false;
            Connection conn = DriverManager.getConnection(JDBC_URL, config.jdbcUser, config.jdbcPassword);
            try {
                PreparedStatement st = conn.prepareStatement("SELECT count(*) FROM event WHERE alarmURI = ?");
                st.setString(1, ad.getURI().toString());
                for (int i = 0; i < 200 && !saved; i++) {
                    Thread.sleep(50);
                    ResultSet rs = st.executeQuery();
                    saved = rs.next() && rs.getInt(1) == 1;
                    rs.close();
                }
            } finally {
                conn.close();
            }
            assertTrue("no row in the event table for " + ad.getURI(), saved);
            assertTrue("labels: " + labels, viewerShows(ad.getURI().toString()));
        } finally {
            stopServer();
        }
    }

    /**
     * The SQL log plug-in's back-log runs its tasks concurrently: a task that fails (the database
     * gone, say) gives back its run slot, so the tasks after it still run.
     */
    @Test
    public void backlogRunsOnAfterFailingTasks() throws Exception {
        JobHandler handler = new JobHandler(10, 2);
        for (int i = 0; i < 2; i++) {
            handler.process(new Runnable() {
                public void run() {
                    throw new IllegalStateException("database gone");
                }
            }, "failing");
        }
        final CountDownLatch ran = new CountDownLatch(1);
        handler.process(new Runnable() {
            public void run() {
                ran.countDown();
            }
        }, "next");
        assertTrue("the task after two failed ones did not run", ran.await(10, TimeUnit.SECONDS));
    }

    /** The first enabled button in c that shows the text. */
    private static JButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText()) && k.isEnabled()) {
                return (JButton) k;
            }
            JButton b = k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * The Incident log viewer's list shows, in its State column, the live state of the
     * alarm of an incident made automatically (Minor), as its detail pane does, not Pending.
     */
    @Test
    public void incidentListShowsTheAlarmsState() throws Exception {
        LogUIFactory.Config config = new LogUIFactory.Config();
        config.databaseLocation = LogUIFactory.Config.REMOTE_DATABASE;
        config.jdbcUrl = JDBC_URL;
        config.incidentPerAlarm = true;
        try {
            DriverManager.getConnection(JDBC_URL, config.jdbcUser, config.jdbcPassword).close();
        } catch (Exception x) {
            Assume.assumeNoException("no SQL log database (bin/gsm-db start)", x);
        }
        startServer();
        try {
            gsm.setPluginConfiguration(handle, null, config);
            final AlarmDescriptor ad = new AlarmDescriptorImpl(URI.create("test://incident/" + System.nanoTime()),
                "Incident alarm", new String[] {"Incident test"}, "Alarm test", URI.create("test://incident"));
            gsm.addAlarmDescriptors(new AlarmDescriptor[] {ad});
            gsm.dispatchAlarms(new Alarm[] {
                new AlarmImpl(ad, Alarm.LEVEL_NORMAL, Alarm.LEVEL_MINOR, "incident", System.currentTimeMillis())});
            // The Navigator gets the server's proxy from the lookup.
            final ServiceItem item = new ServiceItem(new ServiceID(8, 3),
                new MarshalledObject<GSMServer>(wrapper.serviceProxy).get(), new Entry[0]);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    new LogViewer(LogViewer.ROLE_INCIDENT, null, item, handle);
                }
            });
            // Searches until the list holds the alarm's incident, then reads its State cell until
            // the alarm's state is there.
            final Integer[] state = new Integer[1];
            for (int i = 0; i < 200 && (state[0] == null || AlarmImpl.statusPart(state[0]) != Alarm.LEVEL_MINOR); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Frame f : Frame.getFrames()) {
                            if (f.isVisible() && f.getTitle().startsWith("Incident Log Viewer")) {
                                viewers.add(f);
                                tables.clear();
                                collect(f, labels, tables);
                                TableModel m = tables.get(0).getModel();
                                for (int r = 0; r < m.getRowCount(); r++) {
                                    if (ad.equals(m.getValueAt(r, 9))) {
                                        state[0] = (Integer) m.getValueAt(r, 7);
                                    }
                                }
                                JButton search = button(f, "Search");
                                if (state[0] == null && search != null) {
                                    search.doClick();
                                }
                            }
                        }
                    }
                });
            }
            assertTrue("no incident listed for " + ad.getURI(), state[0] != null);
            assertEquals(Alarm.LEVEL_MINOR, AlarmImpl.statusPart(state[0].intValue()));
        } finally {
            stopServer();
        }
    }
}
