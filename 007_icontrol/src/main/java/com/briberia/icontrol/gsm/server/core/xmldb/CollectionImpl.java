/*
 * Maps an XML:DB collection onto a directory. The database-name prefix is stripped from the URI to
 * find the directory, sub-directories are listed as child collections and plain files as
 * resources. Child collection names pass through childFile, which rejects any name whose canonical
 * path leaves the directory, before anything is created, fetched or deleted. Child collections
 * come back through DatabaseImpl.getCollection, and resources are wrapped in XMLResourceImpl,
 * whose save and remove do the file I/O for storeResource and removeResource. The listing,
 * resource and service methods first call checkOpen, so after close they throw
 * IllegalStateException.
 */
package com.briberia.icontrol.gsm.server.core.xmldb;

import com.sun.jini.proxy.UUIDFactory;

import java.io.File;
import java.io.FileFilter;

    // file system backed XML:DB collection; each collection is a directory, each resource a file
    public class CollectionImpl implements org.xmldb.api.base.Collection
    {
        /**
         * One generator is shared by every collection instance, and createId returns its next UUID
         * as a string.
         */
        private static UUIDFactory uuidFactory = new UUIDFactory();

        DatabaseImpl db;
        String      uri; // format is <dbname>://directory/directory/collection_dir
        File        directory;
        /**
         * Cleared by close, and nothing in this class sets it back, so a closed instance stays
         * unusable.
         */
        boolean     open = true;

        CollectionImpl(DatabaseImpl db, String uri)
        {
            this.db  = db;
            this.uri = uri;
            this.directory = new File(uri.substring(db.getName().length()+3));
            // A missing directory makes construction fail, and DatabaseImpl.getCollection turns
            // this into a null result.
            if(!directory.exists()) 
                throw new IllegalArgumentException("Collection doesn't exist: "+uri);
        }

        private File[] getSubDirectories()
        {
            // Only directories count as child collections; files are left for getFiles.
            return directory.listFiles(new FileFilter() {
                public boolean accept(File pathname)
                {
                    return pathname.isDirectory();
                }
            });
        }
        /**
         * Resolves name inside this directory and rejects it unless its canonical path lies under
         * the directory's canonical path, so a name such as ../other cannot reach a neighbouring
         * folder.
         */
        private File childFile(String name)
        {
            File child = new File(directory, name);
            try {
                String base = directory.getCanonicalPath();
                // The trailing separator stops a sibling that shares the prefix: with base
                // /data/cfg/, the path /data/cfg2/x is rejected, while a bare /data/cfg prefix
                // would have matched it.
                if(!base.endsWith(File.separator)) base = base + File.separator;
                if(!child.getCanonicalPath().startsWith(base))
                    throw new IllegalArgumentException("Name is outside the collection: " + name);
            } catch(java.io.IOException xcpt) {
                // Canonicalization touches the file system, and its failure is reported the same
                // way as a name that escapes the directory.
                throw new IllegalArgumentException("Invalid name: " + name);
            }
            return child;
        }
        private File[] getFiles()
        {
            return directory.listFiles(new FileFilter() {
                public boolean accept(File pathname)
                {
                    return pathname.isFile();
                }
            });
        }
    
        public org.xmldb.api.base.Collection createCollection(String name)
            throws org.xmldb.api.base.XMLDBException
        {
            try {
                // The boolean from mkdir is not checked, so an existing or uncreatable directory
                // is not reported here; the getCollection call below returns null if no directory
                // exists afterwards.
                childFile(name).mkdir();
            } catch(IllegalArgumentException xcpt) {
                // Names rejected by childFile reach XML:DB callers as XMLDBException instead of an
                // unchecked exception.
                throw new org.xmldb.api.base.XMLDBException(222, xcpt);
            }
            // The child URI is this URI plus '/' and the name, so the database strips the same
            // prefix and lands on the new sub-directory.
            return db.getCollection(uri+'/'+name, null, null);
        }
        public String toString()
        {
            return String.valueOf(uri);
        }
        public String getName()
            throws org.xmldb.api.base.XMLDBException
        {
            return directory.getName();
        }
        public org.xmldb.api.base.Service[] getServices()
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            // Only the instance manager is listed, even though getService also answers for
            // CollectionManager.
            return new org.xmldb.api.base.Service[] {
                getService("DatabaseInstanceManager", "1.0")
            };
        }
        public org.xmldb.api.base.Service getService(String name, String version)
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            if("DatabaseInstanceManager".equals(name) && "1.0".equals(version))
                return db.getDatabaseInstanceManager();
            // A new manager object is made on each call; it holds no state and acts on this
            // collection through the outer instance.
            if("CollectionManager".equals(name) && "1.0".equals(version))
                return new CollectionManagerImpl();
            // Any other name, or a version other than 1.0, gives null rather than an exception.
            return null;
        }
        public org.xmldb.api.base.Collection getParentCollection()
            throws org.xmldb.api.base.XMLDBException
        {
            // Parents are not tracked, so this is null for every collection.
            return null;
        }
        public int getChildCollectionCount()
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            File[] directories = getSubDirectories();
            return directories.length;
        }
        public String[] listChildCollections()
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            File[] directories = getSubDirectories();
            String[] names = new String[directories.length];
            for(int i=0; i<names.length; i++) names[i] = directories[i].getName();
            return names;
        }
        public org.xmldb.api.base.Collection getChildCollection(String name)
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            try {
                // Only checks the name: a name that escapes the directory gives null, and a name
                // with no matching directory gives null through getCollection.
                childFile(name);
            } catch(IllegalArgumentException xcpt) {
                return null;
            }
            return db.getCollection(uri+'/'+name , null, null);
        }
        public int getResourceCount()
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            return getFiles().length;
        }
        public String[] listResources()
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            File[] files = getFiles();
            String[] names = new String[files.length];
            for(int i=0; i<names.length; i++) names[i] = files[i].getName();
            return names;
        }
        public org.xmldb.api.base.Resource createResource(String name, String type) 
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            // Only the XMLResource type is accepted; any other type, including null, throws.
            if(!"XMLResource".equals(type)) throw new org.xmldb.api.base.XMLDBException(223) ;
            try {
                // With create=true an empty file is made at once if none exists, so the resource
                // shows in listResources before storeResource is called; a bad name or an I/O
                // failure gives null.
                return new XMLResourceImpl(this, name, true);
            } catch(Exception xcpt) {
                return null;
            }
        }
        public void removeResource(org.xmldb.api.base.Resource res)
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            try {
                // The cast limits this to XMLResourceImpl instances; any other Resource fails the
                // cast and is rethrown as XMLDBException.
                XMLResourceImpl resource = (XMLResourceImpl) res;
                resource.remove();
            } catch(Exception xcpt) {
                throw new org.xmldb.api.base.XMLDBException(222,  xcpt);
            }
        }
        public void storeResource(org.xmldb.api.base.Resource res)
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            try {
                XMLResourceImpl resource = (XMLResourceImpl) res;
                // Writes only if the resource changed since its last save.
                resource.save();
            } catch(Exception xcpt) {
                throw new org.xmldb.api.base.XMLDBException(222,  xcpt);
            }
        }
        public org.xmldb.api.base.Resource getResource(String name)
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            try {
                // With create=false, a missing file or a name outside the directory gives null
                // instead of an exception.
                return new XMLResourceImpl(this, name, false);
            } catch (Exception xcpt) {
                return null;
            }
        }
        public String createId()
            throws org.xmldb.api.base.XMLDBException
        {
            checkOpen();
            return uuidFactory.newUUID().toString();
        }
        private void checkOpen()
        {
            // Throws an unchecked IllegalStateException, not XMLDBException, so handlers that
            // catch only XMLDBException do not see it.
            if(!open) throw new IllegalStateException("Collection was previously closed");
        }
        public boolean isOpen()
            throws org.xmldb.api.base.XMLDBException
        {
            return open;
        }
        public void close()
            throws org.xmldb.api.base.XMLDBException
        {
            // Only clears the flag; the instance holds no open file handles, so there is nothing
            // else to release.
            open = false;
        }
        public String getProperty(String name)
            throws org.xmldb.api.base.XMLDBException
        {
            return null;
        }
        public void setProperty(String name, String value)
            throws org.xmldb.api.base.XMLDBException
        {
        }

        /**
         * Exposes collection create and delete through the CollectionManager service; the indexer
         * and XML-object methods do nothing or return null.
         */
        private class CollectionManagerImpl  
            implements org.xmldb.api.base.Service, org.apache.xindice.client.xmldb.services.CollectionManager
        {
            public String getCollectionName()
                throws org.xmldb.api.base.XMLDBException
            {
                return null;
            }
            public String getCanonicalName()
                throws org.xmldb.api.base.XMLDBException
            {
                return null;
            }
            public org.xmldb.api.base.Collection createCollection(String name, org.w3c.dom.Document config)
                throws org.xmldb.api.base.XMLDBException
            {
                // The configuration document is ignored, because a collection is just a directory.
                return CollectionImpl.this.createCollection(name);
            }
            public org.xmldb.api.base.Collection createCollection(String name)
                throws org.xmldb.api.base.XMLDBException
            {
                return CollectionImpl.this.createCollection(name);
            }
            public void removeCollection(String name)
                throws org.xmldb.api.base.XMLDBException
            {
                try {
                    // Deletes the child directory and everything under it, once childFile has
                    // confirmed that it lies inside this collection.
                    org.apache.commons.io.FileUtils.deleteDirectory(childFile(name));
                } catch(java.io.IOException xcpt) {
                    // I/O failures and rejected names are told apart by the error code given to
                    // XMLDBException.
                    throw new org.xmldb.api.base.XMLDBException(1, xcpt);
                } catch(IllegalArgumentException xcpt) {
                    throw new org.xmldb.api.base.XMLDBException(222, xcpt);
                }
            }
            public void dropCollection(String colpath)
                throws org.xmldb.api.base.XMLDBException
            {
            }
            public String[] listIndexers()
                throws org.xmldb.api.base.XMLDBException
            {
                return null;
            }
            public void createIndexer(org.w3c.dom.Document config)
                throws org.xmldb.api.base.XMLDBException
            {
            }
            public void dropIndexer(String name)
                throws org.xmldb.api.base.XMLDBException
            {
            }
            public String[] listXMLObjects()
                throws org.xmldb.api.base.XMLDBException
            {
                return null;
            }
            public void createXMLObject(org.w3c.dom.Document definition)
                throws org.xmldb.api.base.XMLDBException
            {
            }
            public void dropXMLObject(String name)
                throws org.xmldb.api.base.XMLDBException
            {
            }
            public String getName() 
                throws org.xmldb.api.base.XMLDBException
            {
                return null;
            }
            public String getVersion()
                throws org.xmldb.api.base.XMLDBException
            {
                return null;
            }
            public void setCollection(org.xmldb.api.base.Collection collection)
                throws org.xmldb.api.base.XMLDBException
            {
            }
            public String getProperty(String name)
                throws org.xmldb.api.base.XMLDBException
            {
                return null;
            }
            public void setProperty(String name, String value)
                throws org.xmldb.api.base.XMLDBException
            {
            }
        }
    }
