/*
 * Receiver to which BrowserLookup forwards nodes for services added, changed or removed at each
 * lookup address.
 */
package com.briberia.icontrol.jiniLookup;

import java.util.EventListener;

import net.jini.core.lookup.ServiceID;

public interface MTNodeNotifyInterface extends EventListener
{
    void addNode(DirectoryNode node, String ipp);
    void changeNode(DirectoryNode node, String ipp);
    void removeNode(ServiceID id, String ipp);
    void removeAll();
}
