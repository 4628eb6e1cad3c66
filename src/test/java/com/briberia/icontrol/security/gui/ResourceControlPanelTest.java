package com.briberia.icontrol.security.gui;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.directory.Role;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.naming.directory.Attributes;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The resource assignment tab of the security window rebuilds its tree table, which the event
 * thread paints, when the user picks another structure view.
 */
public class ResourceControlPanelTest {

    @Test
    public void anotherStructureViewIsBuiltOnTheEventThread() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        final List<Boolean> onEventThread = new Vector<Boolean>();
        final Domain domain = new Domain(null, null) {
            public void init(Attributes attrs) {
            }

            public Collection getResources() {
                onEventThread.add(SwingUtilities.isEventDispatchThread());
                return new Vector();
            }
        };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    ResourceControlPanel panel = new ResourceControlPanel(new DirectoryManager(), domain,
                            new ResourceIdentifier[0], Collections.singleton(new Role()));
                    JPanel north = (JPanel) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.NORTH);
                    ((JComboBox) north.getComponent(0)).setSelectedItem("Action");
                } catch (Exception x) {
                    throw new RuntimeException(x);
                }
            }
        });
        for (int i = 0; i < 50 && onEventThread.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList(true, true), onEventThread);
    }
}
