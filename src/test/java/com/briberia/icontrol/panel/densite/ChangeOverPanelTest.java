package com.briberia.icontrol.panel.densite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.briberia.icontrol.browser.inspector.MTControlPanel;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.densite.starter.MTDensiteStarter;
import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;
import com.sun.jini.reggie.TransientLookup;

import standin.densite.DensiteFrameStandIn;

/**
 * The audio change-over card's panel opens for its service as the Navigator opens it, and an alarm
 * chosen in its Alarms tab shows the settings of that alarm for both inputs.
 */
public class ChangeOverPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DensiteFrameStandIn frame;
    private Process starter;
    private File log;
    private MTControlPanel window;

    @Before
    public void start() throws Exception {
        // the lookup client installs an RMI security manager when none is set; this one allows all
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission perm) {
                }

                public void checkPermission(Permission perm, Object context) {
                }
            });
        }
        // a frame holding an audio change-over card in slot 7
        frame = new DensiteFrameStandIn(DensiteFrameStandIn.DEFAULT_PORT, tmp.newFolder("images"));
        frame.setCard(7, new DensiteFrameStandIn.Card(99, 0x0101, "DCO-1781", "100"));
        frame.start();
        File work = tmp.newFolder("work");
        Files.copy(new File("bin/densite/densite_eth.dat").toPath(), new File(work, "densite_eth.dat").toPath());
        log = new File(work, "starter.log");
        starter = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xbootclasspath/a:" + new File("stubs/boot-classes").getAbsolutePath(),
                "-Djava.security.policy=" + new File("bin/conf/policy.all").getAbsolutePath(),
                "-Dicontrol.services.unicast=localhost", "-cp", System.getProperty("java.class.path"),
                MTDensiteStarter.class.getName())
                .directory(work).redirectErrorStream(true).redirectOutput(log).start();
    }

    @After
    public void stop() throws Exception {
        if (window != null) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // hidden, not closed: closing tells the Navigator's pane, which this test has not
                    window.setVisible(false);
                }
            });
        }
        if (starter != null) {
            starter.destroy();
            starter.waitFor();
        }
        if (frame != null) {
            frame.close();
        }
    }

    private static ServiceRegistrar registrar() throws Exception {
        try {
            return new LookupLocator("jini://localhost").getRegistrar(2000);
        } catch (Exception none) {
            TransientLookup.create();
            return new LookupLocator("jini://localhost").getRegistrar(10000);
        }
    }

    /** The item of the card service that answers (a service of an earlier starter may linger). */
    private ServiceItem cardService(String name, String paramId) throws Exception {
        ServiceRegistrar registrar = registrar();
        ServiceTemplate byName = new ServiceTemplate(null, null, new Entry[] { new Name(name) });
        for (int i = 0; i < 120; i++) {
            ServiceMatches matches = registrar.lookup(byName, 10);
            for (ServiceItem item : matches.items) {
                try {
                    ((MTGenericAccess) item.service).getParameter(paramId);
                    return item;
                } catch (Exception gone) {
                    // not this starter's
                }
            }
            Thread.sleep(500);
        }
        throw new AssertionError(name + " not registered; see " + log);
    }

    private static <T> T panelOf(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = panelOf(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChangeOverPanelShowsTheSettingsOfTheChosenAlarm() throws Exception {
        DirectoryNode node = BrowserLookup.constructDirectoryNode(cardService("DCO-1781", "dAlarmMode"));
        assertEquals("densite.DCO1781_99", node.type);
        final MTDeviceNode device = new MTDeviceNode(node, new DefaultTreeModel(new DefaultMutableTreeNode()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window = new MTControlPanel(device);
                window.pack();
                window.setVisible(true);
            }
        });
        final DCO1781_99 panel = panelOf(window.getContentPane(), DCO1781_99.class);
        assertNotNull("the control panel frame holds no DCO1781_99", panel);
        final String[] shown = new String[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // the Alarms tab, its Levels family: eight overload rows (four AES, two channels
                // each) come first, so row 9 is the second maximum level
                panel.selectTabIndex(1);
                JTabbedPane families = null;
                for (JTabbedPane t : all(panel, JTabbedPane.class)) {
                    if (t.getTabCount() > 0 && "AES".equals(t.getTitleAt(0))) {
                        families = t;
                    }
                }
                families.setSelectedIndex(1);
                DCO1781_99.AlarmsPanel levels = (DCO1781_99.AlarmsPanel) families.getComponentAt(1);
                levels.table.setRowSelectionInterval(9, 9);
                levels.clickEvent();
                shown[0] = levels.lblAlarmControlName.getText();
                List<DCO1781_99.ThresholdAlarmPanel> inputs = all(levels, DCO1781_99.ThresholdAlarmPanel.class);
                shown[1] = inputs.get(0).sldrThreshold.getParamID();
                shown[2] = inputs.get(1).sldrThreshold.getParamID();
            }
        });
        assertEquals("Max Level CH2", shown[0]);
        assertEquals("input1:MAX_LVL2_V", shown[1]);
        assertEquals("input2:MAX_LVL2_V", shown[2]);
    }

    private static <T> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }
}
