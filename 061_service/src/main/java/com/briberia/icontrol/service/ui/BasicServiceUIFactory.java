package com.briberia.icontrol.service.ui;

import com.briberia.icontrol.service.ServiceHost;

import java.net.InetAddress;

import javax.swing.JComponent;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * A <code>JComponentFactory</code> implementation that constructs a <code>JComponent</code> from a <code>UIDescriptor</code> lookup attribute
 *
 * @see net.jini.lookup.ui.factory.JComponentFactory
 * @see net.jini.lookup.entry.UIDescriptor
 */
public abstract class BasicServiceUIFactory implements JComponentFactory {
    private static final Logger log = Logger.getLogger(BasicServiceUIFactory.class);

    /**
     * Overridable method to allow subclasses to instantiate the appropriate <code>ServiceUIPanel</code> based on
     * <i>role</i>
     *
     * @param serviceItem the item to use for sending service messages to the service proxy
     * @param role        the role attribute from the <code>UIDescriptor</code> which tells which UI to build
     * @return a <code>ServiceUIPanel</code> for this <i>serviceItem</i>
     */
    protected abstract ServiceUIPanel getServicePanel(ServiceItem serviceItem,
                                                      String role);

    /**
     * Find the <code>UIDescriptor</code> lookup attribute and build the appropriate <code>JComponent</code>
     * @param roleObj expected to be a <code>ServiceItem</code>
     * @return a <code>JComponent</code> for this icontrol service
     */
    public JComponent getJComponent(Object roleObj) {
        // Anything other than a ServiceItem gets no UI; a warning is logged and null is returned.
        if ( !(roleObj instanceof ServiceItem)) {
            log.warn("getJComponent - not a service: " + roleObj);
            return null;
        }
        ServiceItem item = (ServiceItem) roleObj;
        // Descriptors are tried in attribute order, and the first role for which the subclass
        // returns a non-null panel wins. Reordering the service's attributes can therefore change
        // which UI is built.
        for (int i = 0, n = item.attributeSets.length; i < n; i++) {
            Entry entry = item.attributeSets[i];
            if (entry instanceof UIDescriptor) {
                UIDescriptor desc = (UIDescriptor) entry;
                ServiceUIPanel view = this.getServicePanel(item, desc.role);
                if (view != null)
                    return view;
            }
        }
        // Reached when there is no UIDescriptor, or when every role was declined by
        // getServicePanel.
        log.warn("getJComponent - no UI for " + item.service);
        return null;

    }
    /**
     * Loop through all the lookup attribues looking for the <code>ServiceHost</code> and return it's address or null if
     * not yet set.
     *
     * @param item this service item
     * @return the <code>InetAddress</code> for the ServiceHost or <code>null</code> if never set
     */
    public InetAddress getServiceHostAddress(ServiceItem item) {
        // The first ServiceHost entry wins; any later ones are ignored.
        for (int i = 0, n = item.attributeSets.length; i < n; i++) {
            Entry entry = item.attributeSets[i];
            if (entry instanceof ServiceHost) {
                ServiceHost value = (ServiceHost) entry;
                return value.getAddress();
            }
        }
        return null;
    }

}
