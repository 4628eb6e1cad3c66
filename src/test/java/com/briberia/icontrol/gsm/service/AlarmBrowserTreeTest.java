package com.briberia.icontrol.gsm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.gsm.client.AlarmTreeModelHandler;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.tools.XMLDBUtilities;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The alarm browser's tree shows the alarms of a running alarm server: an alarm
 * that a device adds under the folder "Viewer test" appears below it once the folder is opened.
 * Both talk to the server through its remote reference (the server's RMI stub).
 */
public class AlarmBrowserTreeTest {

    private static boolean hasFolder(ServiceWrapper wrapper, String name) throws Exception {
        for (Object o : wrapper.service.getChildrenOf(wrapper.service.getTreeRoot())) {
            if (o instanceof AlarmFolder && Arrays.asList(((AlarmFolder) o).getPath()).contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static ServiceWrapper startServer() throws Exception {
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
        return wrapper;
    }

    @Test
    public void showsTheServersAlarms() throws Exception {
        ServiceWrapper wrapper = startServer();
        try {
            AlarmDescriptor ad = new AlarmDescriptorImpl(URI.create("test://viewer/1"), "Viewer alarm",
                new String[] {"Viewer test"}, "Alarm test", URI.create("test://viewer"));
            // Devices and viewers reach the server through its remote reference, as from another program.
            GSMServer gsm = (GSMServer) RemoteObject.toStub(wrapper.service);
            gsm.addAlarmDescriptors(new AlarmDescriptor[] {ad});
            // The server files a new alarm into its tree in the background.
            for (int i = 0; i < 100 && !hasFolder(wrapper, "Viewer test"); i++) {
                Thread.sleep(50);
            }

            final JTree tree = new AlarmTreeModelHandler(gsm).getTree();
            final List<Object> shown = new ArrayList<Object>();
            // getTree fills the root on the event thread while the server answers, so look again
            // until the folder is there.
            for (int i = 0; i < 100 && shown.isEmpty(); i++) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                        for (Enumeration<?> e = root.children(); e.hasMoreElements();) {
                            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                            Object o = n.getUserObject();
                            if (o instanceof AlarmFolder
                                    && Arrays.asList(((AlarmFolder) o).getPath()).contains("Viewer test")) {
                                tree.expandPath(new TreePath(n.getPath()));
                                for (Enumeration<?> c = n.children(); c.hasMoreElements();) {
                                    shown.add(((DefaultMutableTreeNode) c.nextElement()).getUserObject());
                                }
                            }
                        }
                    }
                });
                Thread.sleep(50);
            }
            boolean found = false;
            for (Object o : shown) {
                found |= o instanceof AlarmDescriptor
                    && URI.create("test://viewer/1").equals(((AlarmDescriptor) o).getURI());
            }
            assertTrue("shown: " + shown, found);
        } finally {
            wrapper.shutdown();
        }
    }

    /** A folder that has lost its alarms on the server leaves the view when it is opened. */
    @Test
    public void dropsAFolderThatIsEmptyOnTheServer() throws Exception {
        ServiceWrapper wrapper = startServer();
        try {
            AlarmDescriptor ad = new AlarmDescriptorImpl(URI.create("test://viewer/2"), "Gone alarm",
                new String[] {"Emptied test"}, "Alarm test", URI.create("test://viewer"));
            GSMServer gsm = (GSMServer) RemoteObject.toStub(wrapper.service);
            gsm.addAlarmDescriptors(new AlarmDescriptor[] {ad});
            for (int i = 0; i < 100 && !hasFolder(wrapper, "Emptied test"); i++) {
                Thread.sleep(50);
            }
            final JTree tree = new AlarmTreeModelHandler(gsm).getTree();
            final DefaultMutableTreeNode[] folder = new DefaultMutableTreeNode[1];
            // getTree fills the root on the event thread, so look again until the folder is there.
            for (int i = 0; i < 100 && folder[0] == null; i++) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                        for (Enumeration<?> e = root.children(); e.hasMoreElements();) {
                            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                            Object o = n.getUserObject();
                            if (o instanceof AlarmFolder
                                    && Arrays.asList(((AlarmFolder) o).getPath()).contains("Emptied test")) {
                                folder[0] = n;
                            }
                        }
                    }
                });
                Thread.sleep(50);
            }
            gsm.removeAlarmDescriptors(new AlarmDescriptor[] {ad});
            for (int i = 0; i < 100 && hasFolder(wrapper, "Emptied test"); i++) {
                Thread.sleep(50);
            }
            final int[] rows = new int[2];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    rows[0] = tree.getRowCount();
                    tree.expandPath(new TreePath(folder[0].getPath()));
                    rows[1] = tree.getRowCount();
                }
            });
            assertEquals("rows before, then after opening the emptied folder", rows[0] - 1, rows[1]);
        } finally {
            wrapper.shutdown();
        }
    }
}
