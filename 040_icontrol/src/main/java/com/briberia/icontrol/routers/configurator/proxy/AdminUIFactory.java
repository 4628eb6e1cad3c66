/*
 * Builds the admin Swing component for a Jini service. Given the service item as the role object,
 * it returns a JoinAdminUI for that item once the item's attribute sets hold a UIDescriptor with
 * the AdminUI role, and null otherwise.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.service.ui.JoinAdminUI;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

public class AdminUIFactory implements JComponentFactory {

	private static final Logger log = Logger.getLogger(AdminUIFactory.class);
	
	private static final long serialVersionUID = -6927939157614352339L;
	 
	/*
	 * (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JComponentFactory#getJComponent(java.lang.Object)
	 */
	public JComponent getJComponent(Object roleObj) {
		// Any other role object, including null, yields null rather than a component.
		if (!(roleObj instanceof ServiceItem)) {
			return null;
		}
		ServiceItem item = (ServiceItem) roleObj;
		Entry[] entries = item.attributeSets;
		log.debug("getJComponent - Entries = " + entries);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] instanceof UIDescriptor) {
				UIDescriptor uidesc = (UIDescriptor) entries[i];
				// The first matching descriptor wins, and descriptors with other roles are skipped
				// while the scan goes on.
				if (uidesc.role.equals("net.jini.lookup.ui.AdminUI")) {
					JComponent component = new JoinAdminUI(item);
					return component;
				}
			}
		}
		return null;
	}
}
