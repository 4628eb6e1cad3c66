package com.briberia.monako.dao;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.store.hibernatedb.event.CacheableObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Observer;

/** This interface defines a DAO interface for beans.<br/>
 * An optional folder name can be specified to distinguish between DAO's sharing the same database.<br/>
 * A folder name is useful to distinguish between DAO's to create and retrieve data from different sources.<br/>
 * Typically, a folder name is a user name, where a bean specific to this user is stored.
 */
public interface BeanDAO<T extends Bean> extends CacheableObserver
{
    /** This method generates a new UUID for this DAO */
    public String generateUUID();

    /**
     * Declares NotFoundException apart from DAOException, so callers can tell a lookup with no
     * match from a storage failure.
     */
    public String getUUID( String name, String type ) throws NotFoundException, DAOException;

    public String getUUID( String uuid ) throws NotFoundException, DAOException;

    /** List the UUID added in this DAO */
    public String[] getUUIDs( String type ) throws NotFoundException, DAOException;

    /**
     * Resolves a friendly name to a UUID. It declares the same two exceptions as the other
     * lookups.
     */
    public String getUUIDForFriendlyName( String friendlyName ) throws NotFoundException, DAOException;

    /** List the UUID added in this DAO */
    public String[] getUUIDs( String family, String type ) throws NotFoundException, DAOException;

    /**
     * Reading from a URL reports failure as IOException or XmlParserException, not as one of the
     * DAO exceptions.
     */
    public T instanciateBean( URL beanUrl ) throws IOException, XmlParserException;

    /** List the UUID added in this DAO */
    public String[] listUUID() throws DAOException;

    /**
     * Takes SQL text and returns only UUIDs. executeSqlQuery below takes SQL too but returns typed
     * beans.
     */
    public String[] getUUIDUsingSqlQuery( String query ) throws DAOException;

    /**
     * Uses the same matcher as getBeans, but returns UUIDs instead of loaded beans.
     */
    public String[] getUUIDofBeans( BeanMatcher matcher ) throws DAOException;

    public List<T> getBeans( BeanMatcher matcher ) throws DAOException;

    /**
     * <p/> Creator for DAO Bean <p/>
     *
     * @param bean to create
     *
     * @throws AlreadyExistException if a bean of the same UUID already exists in database
     */
    public T create( T bean ) throws AlreadyExistException, DAOException, DataConstraintException;

    /**
     * <p/> Batch Creator for DAO Bean <p/>
     *
     * @param beans to create
     *
     * @throws AlreadyExistException                     if a bean is already in database
     */
    public void create( List<T> beans ) throws DAOException, DataConstraintException, AlreadyExistException;

    /**
     * <p/> Batch Creator for DAO Bean <p/>
     *
     * @param beans to create
     * @param pmi   progressMonitor
     *
     * @throws AlreadyExistException                     if a bean is already in database
     */
    public void create( List<T> beans, ProgressMonitorInterface pmi )
                    throws DAOException, DataConstraintException, AlreadyExistException;

    /**
     * <p/> Retriever for DAO Bean <p/>
     *
     * @param uuid of bean to retrieve
     *
     * @return bean matching given UUID
     *
     * @throws NotFoundException if UUID is not found in database
     */
    public T retrieve( String uuid ) throws NotFoundException, DAOException;

    /**
     * String form of retrieveFromUrl. The overload below takes a parsed URL.
     */
    public T retrieveFromUrl( String url ) throws NotFoundException, DAOException;

    /**
     * Interface members are implicitly public, so omitting the modifier here, or on the later
     * members, changes nothing.
     */
    T retrieveFromUrl( URL url ) throws NotFoundException, DAOException;

    /**
     * <p/> Retriever for DAO Bean <p/>
     *
     * @param uuid    of bean to retrieve
     * @param suspend if true, will suspend cache refresh
     *
     * @return bean matching given UUID
     *
     * @throws NotFoundException if UUID is not found in database
     * @see CacheableObserver
     */
    public T retrieve( String uuid, boolean suspend ) throws NotFoundException, DAOException;

