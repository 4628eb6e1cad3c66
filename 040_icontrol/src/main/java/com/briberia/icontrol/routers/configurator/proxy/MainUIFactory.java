/*
 * Builds the main Swing component for a Jini service. From the service item passed as the role
 * object, it returns a MainUIPanel once one of the item's attributes is a UIDescriptor with the
 * MainUI role. It returns null when no attribute matches or the object is not a ServiceItem.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

public class MainUIFactory implements JComponentFactory {

    private static final Logger log = Logger.getLogger(MainUIFactory.class);

    private static final long serialVersionUID = 6170859902245633163L;

    /*
     * (non-Javadoc)
     * @see net.jini.lookup.ui.factory.JComponentFactory#getJComponent(java.lang.Object)
     */
    public JComponent getJComponent(Object roleObj) {
        if (!(roleObj instanceof ServiceItem)) {
            return null;
        }
        ServiceItem item = (ServiceItem) roleObj;
        Entry[] entries = item.attributeSets;
        log.debug("getJComponent - Entries = " + entries);
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] instanceof UIDescriptor) {
                UIDescriptor uidesc = (UIDescriptor) entries[i];
                // Only the role string is compared, and the panel is built here directly from the
                // whole item.
                if (uidesc.role.equals("net.jini.lookup.ui.MainUI")) {
                    JComponent component = new MainUIPanel(item);
                    return component;
                }
            }
        }
        // This is also reached when the item has an empty attribute array.
        return null;
    }
}
