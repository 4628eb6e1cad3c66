package com.briberia.icontrol.tools;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ZipUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;
import org.xmldb.api.DatabaseManager;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.Database;
import org.xmldb.api.base.Resource;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.CollectionManagementService;
import org.xmldb.api.modules.XMLResource;

public final class XMLDBUtilities {

    private static final Logger log =
        Logger.getLogger(XMLDBUtilities.class);

    public static final String TYPE_XML_RESOURCE = "XMLResource";

    /**
     * any API returned by the database implementation's <code>getService()</code>
     * must have same value as this constant
     */
    public static final String SERVICE_VERSION = "1.0";


    /**
     * must be the same as the exposed value returned by all database implementations for
     * service named <code>CollectionManager</code>
     */
    public static final String COLLECTION_MANAGER_SERVICE_ID = "CollectionManager";


    /**
     * the prefix portion of an XMLDB URI
     */
    public static final String XMLDB_PROTOCOL = "xmldb:iControl://";


    /**
     * the base path used to host all XML data
     *   <br>format: xmldb:iControl:///usr/local/iControl/conf
     */
    public static final String XMLDB_BASE =
        System.getProperty("icontrol.xmldb.base",
                           "xmldb:iControl:///usr/local/iControl/conf");


    public static final String XMLDB_DRIVER =
        System.getProperty("icontrol.xmldb.driver",
                           "com.briberia.icontrol.tools.xmldb.DatabaseImpl");

    /**
     * Only static members are used, so no instances are made.
     */
    private XMLDBUtilities() {}

    /**
     * load db driver and register in the db manager service
     * @param xmlDbDriver    database driver class name
     * @return <code>Database</code>
     */
    public static Database initializeDriver(String xmlDbDriver) {

        if (log.isInfoEnabled()) {
            log.info("<clinit> - loading XML:DB driver: " + xmlDbDriver);
        }

        //load driver
        Database xmlDb = null;
        // Load failures are logged rather than thrown, so the returned Database is null when the
        // class cannot be found or instantiated.
        try {
            xmlDb = (Database)
                Class.forName(xmlDbDriver).newInstance();
        } catch (InstantiationException ie) {
            log.fatal("<clinit>", ie);
        } catch (IllegalAccessException iae) {
            log.fatal("<clinit>", iae);
        } catch (ClassNotFoundException cnfe) {
            log.fatal("<clinit>", cnfe);
        }

        //register
        try {
            DatabaseManager.registerDatabase(xmlDb);
        } catch (XMLDBException xe) {
            log.fatal("<clinit> - Can't register XML:DB database", xe);
        }

        return xmlDb;
    }


    /**
     * @param subdir    suffix portion of the DB base
     * @return the full DB path
     */
    public static String getDbBasePath(String subdir) {
        return XMLDBUtilities.XMLDB_PROTOCOL + subdir;
    }


    public static String getCollectionPath(String name) {

        final char SEPARATOR = '/';

        StringBuilder sb =
            new StringBuilder(XMLDBUtilities.XMLDB_BASE);

        if (name != null) {
            // A non-null name must be non-empty, since its first char is read. For example,
            // "devices" and "/devices" both give XMLDB_BASE + "/devices", and null gives
            // XMLDB_BASE alone.
            if (name.charAt(0) != SEPARATOR) {
                sb.append(SEPARATOR);
            }
            sb.append(name);
        }

        return sb.toString();
    }


    public static void createRootCollection(String basePath, String path)
        throws XMLDBException {

        String sep = "/";
        path = StringUtils.removeStart(path, sep);
        path = StringUtils.removeEnd(path, sep);

        // StringUtils.split treats adjacent separators as one and yields no empty tokens. For
        // example, "/a//b/" gives ["a", "b"].
        String[] dirs = StringUtils.split(path, sep);
        StringBuilder sb = new StringBuilder(basePath);
        for (int i = 0; i < dirs.length; i++) {
            String name = dirs[i];
            // Each level is created under the path accumulated so far. With basePath "B" and path
            // "a/b", "a" is created under "B", then "b" under "B/a".
            String parent = sb.toString();
            Collection col = createSubCollection(parent, name);
            // Only the path is carried to the next level, so each returned collection is closed
            // straight away.
            col.close();
            sb.append('/').append(name);
        }
    }


