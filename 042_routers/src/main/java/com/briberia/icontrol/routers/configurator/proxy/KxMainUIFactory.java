package com.briberia.icontrol.routers.configurator.proxy;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * Factory that is responsible for producing main ui objects. <BR>
 * The getJComponent method accepts a service item and is
 * responsible for creating a UI component.
 * 
 */
public class KxMainUIFactory implements JComponentFactory {


    private static final long serialVersionUID = 6170859902245633163L;

    private static final Logger log = Logger.getLogger( KxMainUIFactory.class );



	/**
	 * Creates the appropriate main UI class for the specified role.
	 *
	 * @param roleObj The service item to get the UI for. Its attributes are searched for a UI descriptor
	 * with the main UI role.
	 * @return The UI for the specified sub role. If the roleObj is not a service item or does not contain
	 * the main UI for this service then null is returned.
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
        // The first descriptor whose role equals the main UI role exactly wins. Other roles are
        // skipped.
        for (int i=0; i<entries.length; i++) {
        	if (entries[i] instanceof UIDescriptor) {
        		UIDescriptor uidesc = (UIDescriptor) entries[i];
        			if (uidesc.role.equals("net.jini.lookup.ui.MainUI")) {
        				// The panel is given the whole service item, not only the matching
        				// descriptor.
        				return new KxMainUIPanel(item);
       				}
        	}
        }
       	return null;
	}

}
