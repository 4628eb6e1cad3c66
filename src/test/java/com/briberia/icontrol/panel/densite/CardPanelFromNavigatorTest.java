package com.briberia.icontrol.panel.densite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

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

import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.browser.inspector.MTControlPanel;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.densite.starter.MTDensiteStarter;
import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;
import com.sun.jini.reggie.TransientLookup;

import standin.densite.DensiteFrameStandIn;

/**
 * A card's panel opens for its service as the Navigator opens it: the Densite starter registers the
 * services of the cards that the frame stand-in reports, the Navigator's control panel frame loads
 * the panel that the service's type names, the panel shows a value the card reports, and a change
 * made in the panel reaches the card. The panel's status display shows an alarm the card reports
 * and keeps it latched once it ends.
 */
public class CardPanelFromNavigatorTest {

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
        frame = DensiteFrameStandIn.withDefaultCards(DensiteFrameStandIn.DEFAULT_PORT, tmp.newFolder("images"));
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

    private static MTCheckBox find(Component c, String paramId) {
        if (c instanceof MTCheckBox && paramId.equals(((MTCheckBox) c).getParamID())) {
            return (MTCheckBox) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                MTCheckBox found = find(child, paramId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean contains(Component c, Class<?> type) {
        if (type.isInstance(c)) {
            return true;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (contains(child, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean selected(final MTCheckBox box, boolean value) throws Exception {
        final boolean[] now = new boolean[1];
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    now[0] = box.isSelected();
                }
            });
            if (now[0] == value) {
                break;
            }
            Thread.sleep(100);
        }
        return now[0];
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

    /** The carrier status that the probes panel's status display shows: current (0) or latched (1). */
    private static int carrierStatus(final DCP1721_35 panel, final boolean latched, int value) throws Exception {
        final int[] now = new int[1];
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    now[0] = latched ? panel.stParamImplCarrier.getMStatus(panel.statusParamsCarrier)
                            : panel.stParamImplCarrier.getCStatus(panel.statusParamsCarrier);
                }
            });
            if (now[0] == value) {
                break;
            }
            Thread.sleep(100);
        }
        return now[0];
    }

    @Test
    public void theStatusDisplayShowsAndLatchesTheCardsCarrierAlarm() throws Exception {
        DirectoryNode node = BrowserLookup.constructDirectoryNode(cardService("DCP-1721", "aAesCarrier_NoLock"));
        final MTDeviceNode device = new MTDeviceNode(node, new DefaultTreeModel(new DefaultMutableTreeNode()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window = new MTControlPanel(device);
                window.pack();
                window.setVisible(true);
            }
        });
        DCP1721_35 panel = panelOf(window.getContentPane(), DCP1721_35.class);
        assertNotNull(panel);
        // the card's first status (block 0x1008: no alarm) shows as OK
        assertEquals(1, carrierStatus(panel, false, 1));

        // the card reports a carrier alarm (bit 0): the display shows it and latches it
        frame.report(2, 0x1008, new byte[] { 1, 0, 0 });
        assertEquals("the status display does not show the alarm", 3, carrierStatus(panel, false, 3));
        assertEquals(3, carrierStatus(panel, true, 3));

