/*
 * Loads and stores XML text by id in one XML:DB collection addressed by the path given at
 * construction. Each load or store opens the collection through DatabaseManager, works on a single
 * resource, and closes the collection in a finally block even when an XMLDBException escapes.
 * store creates the collection when getCollection returns null. Both methods are synchronized, so
 * calls on one persister run one at a time.
 */
package com.briberia.icontrol.tools;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xmldb.api.DatabaseManager;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class XMLDBPersister
{
    private static final Logger log = Logger.getLogger(XMLDBPersister.class);

    private static final String SEP = "/";

    private final String path;

    public XMLDBPersister(String path)
    {
        if (log.isInfoEnabled())
        {
            log.info("<init> - " + path);
        }
        // chomp removes one trailing "/", e.g. "xmldb:db/config/" becomes "xmldb:db/config", so
        // createCollection's split yields a non-empty name.
        this.path = StringUtils.chomp(path, SEP);
    }

    public String getPath()
    {
        return path;
    }

    public synchronized String load(String id) throws XMLDBException
    {
        if (log.isDebugEnabled())
        {
            log.debug("load - from " + getPath());
        }
        // Stays null when the collection, the resource or its content is missing; each case except
        // a missing collection is logged.
        String content = null;
        Collection col = null;
        try
        {
            col = DatabaseManager.getCollection(getPath());
            if (col != null)
            {
                XMLResource xml = (XMLResource) col.getResource(id);
                if (xml != null)
                {
                    Object data = xml.getContent();
                    if (data != null)
                    {
                        content = data.toString();
                    }
                    else
                    {
                        log.warn("load - no content for " + id);
                    }
                }
                else
                {
                    log.warn("load - resource not found: " + id);
                }
            }
        }
        finally
        {
            if (col != null)
            {
                col.close();
            }
        }
        return content;
    }

    public synchronized void store(String content, String id)
            throws XMLDBException
    {
        if (log.isDebugEnabled())
        {
            log.debug("store - to " + getPath() + ":\n" + content);
        }
        // A null content is ignored without touching the database; an empty string is stored.
        if (content == null)
        {
            return;
        }
        Collection col = null;
        try
        {
            col = DatabaseManager.getCollection(getPath());

            // Collection might not be found.  Need to create it
            if (col == null)
            {
                col = createCollection();
            }

            if (col != null)
            {
                XMLResource xml = (XMLResource) col.getResource(id);
                // A missing id gets a new XMLResource; an existing one has its content
                // overwritten.
                if (xml == null)
                {
                    xml = (XMLResource) col
                            .createResource(id, "XMLResource");
                }
                xml.setContent(content);
                col.storeResource(xml);
            }
        }
        finally
        {
            if (col != null)
            {
                col.close();
            }
        }
    }

    private Collection createCollection() throws XMLDBException
    {
        String path = getPath();
        if (log.isInfoEnabled())
        {
            log.info("store - creating new collection " + path);
        }

        // "xmldb:db/config/devices" splits into parent "xmldb:db/config" and name "devices", so
        // only the last segment is created.
        String parent = StringUtils.substringBeforeLast(path, SEP);
        String name = StringUtils.substringAfterLast(path, SEP);

        return XMLDBUtilities.createSubCollection(parent, name);
    }
}
