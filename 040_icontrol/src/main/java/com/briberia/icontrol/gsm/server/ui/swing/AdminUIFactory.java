/*
 * Creates the GSM admin panel when the role object is a ServiceItem and one of its attribute
 * entries is a UIDescriptor whose role equals the AdminUI role name; any other input yields null.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * User interface factory for a GSM service.
 *
 */
public class AdminUIFactory implements JComponentFactory {
	public static final long serialVersionUID = 123541235L;
	private static final Logger log = Logger.getLogger(AdminUIFactory.class);

    /**
     * Construct a new admin UI factory.
     */
    public AdminUIFactory() {
        super();
    }

    /* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JComponentFactory#getJComponent(java.lang.Object)
	 */
	public JComponent getJComponent(Object roleObj) {
		if (!(roleObj instanceof ServiceItem)) {
			return null;
		}

		ServiceItem item = (ServiceItem)roleObj;
		Entry[] entries = item.attributeSets;
		log.debug("getJComponent - Entries = " + entries);

		// The first matching descriptor returns a new AdminPanel for the whole item; other entry
		// types and roles are skipped.
		for (int i = 0; i < entries.length; i++) {
		    if (entries[i] instanceof UIDescriptor) {
				UIDescriptor uidesc = (UIDescriptor)entries[i];

				if (uidesc.role.equals("net.jini.lookup.ui.AdminUI")) {
					JPanel panel = new AdminPanel(item);
				    return panel;
				}
		    }
		}

		return null;
	}
}
