package com.briberia.icontrol.solo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.briberia.common.RunOnce;
import com.briberia.icontrol.browser.IControlBrowserAppl;
import com.briberia.icontrol.browser.navigation.MTNavigationPane;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.panel.admin.Communicator422;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Solo start: its Navigator lists the imaging serial link that the start put on a fake port
 * and registered in the lookup it embeds, and opening the link shows the link's panel.
 */
public class StarterTest {

    /** The Solo keeps to one instance on this port; a second instance ends the JVM. */
    private static final int SINGLE_INSTANCE_PORT = 54367;

    private static final String LINK = "ImagingCommunicator";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Properties saved;

    private Set<String> workingFolder;

    private JFrame panel;

    @Before
    public void saveState() {
        saved = (Properties) System.getProperties().clone();
        workingFolder = new HashSet<String>(Arrays.asList(new File(".").list()));
    }

    @After
    public void stopTheSolo() throws Exception {
        // the Navigator hidden, not closed: closing its window ends the program
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (IControlBrowserAppl.frame != null) {
                    IControlBrowserAppl.frame.setVisible(false);
                }
                if (panel != null) {
                    panel.dispose();
                }
            }
        });
        // the first instance's terminate: stops listening and runs the Solo's cleanup
        Field f = Starter.class.getDeclaredField("runOnce");
        f.setAccessible(true);
        RunOnce runOnce = (RunOnce) f.get(null);
        if (runOnce != null) {
            runOnce.terminate();
        }
        System.setProperties(saved);
        // the communicator keeps its settings in the working folder (no setting moves them)
        for (File file : new File(".").listFiles()) {
            if (file.isFile() && !workingFolder.contains(file.getName())) {
                file.delete();
            }
        }
    }

    @Test
    public void listsTheImagingLinkAndOpensItsPanel() throws Exception {
        assumeTrue("another Solo holds port " + SINGLE_INSTANCE_PORT, portFree(SINGLE_INSTANCE_PORT));
        File base = tmp.newFolder("solo");
        File conf = new File(base, "bin/conf");
        conf.mkdirs();
        write(new File(conf, "icontrol_properties.lst"), "127.0.0.1\n");
        System.setProperty("icontrol.solo.path", base.getPath());
        System.setProperty("icontrol.services.metadataPersistenceDirectory", tmp.newFolder("metadata").getPath());
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        File log4j = new File(base, "log4j.properties");
        write(log4j, "log4j.rootLogger=WARN, C\nlog4j.appender.C=org.apache.log4j.ConsoleAppender\n"
                + "log4j.appender.C.layout=org.apache.log4j.SimpleLayout\n");

        Starter.main(new String[] { log4j.getPath(), "ttyImaging0" });

        assertTrue(IControlBrowserAppl.frame.isShowing());
        final MTNavigationPane pane = IControlBrowserAppl.frame.getMainPanel().getNavigationPane();
        boolean listed = false;
        for (long end = System.currentTimeMillis() + 30000; !listed && System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (int row = 0; row < pane.all.getRowCount(); row++) {
                listed |= LINK.equals(((NodeEntry) pane.all.getValueAt(row, 0)).getName());
            }
        }
        assertTrue("the imaging link listed in the Navigator", listed);

        // the user picks the link in the flat list and opens it (View > Show control panel)
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane tabs = find(pane, JTabbedPane.class);
                tabs.setSelectedIndex(2);
                JTable list = (JTable) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView();
                for (int row = 0; row < list.getRowCount(); row++) {
                    if (LINK.equals(((NodeEntry) list.getValueAt(row, 0)).getName())) {
                        list.setRowSelectionInterval(row, row);
                    }
                }
                pane.showControlPanelAction.actionPerformed(null);
            }
        });
        assertTrue("one panel opened", pane.getOpenedControlPanels().size() == 1);
        panel = (JFrame) pane.getOpenedControlPanels().values().iterator().next();
        assertTrue(panel.isShowing());
        assertNotNull("the serial link's own panel", find(panel, Communicator422.class));
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean portFree(int port) {
        try {
            new ServerSocket(port, 1, InetAddress.getLoopbackAddress()).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void write(File file, String text) throws IOException {
        FileWriter w = new FileWriter(file);
        try {
            w.write(text);
        } finally {
            w.close();
        }
    }
}
