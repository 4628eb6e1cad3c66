/*
 * Builds the main Swing component for a lookup service item. It accepts only a ServiceItem, walks
 * its attribute entries looking for a UIDescriptor with the MainUI role, and on the first match
 * returns a KxMainUIPanel built from the item. Anything else returns null.
 */
package com.briberia.icontrol.routers.common.proxy;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

public class KxMainUIFactory implements JComponentFactory
{
	private static final long       serialVersionUID = 2011135692539916453L;
    private static final Logger     log = Logger.getLogger(KxMainUIFactory.class);

    public JComponent getJComponent(final Object roleObj){
        
    	if (! (roleObj instanceof ServiceItem))
            return null;

        ServiceItem item = (ServiceItem)roleObj;
        Entry[]     entries = item.attributeSets;
        
        log.debug("getJComponent - Entries = " + entries);

        for (int i = 0; i < entries.length; ++ i) {
            if (entries[i] instanceof UIDescriptor) {
                UIDescriptor uidesc = (UIDescriptor)entries[i];
                // The loop returns at the first descriptor with this exact role string; later
                // entries are not examined.
                if ( uidesc.role.equals("net.jini.lookup.ui.MainUI") ) {
                    return new KxMainUIPanel(item);
                }
            }
        }
        return null;
    }

}
