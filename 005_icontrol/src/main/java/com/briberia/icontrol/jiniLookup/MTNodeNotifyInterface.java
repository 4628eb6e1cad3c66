package com.briberia.icontrol.jiniLookup;

import net.jini.core.lookup.ServiceID;

/**
 * Defines a contract to obtain asynchronous notifications from the underlying
 * MTLookupLocatorExt. Applications that use a MTLookupLocatorExt
 * can use this defined interface to respond to changes in the properties of the
 * Lookup service.
 *
 */

public interface MTNodeNotifyInterface {
    public void addNode(final DirectoryNode dn, final String ipp);

    public void changeNode(final DirectoryNode dn, final String ipp);

    public void removeNode(final ServiceID sid, final String ipp);

    public void removeAll();
}
