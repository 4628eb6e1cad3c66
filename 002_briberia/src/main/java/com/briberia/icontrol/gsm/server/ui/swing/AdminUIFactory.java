/*
 * Builds an AdminPanel for a Jini ServiceItem whose attribute sets include a UIDescriptor with the
 * AdminUI role. Any other role object, or an item without that descriptor, gets null.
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
 * A UI factory that creates the administration panel for a service
 * that carries an AdminUI descriptor.
 */
public class AdminUIFactory implements JComponentFactory {

	public static final long serialVersionUID = 123541235L;

	private static final Logger log = Logger.getLogger(AdminUIFactory.class);

	public JComponent getJComponent(Object roleObj) {

		if (!(roleObj instanceof ServiceItem))
			return null;

		ServiceItem item = (ServiceItem)roleObj;
		Entry[] entries = item.attributeSets;
		
		log.debug("getJComponent - Entries = "+entries);
		
		// The first matching descriptor ends the search; the panel is built from the whole service
		// item, not from the descriptor.
		for (int i=0; i<entries.length; i++) {
			if (entries[i] instanceof UIDescriptor) {
				UIDescriptor uidesc = (UIDescriptor)entries[i];
				if (uidesc.role.equals("net.jini.lookup.ui.AdminUI")) {
					JPanel panel = new AdminPanel( item );
					return panel;
				}
			}
		}
		return null;
	}
}
