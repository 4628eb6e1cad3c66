package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.service.ui.JoinAdminUI;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

public class AdminUIFactory implements JComponentFactory {

    private static final long serialVersionUID = -6927939157614352339L;

    private static final Logger log = Logger.getLogger( AdminUIFactory.class );

	/**
	 * Creates the admin UI (JoinAdminUI) for the specified role object.
	 *
	 * @param roleObj The service item to get the UI for. Its attributes are searched for a UI descriptor
	 * with the admin UI role (net.jini.lookup.ui.AdminUI).
	 * <BR>Only the admin UI for the 'AdminUI' role is supported in this implementation.
	 * @return The UI for the specified sub role. If the roleObj is not a service item or does not contain
	 * the admin UI for this service then null is returned.
	 * @see net.jini.lookup.ui.factory.JComponentFactory#getJComponent(java.lang.Object)
	 */
	public JComponent getJComponent(Object roleObj) {
		// Any other role object gives null, not an exception, so callers must check the result.
		if (!(roleObj instanceof ServiceItem)) {
        	return null;
        }

        ServiceItem item = (ServiceItem) roleObj;
        Entry[] entries = item.attributeSets;
        log.debug("getJComponent - Entries = " + entries);
        // The first descriptor whose role matches this string exactly wins. Descriptors for other
        // roles are skipped.
        for (int i=0; i<entries.length; i++) {
        	if (entries[i] instanceof UIDescriptor) {
        		UIDescriptor uidesc = (UIDescriptor) entries[i];
        			if (uidesc.role.equals("net.jini.lookup.ui.AdminUI")) {
        				// The panel is given the whole service item, not only the matching
        				// descriptor.
        				return new JoinAdminUI(item);
       				}
        	}
        }
       	return null;
	}

}