    /**
     * get the collection manager
     * @param col  the parent collection
     * @return the collection manager
     * @throws XMLDBException on error
     * @see #createSubCollection
     * @see #removeSubCollection
     */
    public static CollectionManagementService
        getCollectionManager(Collection col)
        throws XMLDBException {

        CollectionManagementService service =
            (CollectionManagementService)
             col.getService(XMLDBUtilities.COLLECTION_MANAGER_SERVICE_ID,
                            XMLDBUtilities.SERVICE_VERSION);

        return service;
    }


    /**
     * returns an array of names of Resources contained within the collection
     *   identified by path
     *
     * @param path  full collection path
     * @return <code>String[]</code>
     * @throws XMLDBException on error
     *
     * @see org.xmldb.api.base.Collection#listResources
     */
    public static String[] listResources(String path)
        throws XMLDBException {

        if (log.isDebugEnabled()) {
            log.debug("listResources - " + path);
        }

        String[] ids = null;

        Collection col = null;
        try {
            col = DatabaseManager.getCollection(path);
            if (col != null && col.isOpen()) {
                ids = col.listResources();
            }
        } finally {
            XMLDBUtilities.closeCollection(col);
        }

        if (log.isDebugEnabled()) {
            int count = (ids == null) ? -1 : ids.length;
            log.debug("listResources - " + path + " - found: " + count);
        }

        // null means the collection was missing or closed, which is distinct from an empty array.
        // The debug log reports -1 for it.
        return ids;
    }


    public static Resource getResource(String path, String resourceId)
        throws XMLDBException {

        if (log.isDebugEnabled()) {
            log.debug("getResource - " + path + " - " + resourceId);
        }

        Resource resource = null;

        Collection col = null;
        try {
            col = DatabaseManager.getCollection(path);
            if (col != null && col.isOpen()) {
                resource = col.getResource(resourceId);
            }
        } finally {
            XMLDBUtilities.closeCollection(col);
        }

        if (log.isDebugEnabled()) {
            log.debug("getResource - " + path + " : " + resource);
        }

        // The resource is returned after its collection is closed. It is null when the collection
        // is missing, closed, or lacks the id.
        return resource;
    }


    public static XMLResource getXmlResource(String path, String resourceId)
        throws XMLDBException {
        // Throws ClassCastException if the stored resource is not an XMLResource.
        return (XMLResource) getResource(path, resourceId);
    }


    /**
     * creates a new resource and stores the content in it; errors are logged
     *
     * @param path         full path name for the parent collection
     * @param resourceId   id of child resource
     * @param resourceType the resource type
     * @param content      content to store
     * @return the created resource, or null if the parent collection was not found
     */
    public static Resource createResource(String path,
        String resourceId,
        String resourceType,
        Object content) {

        Collection col = null;

        Resource res = null;

        try {

            col = DatabaseManager.getCollection(path);
            // Unlike the other lookups, this path does not check isOpen() before use.
            if (col == null) {
                return res;
            }

            res = col.createResource(resourceId, resourceType);

            // If the store throws, the error is only logged and the created resource is still
            // returned, so a non-null result does not prove it was stored.
            res.setContent(content);

            col.storeResource(res);

        } catch (XMLDBException xe) {
            log.error("createResource - store failed", xe);

        } finally {
            closeCollection(col);
        }

        return res;
    }

    /**
     * stores xml content, creates resource if necessary
     *
     * @param path       full path name for the parent collection
     * @param resourceId  id of child resource
     * @param content    content to store
     *
     * @throws XMLDBException on error
     */
    public static synchronized void storeXmlResource(String path,
        String resourceId,
        Object content)
        throws XMLDBException {

        storeResource(path, resourceId, XMLDBUtilities.TYPE_XML_RESOURCE, content);
    }


