package com.briberia.icontrol.panel.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.security.Permission;

import javax.swing.JComboBox;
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
import org.junit.Test;

import com.briberia.communicator.MTSerialLinkManager;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.browser.inspector.MTControlPanel;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaLongID;
import com.sun.jini.reggie.TransientLookup;

import standin.imaging.ImagingCardPort;
import standin.imaging.ImagingFrameStandIn;

/**
 * An imaging card's panel opens for its service as the Navigator opens it: the serial link
 * registers the service of the XVP-801i that the stand-in frame holds, the Navigator's control
 * panel frame loads the panel that the service's type names, and a choice made in the panel is
 * sent to the card.
 */
public class ImagingPanelFromNavigatorTest {

    private static final String PORT = "ttyR0";

    private MTSerialLinkManager link;
    private ImagingFrameStandIn frame;
    private ServiceRegistrar registrar;
    private MTControlPanel window;
    private File saved;

    @Before
    public void start() throws Exception {
        // the services install an RMI security manager when none is set; this one allows all
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission perm) {
                }

                public void checkPermission(Permission perm, Object context) {
                }
            });
        }
        try {
            registrar = new LookupLocator("jini://localhost").getRegistrar(2000);
        } catch (Exception none) {
            TransientLookup.create();
            registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
        }
        System.setProperty("icontrol.services.unicast", "localhost");
        saved = new File(System.getProperty("java.io.tmpdir"), "imaging-panel-" + System.nanoTime());
        saved.mkdirs();
        System.setProperty("icontrol.services.metadataPersistenceDirectory", saved.getPath());
        link = new MTSerialLinkManager(PORT);
        frame = ImagingCardPort.lastCreated().getFrame();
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
        if (link != null) {
            link.standby();
        }
        // the selector keeps its channel names in the working folder
        new File("127.0.0.1_" + PORT + "_SYMPHONIE_00_SLOT02_MODULEID0010_SEL").delete();
        System.clearProperty("icontrol.services.unicast");
        System.clearProperty("icontrol.services.metadataPersistenceDirectory");
    }

    /** The item of the card service of this link (the lookup may hold one of a link that is gone). */
    private ServiceItem cardService(String name) throws Exception {
        ServiceTemplate byName = new ServiceTemplate(null, null, new Entry[] { new Name(name) });
        for (int i = 0; i < 240; i++) {
            ServiceMatches found = registrar.lookup(byName, 50);
            for (ServiceItem item : found.items) {
                for (Entry e : item.attributeSets) {
                    if (e instanceof MirandaLongID && ((MirandaLongID) e).longId.contains("_" + PORT + "_")) {
                        try {
                            ((MTGenericAccess) item.service).getParameter("vHDOutFormat");
                            return item;
                        } catch (java.rmi.RemoteException gone) {
                            // not this link's
                        }
                    }
                }
            }
            Thread.sleep(500);
        }
        fail(name + " not registered");
        return null;
    }

    private static MTComboBox find(Component c, String paramId) {
        if (c instanceof MTComboBox && paramId.equals(((MTComboBox) c).getParamID())) {
            return (MTComboBox) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                MTComboBox found = find(child, paramId);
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

    private static JComboBox comboOf(Component c) {
        if (c instanceof JComboBox) {
            return (JComboBox) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JComboBox found = comboOf(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theConverterPanelOpensAndSendsAChoiceToTheCard() throws Exception {
        DirectoryNode node = BrowserLookup.constructDirectoryNode(cardService("XVP-801i ID 127"));
        assertEquals("XVP-801i_127", node.type);
        final MTDeviceNode device = new MTDeviceNode(node, new DefaultTreeModel(new DefaultMutableTreeNode()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window = new MTControlPanel(device);
                window.pack();
                window.setVisible(true);
            }
        });
        assertTrue("the control panel frame holds no XVP801i_127", contains(window.getContentPane(), XVP801i_127.class));
        MTComboBox format = find(window.getContentPane(), "vHDOutFormat");
        assertNotNull(format);
        final JComboBox combo = comboOf(format);
        assertNotNull(combo);

        // the card holds the first HD output format (page 6, bits 60-61); the panel picks the second
        assertEquals(0, frame.getValue(2, 6, 60, 2));
        for (int i = 0; i < 100 && combo.getItemCount() < 2; i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                combo.setSelectedIndex(1);
            }
        });
        int value = 0;
        for (int i = 0; i < 100 && value != 1; i++) {
            Thread.sleep(100);
            value = frame.getValue(2, 6, 60, 2);
        }
        assertEquals("the choice did not reach the card", 1, value);

        // the card's answer comes back through the service and the panel shows it
        final int[] shown = new int[1];
        for (int i = 0; i < 100 && shown[0] != 1; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    shown[0] = combo.getSelectedIndex();
                }
            });
        }
        assertEquals("the panel does not show the card's value", 1, shown[0]);
    }
}