        // the alarm ends: the current status clears, the latch keeps it
        frame.report(2, 0x1008, new byte[] { 0, 0, 0 });
        assertEquals(1, carrierStatus(panel, false, 1));
        assertEquals("the latch does not keep the alarm", 3, carrierStatus(panel, true, 3));
    }

    @Test
    public void theProbesPanelShowsTheCardsValuesAndSendsAChangeToTheCard() throws Exception {
        DirectoryNode node = BrowserLookup.constructDirectoryNode(cardService("DCP-1721", "aAesCarrier_NoLock"));
        assertEquals("densite.DCP1721_35", node.type);
        final MTDeviceNode device = new MTDeviceNode(node, new DefaultTreeModel(new DefaultMutableTreeNode()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window = new MTControlPanel(device);
                window.pack();
                window.setVisible(true);
            }
        });
        assertTrue("the control panel frame holds no DCP1721_35", contains(window.getContentPane(), DCP1721_35.class));
        final MTCheckBox noLock = find(window.getContentPane(), "aAesCarrier_NoLock");
        assertNotNull(noLock);

        // the card reports its AES carrier alarm settings (block 0x1011, index 0x10): No Lock on
        frame.report(2, 0x1011, new byte[] { 0x10, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 });
        assertTrue("the panel does not show the card's value", selected(noLock, true));

        // unticking it in the panel reaches the card, which reports the change back
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                noLock.getCheckBox().doClick();
            }
        });
        byte[] block = null;
        for (int i = 0; i < 100; i++) {
            block = frame.getCard(2).getBlock(0x1011);
            if (block != null && block[5] == 0) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals("the change did not reach the card", 0, block[5]);
        assertFalse("the panel does not show the change", selected(noLock, false));
    }

    @Test
    public void theConverterPanelLoadsWithItsChoicesAndSendsAChangeToTheCard() throws Exception {
        DirectoryNode node = BrowserLookup.constructDirectoryNode(cardService("XVP-3901", "vTest"));
        assertEquals("densite.XVP3901_102", node.type);
        final MTDeviceNode device = new MTDeviceNode(node, new DefaultTreeModel(new DefaultMutableTreeNode()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window = new MTControlPanel(device);
                window.pack();
                window.setVisible(true);
            }
        });
        assertTrue("the control panel frame holds no XVP3901_102", contains(window.getContentPane(), XVP3901_102.class));
        final MTCheckBox test = find(window.getContentPane(), "vTest");
        assertNotNull(test);

        // the card reports its test pattern on (block 0x1101, bit 0)
        frame.report(5, 0x1101, new byte[] { 1 });
        assertTrue("the panel does not show the card's value", selected(test, true));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                test.getCheckBox().doClick();
            }
        });
        byte[] block = null;
        for (int i = 0; i < 100; i++) {
            block = frame.getCard(5).getBlock(0x1101);
            if (block != null && block[0] == 0) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals("the change did not reach the card", 0, block[0]);
    }

    /** The tabbed pane whose first tab has the given title, or null. */
    private static JTabbedPane tabs(Component c, String first) {
        if (c instanceof JTabbedPane && ((JTabbedPane) c).getTabCount() > 0
                && first.equals(((JTabbedPane) c).getTitleAt(0))) {
            return (JTabbedPane) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JTabbedPane found = tabs(child, first);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aVideoAlarmChosenInTheConverterPanelStaysChosenAfterTheAudioAlarms() throws Exception {
        DirectoryNode node = BrowserLookup.constructDirectoryNode(cardService("HCO-1821", "input1:vBlackDet_E"));
        assertEquals("densite.HCO1821_66", node.type);
        final MTDeviceNode device = new MTDeviceNode(node, new DefaultTreeModel(new DefaultMutableTreeNode()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window = new MTControlPanel(device);
                window.pack();
                window.setVisible(true);
            }
        });
        final HCO1821_66 panel = panelOf(window.getContentPane(), HCO1821_66.class);
        assertNotNull("the control panel frame holds no HCO1821_66", panel);
        final JTabbedPane alarms = tabs(panel, "Video");
        assertNotNull(alarms);
        final HCO1821_66.AlarmsPanel video = (HCO1821_66.AlarmsPanel) alarms.getComponentAt(0);
        // the card's firmware (1.2.0) drops the first video row once all data has arrived
        for (int i = 0; i < 100 && video.model.list.size() != 5; i++) {
            Thread.sleep(100);
        }
        assertEquals(5, video.model.list.size());
        final Object[] shown = new Object[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // row 2 of the five is the timing error alarm
                video.table.setRowSelectionInterval(2, 2);
                video.clickEvent();
                shown[0] = video.lblAlarmControlName.getText();
                alarms.setSelectedIndex(1);
                alarms.setSelectedIndex(0);
                shown[1] = video.table.getSelectedRow();
                shown[2] = video.lblAlarmControlName.getText();
            }
        });
        assertEquals("Timing Error", shown[0]);
        assertEquals("back on the Video tab another row is chosen", 2, shown[1]);
        assertEquals("Timing Error", shown[2]);
    }
}