    /**
     * Returns a list, so callers must handle a path that yields more than one bean.
     */
    public List<T> retrieveFromPath( String beanPath ) throws NotFoundException, DAOException;

    /**
     * <p/> Updator for DAO Bean <p/>
     *
     * @param bean to update
     *
     * @throws NotFoundException if the bean to update is not found in database
     */
    public void update( T bean ) throws NotFoundException, DAOException, DataConstraintException, ReadOnlyException;

    /**
     * <p/> Batch updator for DAO Bean <p/>
     *
     * @param beans to update
     *
     * @throws DAOException                              for DAO Exception
     * @throws NotFoundException                         if the batch to update contain UUID not found in database
     * @throws DataConstraintException
     * @throws ReadOnlyException
     */
    public void update( List<T> beans ) throws DAOException, DataConstraintException, NotFoundException,
                    ReadOnlyException;

    /**
     * <p/> Batch updator for DAO Bean <p/>
     *
     * @param beans to update
     * @param pmi   progressMonitor
     *
     * @throws DAOException                              for DAO Exception
     * @throws NotFoundException                         if the batch to update contain UUID not found in database
     * @throws DataConstraintException
     */
    public void update( List<T> beans, ProgressMonitorInterface pmi )
                    throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException;

    /**
     * <p/> Create a copy of a Bean and put it in the Database using a new UUID <p/>
     *
     * @param bean to copy
     *
     * @return bean changed id
     *
     * @throws com.briberia.monako.dao.DAOException
     * @throws com.briberia.monako.dao.constraints.DataConstraintException
     */
    public boolean copy( T bean ) throws DAOException, DataConstraintException;

    /**
     * <p/> Deletor for DAO Bean <p/>
     *
     * @param uuid of Bean to delete
     *
     * @throws DAOException      for generic errors
     * @throws ReadOnlyException
     */
    public void delete( String uuid ) throws DAOException, DataConstraintException, ReadOnlyException;

    /**
     * Deletes a bean; with override, a read-only bean is deleted too.
     */
    public void delete( String uuid, boolean override ) throws DAOException, DataConstraintException, ReadOnlyException;

    /**
     * <p/>Batch Deletor for DAO Bean</p>
     *
     * <p/>The optional parameter <code>removeChildren</code> tells if the DAO should remove children if they are not
     * linked to other<br/>Whenever a bean is deleted from the DAO, it attempts to cleanup the sub-objects it
     * contains<br/>This prevents database pollution.</p>
     *
     * @param beans          List of beans to delete
     * @param removeChildren specify if children should be garbage collected
     *
     * @throws DAOException
     * @throws DataConstraintException
     * @throws ReadOnlyException
     */
    public void delete( List<T> beans, boolean removeChildren )
                    throws DAOException, DataConstraintException, ReadOnlyException;

    /**
     * <p/>Batch Deletor for DAO Bean</p>
     * <p/>
     * <p/>The optional parameter <code>removeChildren</code> tells if the DAO should remove children if they are not
     * linked to other<br/>Whenever a bean is deleted from the DAO, it attempts to cleanup the sub-objects it
     * contains<br/>This prevents database pollution.</p>
     *
     * @param beans            List of beans to delete
     * @param removeChildren   specify if children should be garbage collected
     * @param progressMonitor
     *
     * @throws DAOException
     * @throws DataConstraintException
     * @throws ReadOnlyException
     */
    public void delete(
                    List<T> beans, boolean removeChildren, ProgressMonitorInterface progressMonitor )
                    throws DAOException, DataConstraintException, ReadOnlyException;

    /**
     * Returns an array of T rather than a List, unlike getBeans.
     */
    public T[] executeSqlQuery( String sql ) throws DAOException;

