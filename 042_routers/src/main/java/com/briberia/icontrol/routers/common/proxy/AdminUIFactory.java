/*
 * Builds the administration Swing component for a lookup service item. Given a ServiceItem, it
 * scans the item's attribute entries for a UIDescriptor whose role string is the AdminUI role and,
 * on the first match, wraps the whole item in a JoinAdminUI. Any other kind of role object, or an
 * item without such a descriptor, yields null.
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
 *
 * Factory class to create the LogicalRouter service UI.
 */
public class AdminUIFactory implements JComponentFactory
{
    private static final long       serialVersionUID = -9145537567410172107L;
    private static final Logger     log = Logger.getLogger(AdminUIFactory.class);

    public JComponent getJComponent(final Object roleObj){
        if (! (roleObj instanceof ServiceItem))
            return null;

        ServiceItem item = (ServiceItem)roleObj;
        Entry[]     entries = item.attributeSets;

        log.debug("getJComponent - Entries = " + entries);

        for (int i = 0; i < entries.length; ++ i) {
            if (entries[i] instanceof UIDescriptor) {
                UIDescriptor uidesc = (UIDescriptor)entries[i];
                // Only an exact match of the role string counts, and the first matching descriptor
                // ends the scan.
                if ( uidesc.role.equals("net.jini.lookup.ui.AdminUI") ) {
                    return new JoinAdminUI(item);
                }
            }
        }
        return null;
    }
}
