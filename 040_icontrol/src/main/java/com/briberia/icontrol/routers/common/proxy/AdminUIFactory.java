/*
 * Builds the Jini admin component for a service. Given a ServiceItem, it scans the item's
 * attribute entries and returns a JoinAdminUI for the whole item as soon as a UIDescriptor with
 * the AdminUI role is found, or null if none is found.
 */
package com.briberia.icontrol.routers.common.proxy;

import com.briberia.icontrol.service.ui.JoinAdminUI;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * Factory that returns an AdminUI suited to the RouterProxy's administration
 */
public class AdminUIFactory implements JComponentFactory {
	private static final long serialVersionUID = -9145537567410172107L;
	private static final Logger log = Logger.getLogger(AdminUIFactory.class);

	public AdminUIFactory() {
		// Empty
	}

	public JComponent getJComponent(Object roleObj) {
		// Any role object that is not a ServiceItem, null included, yields null rather than a
		// component.
		if (!(roleObj instanceof ServiceItem))
			return null;
		ServiceItem item = (ServiceItem) roleObj;
		Entry [] entries = item.attributeSets;
		log.debug("getJComponent - Entries = " + entries);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] instanceof UIDescriptor) {
				UIDescriptor uidesc = (UIDescriptor) entries[i];
				// The first matching descriptor wins, and descriptors for other roles are skipped.
				if (uidesc.role.equals("net.jini.lookup.ui.AdminUI")) {
					JComponent component = new JoinAdminUI(item);
					return component;
				}
			}
		}
		return null;
	}
}