    /**
     * Deprecated. Prefer the two-argument bindListener below.
     */
    @Deprecated
    public T bindListener( String[] string, String string1, BeanListener beanListener )
                    throws NotFoundException, DAOException;

    /**
     * Binds a BeanListener and returns the bound bean typed as T.
     */
    public T bindListener( String string, BeanListener beanListener )
                    throws NotFoundException, DAOException;

    /**
     * Counterpart of bindListener. It is keyed by uuid and declares no NotFoundException.
     */
    public void unBindListener( String uuid, BeanListener beanListener )
                    throws DAOException;

    /**
     * <p/> Exports all beans stored in this DAO to XML file in a zipped file in given directory It generates a zip
     * file with the same name than the given directory <p/>
     * <p/>
     * <p/> Warning, it uses a temporary directory to store beans, and then compresses it into the zip file, then it
     * removes the temp directory. This might not work if the disk is full <p/>
     *
     * @param exportDir
     */
    public void exportBeans( File exportDir ) throws DAOException;

    /**
     * Same export as the one-argument form, plus an append flag.
     */
    public void exportBeans( File exportDir, boolean append ) throws DAOException;

    /**
     * <p/> Exports given bean as xml to given file <p/>
     *
     * @param uuid       of bean to export
     * @param exportFile to export data into
     *
     * @throws IOException     if IO Exception raised
     */
    public void exportBean( String uuid, File exportFile )
                    throws NotFoundException, IOException, DAOException;

    /**
     * <p/> Import beans from given file which must be a zip file <p/>
     *
     * @param importFile file to import from
     *
     * @throws DataConstraintException
     */
    public void importBeans( File importFile ) throws DAOException, DataConstraintException;

    /**
     * <p/> Import bean from given file <p/>
     *
     * @param importFile file to import from
     * @param append     append to exiting DAO, if not specified, DAO will be cleaned up first
     *
     * @throws IOException     if IO Exception raised
     */
    public String importBean( File importFile, boolean append )
                    throws AlreadyExistException, DAOException, IOException, XmlParserException,
                    DataConstraintException, ReadOnlyException;

    /**
     * <p/> Import beans from given file which must be a zip file <p/>
     *
     * @param importFile file to import from
     * @param append     append to exiting DAO, if not specified, DAO will be cleaned up first
     *
     * @throws DataConstraintException
     */
    public void importBeans( File importFile, boolean append ) throws DAOException, DataConstraintException;

    /**
     * Returns the DAO's beans as a DAOContent container. Entries are looked up by UUID or listed
     * by bean class.
     */
    DAOContent getDAOContent() throws DAOException;

    /**
     * DAOListenerMediator.initListener calls this and replays every returned bean as beanAdded.
     * Each call replays the whole DAO.
     */
    List<T> getAllBeans() throws DAOException;

    /**
     * This method returns all nodes related to all XMLBeans located in that DAO
     */
    public List<DAOEntityInfo> getAllXmlBeanMetaInfo() throws DAOException;

    /**
     * Metadata for a single bean. Unlike getAllXmlBeanMetaInfo, it declares NotFoundException.
     */
    DAOEntityInfo getXmlBeanMetaInfo( String uuid ) throws DAOException, NotFoundException;

    /**
     * Same as getAllBeans, restricted by a path argument.
     */
    List<T> getAllBeans( String path ) throws DAOException;

    /** Gets the rootNode attribute of the DAO object */
    public DAONode getRootNode() throws DAOException;

    /**
     * <p/> Returns the name of this DAO <p/>
     *
     * @return name of the DAO
     */
    public String getName();

    /**
     * Returns the DAOId of this DAO.
     */
    public DAOId getDAOId();

    /**
     * <p/> Retrieve a bean at the given path and return it as XML. This allows third party applications
     * to retrieve a specific bean using an url </p>
     *
     * @param beanPath of bean to retrieve
     *
     * @return inputStream of content
     */
    public InputStream getInputStream( String beanPath ) throws NotFoundException, DAOException;

