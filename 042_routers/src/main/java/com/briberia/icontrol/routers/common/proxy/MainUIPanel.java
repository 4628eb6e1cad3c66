/*
 * Swing panel offered as a service's main UI. It reads the host, short identifier and name
 * attributes from a lookup item, works out an address from them, and shows three buttons in a
 * single row. Each button calls launchRouter with its own view type, which passes the address, the
 * service name and that view to RouterStarter. The address is resolved once in the constructor,
 * after the attribute scan, and the buttons read the stored fields only later, when clicked.
 */
package com.briberia.icontrol.routers.common.proxy;

import com.briberia.icontrol.routers.configurator.client.gui.RouterStarter;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Name;
import net.jini.lookup.ui.MainUI;

/**
 *<code>MainUIPanel</code> is a {@link MainUI} panel implementor. It contains
 *buttons that launch the matrix, single bus and status views of the router.
 */
public class MainUIPanel extends JPanel implements MainUI {
    private static final long serialVersionUID = -3469133222301878808L;

    /**
     * Attributes copied from the service item; each stays null when the item carries no entry of
     * that type.
     */
    private ServiceHost serviceHost;
    private MirandaShortID mirandaShortID;
    private Name name;

    /**
     * Address computed once at construction and reused for every launch; null when neither
     * attribute yields one.
     */
    private String ip;

    public MainUIPanel(ServiceItem item) {
        // A later entry of the same type overwrites an earlier one, so the last match of each kind
        // is kept.
        for (int i = 0; i < item.attributeSets.length; i++) {
            if (item.attributeSets[i] instanceof ServiceHost) {
                serviceHost = (ServiceHost) item.attributeSets[i];
            } else if (item.attributeSets[i] instanceof MirandaShortID) {
                mirandaShortID = (MirandaShortID) item.attributeSets[i];
            } else if (item.attributeSets[i] instanceof Name) {
                name = (Name) item.attributeSets[i];
            }
        }

        // Must come after the loop, because getHostAddress reads the fields the loop fills.
        ip = getHostAddress();

        JButton matrixButton = new JButton("Matrix");
        matrixButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                launchRouter(RouterStarter.ViewType.MATRIX);
            }
        });

        JButton singleBusButton = new JButton("Single Bus");
        singleBusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                launchRouter(RouterStarter.ViewType.SINGLE_BUS);
            }
        });


        JButton statusButton = new JButton("Status");
        statusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                launchRouter(RouterStarter.ViewType.STATUS);
            }
        });

        // One row with as many columns as buttons added, with 5 pixel horizontal gaps between
        // them.
        JComponent subPanel = new JPanel (new GridLayout(1, 0, 5, 0));

        subPanel.add(matrixButton);
        subPanel.add(singleBusButton);
        subPanel.add(statusButton);

        add (subPanel);
    }

    /**
     * Prefers the ServiceHost address; otherwise takes the short ID text before its first
     * underscore, so "hostA_r1" gives "hostA". A short ID with no underscore, or no attributes at
     * all, gives null.
     */
    private String getHostAddress() {
        if (serviceHost != null) {
            return serviceHost.address.getHostAddress();
        }

        // fall back onto the mirandaShortID in case the serviceHost is not set
        if (mirandaShortID != null && mirandaShortID.shortId != null
                && mirandaShortID.shortId.indexOf('_') >= 0) {
            return mirandaShortID.shortId.substring(0,
                    mirandaShortID.shortId.indexOf('_'));
        }
        return null;
    }
    
    private void launchRouter(RouterStarter.ViewType viewType) {
        // name is the Name attribute picked up in the constructor; without one the click does
        // nothing.
        if (name != null) {
            // ip may be null at this point and is handed on as it is.
            RouterStarter.startRouterManager(ip, name.name, viewType);
        }
    }
    
    /**
     * Writes every system property to standard output as a key and value pair, casting both to
     * String.
     */
    private void printSystemProp() {
        Properties currentProps = System.getProperties();

        Set<Map.Entry<Object, Object>> entrySet = currentProps.entrySet();
        Iterator<Map.Entry<Object, Object>> it = entrySet.iterator();

        // print all key and values
        while (it.hasNext()) {
                Map.Entry<Object, Object> pairs = it.next();
                System.out.println("Key: " + (String) pairs.getKey() + " ==> " + (String) pairs.getValue());
        }
    }
}
