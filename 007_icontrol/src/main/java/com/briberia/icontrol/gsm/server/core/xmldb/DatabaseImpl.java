/*
 * Acts as the XML:DB Database entry point named iControl. getCollection turns a URI into a
 * CollectionImpl over the matching directory, and the nested InstanceManager is the single
 * instance that every collection hands out for DatabaseInstanceManager. Property and conformance
 * calls only log and return null.
 */
package com.briberia.icontrol.gsm.server.core.xmldb;

    // file system backed XML:DB database
    public class DatabaseImpl implements org.xmldb.api.base.Database
    {
        private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(DatabaseImpl.class);
        
        /**
         * Searched by full URI in getCollection; getCollection itself never adds entries, so each
         * miss builds a fresh collection.
         */
        java.util.Map  collections = new java.util.Hashtable();
        org.xmldb.api.base.Service instanceManager = new InstanceManager();
        
        org.xmldb.api.base.Service getDatabaseInstanceManager()
        {
            return instanceManager;
        }
        
        public String getName()
        {
            // Also the URI prefix: CollectionImpl strips this name plus :// to find the directory,
            // and acceptsURI matches on it.
            return "iControl";
        }
        /**
         * Returns the cached collection for the exact URI if there is one, otherwise a new one;
         * the user name and password are ignored, and a URI whose directory does not exist gives
         * null because the constructor's exception is swallowed.
         */
        public synchronized org.xmldb.api.base.Collection getCollection(java.lang.String uri, java.lang.String username, java.lang.String password ) 
            throws org.xmldb.api.base.XMLDBException
        {
            org.xmldb.api.base.Collection coll = (org.xmldb.api.base.Collection) collections.get(uri);
            if(coll==null) {
                try {
                    coll = new CollectionImpl(this, uri);
                } catch(IllegalArgumentException xcpt) {
                }
            }
            return coll;
        }
        public boolean acceptsURI(String uri)
            throws org.xmldb.api.base.XMLDBException
        {
            log.info("acceptsURI - " + uri);
            return uri.startsWith(getName());
        }
        public String getConformanceLevel()
            throws org.xmldb.api.base.XMLDBException
        {
            // The Throwable is passed only so that the log records the caller's stack trace.
            log.info("getConformanceLevel", new Throwable());
            return null;
        }
        public String getProperty(String name)
            throws org.xmldb.api.base.XMLDBException
        {
            log.info("getProperty - " + name);
            return null;
        }
        public void setProperty(String name, String value)
            throws org.xmldb.api.base.XMLDBException
        {
            log.info("setProperty - " + name + "=" + value );
        }
        
        class InstanceManager 
            implements org.xmldb.api.base.Service, org.apache.xindice.client.xmldb.services.DatabaseInstanceManager
        {
            public String getName()
                throws org.xmldb.api.base.XMLDBException
            {
                return "Database instance manager";
            }
            public String getVersion()
                throws org.xmldb.api.base.XMLDBException
            {
                return "1.0";
            }
            public void setCollection(org.xmldb.api.base.Collection coll)
                throws org.xmldb.api.base.XMLDBException
            {
            }
            public String getProperty(String name)
                throws org.xmldb.api.base.XMLDBException
            {
                log.info("InstanceManager.getProperty - " + name);
                return null;
            }
            public void setProperty(String name, String value)
                throws org.xmldb.api.base.XMLDBException
            {
                log.info("InstanceManager.setProperty - " + name + "=" + value );
            }
            public void shutdown()
                throws org.xmldb.api.base.XMLDBException
            {
            }
        }
    }