    // ------------------------------------------------------------------------------------------
    // Media Library specific methods
    // ------------------------------------------------------------------------------------------
    public void restoreFactoryDefaults() throws DAOException;

    /**
     * The overloads add a force-overwrite flag, then a source directory.
     */
    public void restoreFactoryDefaults( boolean forceOverwrite ) throws DAOException;

    public void restoreFactoryDefaults( boolean forceOverwrite, String dir ) throws DAOException;

    /**
     * Takes the same two arguments as the widest restoreFactoryDefaults overload.
     */
    public void updateFactoryDefaults( boolean forceOverwrite, String factoryDefaultDir ) throws DAOException;

    /**
     * Declares only DAOException, like the factory-default methods above.
     */
    public void restoreWidgetLibrairies() throws DAOException;

    /**
     * Restores the widget library beans of the factory defaults of the given id.
     */
    public void restoreWidgetLibrairies( String id ) throws DAOException;

    /**
     * Is the DAO's store the master's database (online) rather than this machine's?
     */
    public boolean isOnline();

    /**
     * Clears the DAO data, Use with caution, especially in remote mode.
     */
    public void clear() throws DAOException, DataConstraintException, ReadOnlyException;

    /**
     * Is there any data stored in the DAO ?
     *
     * @return true if the DAO contains data
     */
    public boolean daoExists();

    /**
     * Return a url to a bean, that can be passed to a render engine, or a task or a http browser. If the task needs to
     * run remotely,it is up to the caller to set the appropriate URL pattern.
     *
     * @param uuid bean uuid
     * @return a URL that represents an HTTP or a FILE url.
     * @throws java.net.MalformedURLException
     */
    URL encodeBeanUrl( String uuid ) throws MalformedURLException;

    /**
     * Returns the report as a String and declares no exception.
     */
    public String getReport();

    /**
     * DAOManager.checkDatabaseIntegrity calls this once per BeanClassEnum and stops at the first
     * exception thrown.
     */
    public void checkDAOIntegrity() throws DataConstraintException, DAOException;

    /**
     * Per-bean integrity variants cover an added, an updated and a removed bean.
     */
    public void checkDAOIntegrityWithNewBean( T bean ) throws DataConstraintException, DAOException;

    /**
     * Of the per-bean variants, only the update variant also declares NotFoundException.
     */
    public void checkDAOIntegrityWithUpdatedBean( T updatedBean )
                    throws DataConstraintException, NotFoundException, DAOException;

    public void checkDAOIntegrityWithoutBean( T removedBean ) throws DataConstraintException, DAOException;

    /**
     * Returns a long and declares NotFoundException for a uuid with no entry.
     */
    public long getLastModified( String uuid )
                    throws NotFoundException, DAOException;

    /**
     * Clears this DAO's cache only. DAOFactory.clearDAOCache clears the caches of all DAOs.
     */
    void clearDAOCache();

    /**
     * Bound observers receive update calls. DAOListenerMediator casts the argument to a List of
     * DatabaseEvent, so notifications must carry that list.
     */
    public void bindDAOListener( Observer listener );

    /**
     * Unbinds one observer. It must be the same instance that was passed to bindDAOListener.
     */
    public void unbindDAOListener( Observer listener );

    /**
     * Also drops observers owned by any DAOListenerMediator, which then stops delivering events
     * without being told.
     */
    public void unbindAllDAOListener();

    /** Returns the collection name used by this DAO */
    String getCollectionName();

    /** Returns the XML converter used by this DAO */
    XmlBeanConverter getConverter();

    /**
     * Declares no exception, unlike most members of this interface.
     */
    void cleanupResources();

    /**
     * Returns false for an unknown uuid rather than throwing NotFoundException.
     */
    boolean exists( String uuid ) throws DAOException;

    /**
     * The bean class is given as a String, not as a BeanClassEnum.
     */
    int count( String beanClass ) throws DAOException;
}
