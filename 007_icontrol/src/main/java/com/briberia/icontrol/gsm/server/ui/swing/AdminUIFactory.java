/*
 * Builds the Jini admin Swing component for a service, but only when the service item carries a UI
 * descriptor with the AdminUI role; in every other case it returns null.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

public class AdminUIFactory implements JComponentFactory {
    public static final long serialVersionUID = 123541235L;
    private static final Logger log = Logger.getLogger(AdminUIFactory.class);
    
    /**
     * A role object that is not a ServiceItem yields null instead of throwing.
     */
    public JComponent getJComponent(Object roleObj) {
        if (! (roleObj instanceof ServiceItem)) {
            return null;
        }
        ServiceItem item = (ServiceItem) roleObj;
        Entry[] entries = item.attributeSets;
        log.debug("getJComponent - Entries = " + entries);

        // Only the first descriptor whose role matches matters, because the method returns on it
        // and ignores any later entries.
        for (int i=0; i < entries.length; i++) {
            if (entries[i] instanceof UIDescriptor) {
                UIDescriptor uidesc = (UIDescriptor) entries[i];
                if (uidesc.role.equals("net.jini.lookup.ui.AdminUI")) {
                    JPanel panel = new AdminPanel(item);
                    return panel;
                }
            }
        }
        
        return null;
    }
}