    /**
     * stores xml content, creates resource if necessary
     *
     * @param path         full path name for the parent collection
     * @param resourceId   id of child resource
     * @param resourceType the resource type, e.g. BinaryResource or XMLResource
     * @param content      the resource data
     *
     * @throws XMLDBException on error
     */
    public static synchronized void storeResource(String path,
        String resourceId,
        String resourceType,
        Object content)
        throws XMLDBException {

        if (log.isDebugEnabled()) {
            log.debug("storeResource - " + path + ": " + resourceId);
        }

        Collection col = null;

        try {
            col = DatabaseManager.getCollection(path);
            // A missing or closed collection makes this return silently without storing.
            if (col == null || !col.isOpen()) {
                return;
            }

            Resource res = col.getResource(resourceId);
            // An existing resource is reused with its own type, and resourceType only applies when
            // one is created.
            if (res == null) {
                res = col.createResource(resourceId, resourceType);
            }

            res.setContent(content);

            col.storeResource(res);

        } finally {
            closeCollection(col);
        }

        if (log.isDebugEnabled()) {
            log.debug("storeResource - done");
        }
    }


    /**
     * delete a resource
     *
     * @param path       full path name for the parent collection
     * @param resourceId  id of child resource
     *
     * @throws XMLDBException on error
     */
    public static synchronized void removeResource(String path,
        String resourceId)
        throws XMLDBException {

        if (log.isDebugEnabled()) {
            log.debug("removeResource - " + path + " - " + resourceId);
        }

        Collection col = DatabaseManager.getCollection(path);

        if (col != null && col.isOpen()) {

            // The resource is cast to XMLResource, so a resource of another type makes this throw.
            XMLResource xml = (XMLResource) col.getResource(resourceId);
            if (xml != null) {
                if (log.isDebugEnabled()) {
                    log.debug("removeResource - removing " + resourceId + ":\n" + xml);
                }

                col.removeResource(xml);
            }

        } else {

            log.warn("removeResource - " + path + '/' + resourceId +
                " doesn't even have a parent collection!");
        }

        XMLDBUtilities.closeCollection(col);

        if (log.isDebugEnabled()) {
            log.debug("removeResource - done: " + path + " - " + resourceId);
        }
    }


    public static void closeCollection(Collection col) {

        if (log.isDebugEnabled()) {
            log.debug("closeCollection - " + col);
        }

        if (col == null) {
            return;
        }

        // Close failures are logged and swallowed so this can run in finally blocks.
        try {
            col.close();
        } catch (XMLDBException x) {
            log.error("closeCollection - failed for " + col, x);
        }
    }


    /**
     * creates a new sub collection, if it doesn't exist
     *
     * @param parentName  parent name, full path
     * @param name        name of sub-collection
     * @return newly created sub-collection
     * @throws XMLDBException on error
     */
    public static synchronized Collection
        createSubCollection(String parentName, String name)
        throws XMLDBException {

        if (log.isDebugEnabled()) {
            log.debug("createSubCollection - " + parentName + " - " + name);
        }

        Collection parentCol = null;

        Collection newCol;
        try {

            parentCol = DatabaseManager.getCollection(parentName);
            if (parentCol == null) {
                log.error("createSubCollection(String,String) - parent collection '" +
                    parentName + "' not found.");
                // A null return means the parent path did not resolve, not that the child already
                // existed.
                return null;
            }

            newCol = createSubCollection(parentCol, name);

        } finally {
            closeCollection(parentCol);
        }

        if (log.isDebugEnabled()) {
            log.debug("createSubCollection - done for " + name + ": " + newCol);
        }

        return newCol;
    }


    /**
     * creates a new sub collection, if it doesn't exist
     *
     * @param parentCollection  parent collection
     * @param name            name of sub-collection
     * @return newly created sub-collection
     * @throws XMLDBException on error
     */
    public static Collection
        createSubCollection(Collection parentCollection, String name)
        throws XMLDBException {

        Collection child =
            parentCollection.getChildCollection(name);

        // An existing child is returned unchanged, so repeated calls reuse the collection rather
        // than replacing it. The caller owns and must close whichever collection comes back.
        if (child != null) {
            return child;
        }

        if (log.isInfoEnabled()) {
            log.info("createSubCollection - Creating collection: " + name);
        }

        CollectionManagementService service =
            getCollectionManager(parentCollection);

        child = service.createCollection(name);

        return child;
    }


