/*
 * Stand-in for the service interfaces of the Xindice XML:DB driver (org.apache.xindice, not
 * served by a registry): the alarm server keeps its store in its own file-based XML:DB database
 * (gsm.server.core.xmldb), whose services implement these.
 */
package org.apache.xindice.client.xmldb.services;

import org.w3c.dom.Document;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.CollectionManagementService;

/** Manages the child collections of a collection, and its indexers and XML objects. */
public interface CollectionManager extends CollectionManagementService {

    String getCollectionName() throws XMLDBException;

    String getCanonicalName() throws XMLDBException;

    Collection createCollection(String name, Document config) throws XMLDBException;

    void dropCollection(String colpath) throws XMLDBException;

    String[] listIndexers() throws XMLDBException;

    void createIndexer(Document config) throws XMLDBException;

    void dropIndexer(String name) throws XMLDBException;

    String[] listXMLObjects() throws XMLDBException;

    void createXMLObject(Document definition) throws XMLDBException;

    void dropXMLObject(String name) throws XMLDBException;
}
