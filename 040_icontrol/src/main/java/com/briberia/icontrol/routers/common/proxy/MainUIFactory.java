/*
 * Builds the Jini main component for a service. It walks the ServiceItem's attribute entries and
 * returns a MainUIPanel for the first UIDescriptor whose role is MainUI, or null when there is no
 * such entry or the role object is not a ServiceItem.
 */
package com.briberia.icontrol.routers.common.proxy;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * Factory that returns a MainUI suited to the RouterProxy's UI
 */
public class MainUIFactory implements JComponentFactory {
	private static final long serialVersionUID = 2011135692539916453L;
	private static final Logger log = Logger.getLogger(MainUIFactory.class);

	public MainUIFactory() {
		// Empty
	}

	public JComponent getJComponent(Object roleObj) {
		if (!(roleObj instanceof ServiceItem))
			return null;
		ServiceItem item = (ServiceItem) roleObj;
		Entry [] entries = item.attributeSets;
		log.debug("getJComponent - Entries = " + entries);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] instanceof UIDescriptor) {
				UIDescriptor uidesc = (UIDescriptor) entries[i];
				// The panel gets the whole item and reads its attributes itself, so this
				// descriptor's other fields are not consulted here.
				if (uidesc.role.equals("net.jini.lookup.ui.MainUI")) {
					JComponent component = new MainUIPanel(item);
					return component;
				}
			}
		}
		return null;
	}
}
