package com.briberia.icontrol.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.icontrol.browser.navigation.MTNavigationPane;
import com.briberia.icontrol.browser.treetable.NodeDirectory;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.browser.util.BrowserUtils;
import com.sun.jini.reggie.TransientLookup;

import java.security.AccessControlContext;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permissions;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.lookup.entry.Name;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Navigator as the Solo start opens it: its window shows, it finds the services registered
 * in the lookup on this machine and lists them.
 */
public class NavigatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Properties saved;

    @Before
    public void soloNavigator() throws Exception {
        saved = (Properties) System.getProperties().clone();
        System.setProperty("icontrol.solo", "true");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
    }

    @After
    public void restore() throws Exception {
        // hidden, not closed: closing the window ends the program
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (IControlBrowserAppl.frame != null) {
                    IControlBrowserAppl.frame.setVisible(false);
                }
            }
        });
        System.setProperties(saved);
    }

    @Test
    public void listsTheServicesOfTheLookup() throws Exception {
        TransientLookup.main(new String[] { tmp.newFolder("reggie").getPath() });
        ServiceRegistrar registrar = new LookupLocator("jini://127.0.0.1").getRegistrar(10000);
        String name = "navigator-test-" + System.nanoTime();
        registrar.register(new ServiceItem(null, "a service", new Entry[] { new Name(name) }), Lease.FOREVER);

        new IControlBrowserAppl(true);
        IControlBrowserAppl.initialize(null);
        assertTrue(IControlBrowserAppl.frame.isShowing());

        MTNavigationPane pane = IControlBrowserAppl.frame.getMainPanel().getNavigationPane();
        boolean listed = false;
        for (long end = System.currentTimeMillis() + 30000; !listed && System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (int row = 0; row < pane.all.getRowCount(); row++) {
                listed |= name.equals(((NodeEntry) pane.all.getValueAt(row, 0)).getName());
            }
        }
        assertTrue(name + " listed in the Navigator", listed);
    }

    @Test
    public void placesAFolderAfterOneOfTheSameNameInAnotherCase() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(NodeDirectory.createGroupingNode("Studio"));
        assertEquals(-1, BrowserUtils.getChildPlace(root, NodeDirectory.createGroupingNode("studio")));
    }

    @Test
    public void itsSecurityManagerRefusesWhatTheCodeIsNotGranted() throws Exception {
        Class.forName(IControlBrowserAppl.class.getName());
        final SecurityManager manager = System.getSecurityManager();
        ProtectionDomain noPermissions = new ProtectionDomain(null, new Permissions());
        try {
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                public Object run() {
                    manager.checkPermission(new RuntimePermission("exitVM.1"));
                    return null;
                }
            }, new AccessControlContext(new ProtectionDomain[] { noPermissions }));
            fail("code without permissions may end the program");
        } catch (AccessControlException refused) {
        }
    }
}
