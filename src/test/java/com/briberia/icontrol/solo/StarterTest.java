package com.briberia.icontrol.solo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.briberia.common.RunOnce;
import com.briberia.icontrol.browser.IControlBrowserAppl;
import com.briberia.icontrol.browser.navigation.MTNavigationPane;
import com.briberia.icontrol.browser.treetable.NodeEntry;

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

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Solo start: its Navigator opens and lists the imaging serial link that the start put on a
 * fake port and registered in the lookup it embeds.
 */
public class StarterTest {

    /** The Solo keeps to one instance on this port; a second instance ends the JVM. */
    private static final int SINGLE_INSTANCE_PORT = 54367;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Properties saved;

    private Set<String> workingFolder;

    @Before
    public void saveState() {
        saved = (Properties) System.getProperties().clone();
        workingFolder = new HashSet<String>(Arrays.asList(new File(".").list()));
    }

    @After
    public void stopTheSolo() throws Exception {
        // hidden, not closed: closing the window ends the program
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (IControlBrowserAppl.frame != null) {
                    IControlBrowserAppl.frame.setVisible(false);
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
        // the communicator's settings go to the working folder (no setting moves them)
        for (File file : new File(".").listFiles()) {
            if (file.isFile() && !workingFolder.contains(file.getName())) {
                file.delete();
            }
        }
    }

    @Test
    public void listsTheImagingLinkInItsNavigator() throws Exception {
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
        MTNavigationPane pane = IControlBrowserAppl.frame.getMainPanel().getNavigationPane();
        boolean listed = false;
        for (long end = System.currentTimeMillis() + 30000; !listed && System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (int row = 0; row < pane.all.getRowCount(); row++) {
                listed |= "ImagingCommunicator".equals(((NodeEntry) pane.all.getValueAt(row, 0)).getName());
            }
        }
        assertTrue("the imaging link listed in the Navigator", listed);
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
