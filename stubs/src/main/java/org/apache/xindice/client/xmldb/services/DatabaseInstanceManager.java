/*
 * Stand-in for the service interfaces of the Xindice XML:DB driver (org.apache.xindice, not
 * served by a registry): the alarm server keeps its store in its own file-based XML:DB database
 * (gsm.server.core.xmldb), whose services implement these.
 */
package org.apache.xindice.client.xmldb.services;

import org.xmldb.api.base.Service;
import org.xmldb.api.base.XMLDBException;

/** Manages a database instance: here, shuts it down. */
public interface DatabaseInstanceManager extends Service {

    void shutdown() throws XMLDBException;
}
