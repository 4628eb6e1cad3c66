/*
 * Builds the main Swing component for a lookup service item. Given a ServiceItem, it searches the
 * item's attribute entries for a UIDescriptor carrying the MainUI role and returns a MainUIPanel
 * for the item on the first match. A role object that is not a ServiceItem, or an item without
 * such a descriptor, gives null.
 */
package com.briberia.icontrol.routers.common.proxy;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 *Factory class to create the LogicalRouter service UI.
 */
public class MainUIFactory implements JComponentFactory
{
    private static final long       serialVersionUID = 2011135692539916453L;
    private static final Logger     log = Logger.getLogger(MainUIFactory.class);

    public JComponent getJComponent(final Object roleObj){
        if (! (roleObj instanceof ServiceItem))
            return null;

        ServiceItem item = (ServiceItem)roleObj;
        Entry[]     entries = item.attributeSets;
        
        log.debug("getJComponent - Entries = " + entries);

        for (int i = 0; i < entries.length; ++ i) {
            if (entries[i] instanceof UIDescriptor) {
                UIDescriptor uidesc = (UIDescriptor)entries[i];
                // The role must match this string exactly; the first matching descriptor decides
                // the result.
                if ( uidesc.role.equals("net.jini.lookup.ui.MainUI") ) {
                    return new MainUIPanel(item);
                }
            }
        }
        return null;
    }

}
