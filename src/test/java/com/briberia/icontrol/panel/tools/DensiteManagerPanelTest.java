package com.briberia.icontrol.panel.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.briberia.icontrol.browser.inspector.MTControlPanel;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MirandaLongID;
import com.sun.jini.reggie.TransientLookup;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.security.Permission;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Densite manager's panel, as the Navigator opens it for the manager service that the Densite
 * starter registers: it lists the frames of the starter's frame list (here one frame on standby,
 * which the starter lists without connecting to it).
 */
public class DensiteManagerPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process starter;
    private MTControlPanel window;

    @After
    public void stop() throws Exception {
        if (window != null) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    window.setVisible(false);
                }
            });
        }
        if (starter != null) {
            starter.destroy();
            starter.waitFor();
        }
    }

    @Test
    public void listsTheFramesOfTheStarter() throws Exception {
        // the lookup client installs an RMI security manager when none is set; this one allows all
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission perm) {
                }

                public void checkPermission(Permission perm, Object context) {
                }
            });
        }
        ServiceRegistrar registrar;
        try {
            registrar = new LookupLocator("jini://localhost").getRegistrar(2000);
        } catch (Exception none) {
            TransientLookup.create();
            registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
        }
        File work = tmp.newFolder("work");
        FileWriter frames = new FileWriter(new File(work, "densite_eth.dat"));
        frames.write("127.0.0.1=<ip>127.0.0.1</ip><name>PanelTestFrame</name><mode>standby</mode>\n");
        frames.close();
        // the manager's identification names this run, so a manager of another starter doesn't count
        String prefix = "ManagerPanelTest" + System.currentTimeMillis();
        File log = new File(work, "starter.log");
        starter = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xbootclasspath/a:" + new File("stubs/boot-classes").getAbsolutePath(),
                "-Djava.security.policy=" + new File("bin/conf/policy.all").getAbsolutePath(),
                "-Dicontrol.services.unicast=localhost", "-Dicontrol.longid.prefix=" + prefix, "-cp", System.getProperty("java.class.path"),
                com.briberia.icontrol.densite.starter.MTDensiteStarter.class.getName())
                .directory(work).redirectErrorStream(true).redirectOutput(log).start();

        ServiceTemplate managers = new ServiceTemplate(null, null,
                new Entry[] { new MirandaLongID(prefix + "_DensiteManager") });
        ServiceItem manager = null;
        for (int i = 0; i < 120 && manager == null; i++) {
            Thread.sleep(500);
            ServiceItem[] items = registrar.lookup(managers, 1).items;
            manager = items.length > 0 ? items[0] : null;
        }
        assertNotNull("no Densite manager registered; see " + log, manager);

        DirectoryNode node = BrowserLookup.constructDirectoryNode(manager);
        final MTDeviceNode device = new MTDeviceNode(node, new DefaultTreeModel(new DefaultMutableTreeNode()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window = new MTControlPanel(device);
                window.pack();
                window.setVisible(true);
            }
        });
        MTDensiteStarter panel = find(window.getContentPane(), MTDensiteStarter.class);
        assertNotNull("the control panel frame holds no Densite manager panel", panel);
        Object name = null;
        for (int i = 0; i < 100 && name == null; i++) {
            Thread.sleep(100);
            name = panel.dsp.elements.get("127.0.0.1");
        }
        assertEquals("PanelTestFrame", name);
    }

    private static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
