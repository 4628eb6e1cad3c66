/*
 * Opens a Swing window for each GSM service that discovery reports and disposes it when that
 * service goes away. The constructor sets the look and feel and shows a main frame whose closing
 * ends the program, and only then registers with the GSMDiscovery singleton. gsmAdded passes each
 * deserialized service item to initUI on the event dispatch thread. initUI builds a frame from the
 * item's attribute entries and files it in windows by service ID, where gsmRemoved later finds it
 * to dispose.
 */
package com.briberia.icontrol.gsm.service;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.briberia.icontrol.common.gui.plaf.MirandaTheme;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.service.ServiceHost;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Test client.  This test client allow you to search for GSM and display
 * basic runtime attributes as well as a view on all alarm descriptors.
 */
public class TestClient implements GSMListener {

    private static final Logger log = Logger.getLogger(TestClient.class);
    private GSMDiscovery discovery  = GSMDiscovery.getInstance();

    /**
     * Maps each service ID to the frame initUI built for it, so gsmRemoved can find and dispose
     * that frame; a frame the user closes stays here until its service is removed.
     */
    private Map/*<serviceid,JFrame>*/ windows = new HashMap/*<serviceid,JFrame>*/();

    public TestClient() {
        try {
            MirandaTheme theme = new MirandaTheme();
            KunststoffLookAndFeel.setCurrentTheme ( theme );
            KunststoffLookAndFeel.setCurrentGradientTheme ( theme );
            UIManager.setLookAndFeel(new KunststoffLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            log.error("<init> - Could not set look and feel to Kunststoff.  Using default look and feel instead", ex);
        }
        // Registers this class's loader under the "ClassLoader" key of the look and feel defaults,
        // which Swing consults when it loads UI delegate classes.
        UIManager.getLookAndFeelDefaults().put("ClassLoader", getClass().getClassLoader());

        //Create and set up the window.
        JFrame mainFrame = new JFrame("GSM test client");
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Display the window.
        mainFrame.setVisible(true);

        searchGSMService();
    }

    // implements GSMListener

    public void gsmAdded(final GSMDiscovery.GSMEntry entry, String ip) {

        final ServiceItem si = entry.serviceItem;

        // Assumes the fifth attribute entry is a ServiceHost; any other entry type there makes
        // this cast throw ClassCastException.
        log.info("serviceAdded - Found GSM - at " + ((ServiceHost) si.attributeSets[4]).getAddress() + " on " + ip);

        // A null service means the proxy could not be deserialized, so no window is built for it.
        if (si.service == null) {
            log.error("serviceAdded - GSM at " + ((ServiceHost) si.attributeSets[4]).getAddress() + " could not be deserialized.");
            return;
        }

        // Moves frame construction onto the event dispatch thread, where Swing components should
        // be created.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() { initUI(si); }
            });
    }

    public void gsmRemoved(ServiceID sid, String ip) {

        // For each GSM still listed whose service ID matches, calls setPluginConfiguration with
        // the "serviceRemoved" key and null arguments; a RemoteException is only logged and the
        // scan goes on.
        Iterator iterator = discovery.getGSMs().iterator();
        while (iterator.hasNext()) {
            GSMDiscovery.GSMEntry entry = (GSMDiscovery.GSMEntry) iterator.next();
            if (sid.equals(entry.serviceItem.serviceID)) {
                try {
                    ((GSMServer) entry.serviceItem.service).setPluginConfiguration(null,
                                                                                   "serviceRemoved",
                                                                                   null);
                }
                catch (RemoteException xcpt) {
                    log.error("gsmRemoved - should not happen", xcpt);
                }
            }
        }

        // If initUI never ran for this ID, as with a null service, the map gives null and nothing
        // more happens.
        JFrame frame = (JFrame) windows.remove(sid);
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
    }

    public void gsmChanged(GSMDiscovery.GSMEntry si, String ip) {

    }

    protected void searchGSMService() {
        discovery.addGSMListener(this);
    }

    protected void initUI(ServiceItem si) {
        JFrame frame = new JFrame("GSM user interface demo");
        // The frame is recorded before its contents are built, so gsmRemoved finds it even if no
        // attribute yields a component.
        windows.put(si.serviceID, frame);
        JComponent component = null;

        frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(),
                                                       BoxLayout.Y_AXIS));

        // Each entry adds at most one part: a UIDescriptor gives a titled component from its
        // unmarshalled factory, a Comment gives an HTML label, a ServiceHost sets the title, and
        // other types are skipped.
        for (int i = 0; i < si.attributeSets.length; i++) {
            final Entry attribute = si.attributeSets[i];
            if (attribute instanceof UIDescriptor) {
                try {
                    UIDescriptor uiDesc = (UIDescriptor) attribute;
                    MarshalledObject marshalledFactory = uiDesc.factory;
                    // Unmarshalling can throw ClassNotFoundException or IOException; either is
                    // logged and only this descriptor is left out.
                    JComponentFactory factory = (JComponentFactory) marshalledFactory.get();
                    component = factory.getJComponent(si);
                    component.setBorder(new TitledBorder(uiDesc.role));
                    frame.getContentPane().add(component);
                }
                catch (ClassNotFoundException e) {
                    log.error("initUI", e);
                } catch (IOException ioxcpt) {
                    log.error("initUI", ioxcpt);
                }
            } else if (attribute instanceof Comment) {
                JLabel comment = new JLabel("<html>" + ((Comment) attribute).comment
                                            + "</html>");
                comment.setHorizontalAlignment(JLabel.LEFT);
                comment.setAlignmentX(.5f);
                comment.setBorder(new TitledBorder("Comment"));
                frame.getContentPane().add(comment);
            } else if (attribute instanceof ServiceHost) {
                frame.setTitle("GSM user interface demo - " + ((ServiceHost) attribute).address);
            }
        }

        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }


    public static void main(String[] args) {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);

        if (System.getSecurityManager() == null) {
            // RMI loads classes from remote codebases only when a security manager is installed,
            // so one is set here if none exists yet.
            System.setSecurityManager(new RMISecurityManager());
        }

        new TestClient();
    }

}