    /**
     * creates a new sub collection.  If the collection already exists, it will
     * be deleted
     *
     * @param parentCol  parent collection
     * @param name       name of sub-collection
     * @return newly created sub-collection
     * @throws XMLDBException on error
     */
    public static Collection createSubCollectionClean(Collection parentCol,
        String name)
        throws XMLDBException {

        // Any existing sub-collection with this name is removed first, so its contents are lost
        // before the empty one is created.
        removeSubCollection(parentCol, name);

        return createSubCollection(parentCol, name);
    }


    /**
     * remove a sub collection
     *
     * @param parentCol parent collection
     * @param name      name of sub collection
     * @throws XMLDBException on error
     */
    public static void removeSubCollection(Collection parentCol, String name)
        throws XMLDBException {

        // A null parent or an absent child makes this a no-op.
        if (parentCol != null) {
            if (parentCol.getChildCollection(name) != null) {

                //delete existing
                CollectionManagementService manager =
                    getCollectionManager(parentCol);

                manager.removeCollection(name);
            }
        }
    }


    /**
     * read document from an input stream, create and store resource
     * @param col  parent collection
     * @param id   new resource id
     * @param dis  input data source
     * @throws XMLDBException on error
     * @throws IOException  on error reading file
     */
    public static void storeDataInResource(Collection col, String id,
        InputStream dis)
        throws XMLDBException, IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(dis));
        StringBuilder sb = new StringBuilder();

        String line;
        // readLine() strips line terminators and each line is ended with '\n', so
        // "a\r\nb" is stored as "a\nb\n". Decoding uses the platform default charset.
        while ((line = br.readLine()) != null) {
            sb.append(line).append('\n');
        }
        // Closing the reader also closes the stream it wraps.
        br.close();

        XMLResource resource = (XMLResource) col.createResource(id, XMLDBUtilities.TYPE_XML_RESOURCE);
        if (log.isDebugEnabled()) {
            log.debug("Stream to store - " + sb.toString());
        }
        resource.setContent(sb.toString());
        col.storeResource(resource);
    }

    public static Archiver getArchiver(String context) {
        return getArchiver(context, null);
    }


    public static Archiver getArchiver(String context,
        String[] preservedNames) {

        return new Archiver(context, preservedNames);
    }


    /**
     * Archiver provides a set of methods for importing and exporting xmldb
     * collections
     */
    public static class Archiver {

        /**
         * This logger hides the outer one, so Archiver code logs under the Archiver class.
         */
        static final Logger log = Logger.getLogger(Archiver.class);

        private String context;

        /**
         * names of collections/resources that should be preserved during a
         * full import.  These can be the names of resource ids or collection
         * names.  Names must use '/' as a separator char and must have the
         * full parent path prepended.  For example, a name using the stylized
         * java path format might be: '/Services/dataProjects/etc/nodes.xml'
         */
        private String[] preservedNames;

        private File topDirectory;


        public Archiver(String context,
            String[] preservedNames) {

            this.context = context;
            this.preservedNames = preservedNames;
            // Replacing null with an empty array lets checkPreserved loop without a null check.
            if (preservedNames == null) {
                this.preservedNames = new String[0];
            }
        }

        /**
         * import zip file
         * @param data   binary data representing a zip file
         * @throws XMLDBException on error
         * @throws IOException on error
         */
        public synchronized void importTreeFromZip(byte[] data)
            throws XMLDBException, IOException, SAXException,
            ParserConfigurationException {

            File zipFile =
                FileUtilities.getUniqueTempFile("miranda-import-", ".zip");

            File dir = zipFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            FileUtilities.storeBytes(data, zipFile);

            importTreeFromZip(zipFile);

            // The temporary zip is removed once the import returns. A failed delete is only
            // logged.
            if (!zipFile.delete()) {
                log.error("importTreeFromZip - failed to delete zip file: " +
                    zipFile);
            }

        }

        /**
         * @param zipFile  zip file
         * @throws XMLDBException on error
         * @throws IOException on error
         */
        public synchronized void importTreeFromZip(File zipFile)
            throws XMLDBException, IOException, SAXException,
            ParserConfigurationException {

            String tempDir = System.getProperty("java.io.tmpdir");
            topDirectory = new File(tempDir, zipFile.getName() + ".tmp");

            // The extraction directory is named after the zip under java.io.tmpdir. It is cleared
            // first so files left from an earlier run are not imported.
            FileUtilities.deleteDir(topDirectory);

            topDirectory.mkdirs();

            ZipUtilities.unzip(zipFile, topDirectory.getAbsolutePath());

            importTree(topDirectory);

            FileUtilities.deleteDir(topDirectory);

        }


        /**
         * import a directory tree into the collection indicated by the
         * <code>context</code>.
         * @param dir  the directory (tree) to import
         * @throws XMLDBException on error
         * @throws IOException on error
         */
        public synchronized void importTree(File dir)
            throws XMLDBException, SAXException, ParserConfigurationException,
            IOException {

            // checkPreserved measures paths against topDirectory, so it must be set before
            // doImport runs.
            topDirectory = dir;

            // Get the collection
            //
            doImport(DatabaseManager.getCollection(context), topDirectory);
        }

        /**
         * check to see if file is on the preserved list (names of collections
         * or resources that should not be overwritten during an import)
         * @param file  the file to check
         * @return true if it matches the a preserved name
         */
        private boolean checkPreserved(File file) {

            String subPath = null;
            if (topDirectory != null) {
                String parentPath = topDirectory.getAbsolutePath();
                String childPath = file.getAbsolutePath();
                if (childPath.startsWith(parentPath)) {
                    // Because the child's absolute path extends the top directory's, the remainder
                    // starts with a separator. For example, top "/tmp/x.zip.tmp" and file
                    // "/tmp/x.zip.tmp/Services/a.xml" give "/Services/a.xml", so preserved names
                    // only match when they carry the leading '/'.
                    subPath =
                        childPath.substring(parentPath.length());
                    subPath = subPath.trim().replace(File.separatorChar, '/');

                    for (int i = 0; i < this.preservedNames.length; i++) {
                        // Matching is exact and case-sensitive. A matching directory is skipped
                        // before recursion, so its whole subtree is kept as it is.
                        if (subPath.equals(this.preservedNames[i])) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }


        /**
         * create collections and import xml documents
         *
         * @param parentCol  Collection - parent
         * @param dir        imported directory
         * @throws XMLDBException on error
         * @throws IOException on error
         */
        private synchronized void doImport(Collection parentCol,
            File dir)
            throws XMLDBException, SAXException, ParserConfigurationException,
                IOException {

            if (parentCol == null) {
                throw new IllegalStateException("parent collection does not exist");
            }

            if (log.isInfoEnabled()) {
                log.info("doImport - " + parentCol.getName() + ", " + dir);
            }

            try {

                //list all files in dir
                //
                File[] files = dir.listFiles();

                // The preserved check comes before the directory test so that preserved
                // collections are not even created.
                for (int i = 0; i < files.length; i++) {

                    //skip files in the preserved list
                    if (checkPreserved(files[i])) {
                        continue;
                    }

                    // If the file is a directory then create subcollection and
                    // import the files.
                    //
                    if (files[i].isDirectory()) {
                        Collection childCol = XMLDBUtilities.createSubCollection(
                            parentCol, files[i].getName());

                        doImport(childCol, files[i]);

                    } else if (files[i].length() > 0) {
                        doImportDocument(parentCol, files[i]);
                    } else {
                        log.warn("doImport - skipped empty file: " +
                            files[i].getAbsolutePath());
                    }
                }

            } finally {
                // parentCol is always closed here, including the context collection passed in by
                // importTree. Each child collection is closed by its own recursive call, so
                // callers must not use a collection after handing it to doImport.
                XMLDBUtilities.closeCollection(parentCol);
            }
        }


        /**
         * Import xml document
         * @param col    Collection
         * @param file   File
         * @throws XMLDBException on error
         * @throws IOException on error
         */
        private static void doImportDocument(Collection col, File file)
            throws XMLDBException, SAXException, ParserConfigurationException,
                IOException {

            InputStream stream = null;
            try {

                if (log.isInfoEnabled()) {
                    log.info("doImportDocument - importing " + file + " into " +
                        col.getName());
                }

                stream = new BufferedInputStream(new FileInputStream(file));
                // The file name becomes the resource id in the collection.
                XMLDBUtilities.storeDataInResource(col, file.getName(), stream);

            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException x) {
                    log.warn("doImportDocument - failed to close input stream", x);
                }
            }
        }


        /**
         * exports the collection as a zip file and return it in a byte array
         * @return the zip contents in a byte array
         * @throws XMLDBException on error
         * @throws IOException on error
         */
        public byte[] exportTreeToZip()
            throws XMLDBException, IOException {

            byte[] data = null;

            //prepare export directory
            File targetDir =
                FileUtilities.getUniqueTempFile("miranda-export-", ".tmp");

            exportTree(context, targetDir);

            if (!targetDir.exists()) {
                throw new IllegalStateException("directory does not exist: " +
                    targetDir);
            }

            //create zip
            File zipFile = new File(targetDir, targetDir.getName() + ".zip");
            // The zip file lives inside targetDir, but listFiles() is evaluated as an argument
            // before zip() runs, so the listing holds only the exported tree and never the archive
            // itself; the bytes are then loaded before the directory is deleted.
            ZipUtilities.zip(zipFile, targetDir.listFiles());

            //retrieve contents
            data = FileUtilities.loadBytes(zipFile);

            //clean up
            FileUtilities.deleteDir(targetDir);

            return data;
        }


        /**
         * Recursively exports the collection/xml tree to the directory
         * <code>targetDir</code>.
         *
         * @param context      DB path
         * @param targetDir    target export directory
         * @return exported collection
         * @throws XMLDBException on error
         * @throws IOException    on error
         */
        public Collection exportTree(String context,
            File targetDir)
            throws XMLDBException, IOException {

            try {

                // Delete old directory
                //
                if (targetDir.exists()) {
                    FileUtilities.deleteDir(targetDir);
                }

            } catch (Exception x) {
                log.error("exportTree - failed to delete " + targetDir, x);
            }

            if (!targetDir.mkdirs()) {
                log.error("exportTree - failed to create directory tree: " +
                    targetDir);
            }

            // Export the collection recursively.
            //
            return doExport(context, targetDir);
        }


        /**
         * Recursively exports the collection and stores resources to the
         * specified <code>directory</code> using the XML:DB
         * <code>Collection</code> and <code>XMLResource.getContent()</code>
         * methods.
         *
         * @param context     DB context
         * @param directory   target directory
         * @return exported collection
         * @throws XMLDBException on error
         * @throws IOException on error
         */
        private Collection doExport(String context, File directory)
            throws XMLDBException, IOException {

            if (log.isInfoEnabled()) {
                log.info("doExport - " + context + " --> " + directory);
            }

            Collection col = null;

            try {

                col = DatabaseManager.getCollection(context);
                if (col != null) {


                    String[] filenames = col.listResources();

                    if (filenames != null) {

                        if (log.isInfoEnabled()) {
                            log.info("doExport - number of files to extract: " +
                                filenames.length);
                        }

                        // Retrieve and extract the resource found.
                        //
                        for (int j = 0; j < filenames.length; j++) {

                            // Every resource is cast to XMLResource, and its id becomes the file
                            // name in the export directory.
                            XMLResource res =
                                (XMLResource) col.getResource(filenames[j]);

                            // Write the resource to the file.
                            //
                            Object content = res.getContent();
                            if (content != null) {
                                // Content is written through toString(), and resources with null
                                // content produce no file.
                                FileUtilities.writeToFile(content.toString(),
                                    new File(directory, filenames[j]));

                            } else {
                                log.warn("doExport - skipped empty document: " +
                                    directory + '/' + filenames[j]);
                            }
                        }
                    }

                    String[] list = col.listChildCollections();

                    for (int i = 0; i < list.length; i++) {
                        File dir = new File(directory, list[i]);

                        if (log.isInfoEnabled()) {
                            log.info("doExport - creating directory " + dir.getPath());
                        }

                        if (!dir.mkdirs()) {
                            log.error("doExport - failed to create directory " +
                                dir);
                        }

                        // dir.getName() equals list[i], so the sub-context path mirrors the
                        // directory just created. For example, "ctx" with child "nodes" becomes
                        // "ctx/nodes".
                        String subContext = context + '/' + dir.getName();
                        doExport(subContext, new File(directory, dir.getName()));
                    }
                }

            } finally {
                XMLDBUtilities.closeCollection(col);
            }

            // The collection returned has already been closed in the finally block. It is null
            // when context did not resolve.
            return col;
        }

    }

}
