package com.briberia.monako.dao.impl;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOContent;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.config.BeanConfig;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.dao.config.ConstraintConfig;
import com.briberia.monako.dao.constraints.DataConstraint;
import com.briberia.monako.dao.constraints.DataConstraintErrorEnum;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.constraints.cascade.CascadeDeleteInterface;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.PathAndFriendlyNameProvider;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.data.util.BeanComparator;
import com.briberia.store.Store;
import com.briberia.store.StoreException;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;
import com.briberia.store.hibernatedb.operation.CancelableStoreOperation;
import com.briberia.store.hibernatedb.operation.DefaultBatchOperation;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapperException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dbunit.dataset.DataSetException;
import org.safehaus.uuid.EthernetAddress;
import org.safehaus.uuid.NativeInterfaces;
import org.safehaus.uuid.UUID;
import org.safehaus.uuid.UUIDGenerator;

/**
 * DAO to manage Bean
 */
public abstract class LightWeightBeanDAO<T extends Bean> implements BeanDAO<T> {
    /**
     * logger
     */
    private static final Logger log = Logger.getLogger(LightWeightBeanDAO.class);

	public static final String BEAN_OPTIMIZATION_PROPERTY = "com.briberia.monako.dao.beanOptimization";

	/**
	 * Bean type this DAO was built for; it names the DAO and the root node, tags DAOEntityInfo and
	 * node objects, drives URL encoding, and lets getCascadeDelete tell its own type from foreign
	 * ones.
	 */
	protected final BeanClassEnum<T> daoType;
	
	/**
	 * Shared by all instances and set once by the static block below; generateUUID feeds it to the
	 * time-based UUID generator.
	 */
	private static EthernetAddress macAddress;

	static {
		// Throwable is caught so that a native library that cannot load (an UnsatisfiedLinkError,
		// for instance) does not stop the class from loading; a dummy address from the UUID
		// generator is used instead, and UUIDs can still be generated.
		try {
			NativeInterfaces.setUseStdLibDir(true);
			macAddress = NativeInterfaces.getPrimaryInterface();
			log.info("MAC address is: " + macAddress.toString());
		} catch (Throwable ex) {
			log.info("cls<init> - Cannot load the native library to retrieve the MAC address. Will use a default one: " + ex.getMessage());
			// No MAC address returned
			macAddress = UUIDGenerator.getInstance().getDummyAddress();
		}
	}	

        /**
         * comparator
         */
	private static final BeanComparator<PathAndFriendlyNameProvider> comparator = new BeanComparator<PathAndFriendlyNameProvider>();
        /**
         * store
         */
	private final HibernateStore store;
        /**
         * collectionName
         */
	protected final String collectionName;
        /**
         * cacheable
         */
	protected boolean cacheable;
        /**
         * cacheMaxSize
         */
	protected int cacheMaxSize;
        /**
         * converter
         */
	private XmlBeanConverter converter;
        /**
         * constraints
         */
	private DataConstraint[] constraints;
        /**
         * beanListenerMap
         */
	private Map<String, List<BeanListener>> beanListenerMap = new Hashtable<String, List<BeanListener>>();

	/**
	 * Keyed by the full SQL text built in getAllBeans. It is only filled when caching is on and
	 * the cache size is -1, and it is emptied by every single create or update, by single deletes
	 * and by clearDAOCache, so it never outlives a write made through this DAO.
	 */
	private final Map<String, List<T>> queryBeanCache = new HashMap<String, List<T>>();

	/**
	 * Cascade rules for this DAO's own type; the code allows null (no cascade). delete uses them
	 * to find dependent beans, and clearDAOCache calls postDelete on each rule.
	 */
	private final List<CascadeDeleteInterface> cascadeDelete;
	
        /**
         * @return converter
         */
	public XmlBeanConverter getConverter() {
		return converter;
	}
	
	/**
	 * DAOObservable
	 */
	public class DAOObservable extends Observable {
                /**
                 * {@inheritDoc}
                 */
		@Override
		public void setChanged() {
			super.setChanged();
		}
	}

	/**
	 * daoObservable
	 */
	private DAOObservable daoObservable = new DAOObservable();

	/**
	 * Creates a new instance of LightWeightBeanDao
         * @param beanType beanType
         * @throws DAOException DAOException
	 */
	public LightWeightBeanDAO(BeanClassEnum<T> beanType) throws DAOException {
		this.daoType = beanType;

		// The configuration singleton maps a bean type to its settings; the catch in
		// getCascadeDelete shows the lookup can throw IllegalArgumentException for a type this
		// store does not configure, and here that exception would leave the constructor.
		BeanDaoConfig conf = BeanDaoConfig.getInstance();

		BeanConfig beanConf = conf.getBeanConfigForBeanType(beanType);

		this.collectionName = beanConf.getCollectionConfig().getCollectionName();
		
		this.cascadeDelete = beanConf.getCascadeDelete(); 

		this.cacheable = beanConf.isCacheable();
		// The cache object exists only when caching is configured; otherwise cachedDAOContent
		// stays null, which is why every use of it checks cacheable first.
		if (this.cacheable) {
			this.cacheMaxSize = beanConf.getCacheSize();
			this.cachedDAOContent = new DAOContentCache(cacheMaxSize);
		}

		try {
			// Reflective failures are wrapped in DAOException, so construction fails outright
			// instead of leaving converter null for later calls.
			Class<XmlBeanConverter> converterClass = beanConf.getConverterConfig().getClassRef();
			converter = converterClass.newInstance();
		} catch (ClassNotFoundException e) {
			throw new DAOException(e);
		} catch (InstantiationException e) {
			throw new DAOException(e);
		} catch (IllegalAccessException e) {
			throw new DAOException(e);
		}

		List<ConstraintConfig> constraintsConfig = beanConf.getConstraintsConfig();
		List<DataConstraint>  constraintsList = new ArrayList<DataConstraint>();

		// Copies the configured constraints into the array in list order; an empty list gives an
		// empty array, and the check methods then do nothing.
		for(int x=0; x<constraintsConfig.size(); x++) {
			ConstraintConfig config = constraintsConfig.get(x);

			constraintsList.add(config.getDataConstraint());
		}

		this.constraints = constraintsList.toArray(new DataConstraint[constraintsList.size()]);

		// The cast assumes the factory returns a HibernateStore; the mapping resource is
		// registered on the store class on every construction.
		store = (HibernateStore)StoreFactory.getStoreInstance();

		HibernateStore.addMappingResource("com/briberia/monako/data/pojos/XmlBean.hbm.xml");
	}
        
	/**
         * Creates a new instance of LightWeightBeanDao
         * @param daoId daoId
         * @param wrapper wrapper
         * @throws DAOException DAOException
	 */
	public LightWeightBeanDAO(DAOId<T> daoId, StoreJdbcWrapper wrapper) throws DAOException {
		// Builds everything through the type-based constructor, then drops caching unless the
		// wrapper is the Derby one and the type is configured as cacheable. In the non-Derby case
		// the cache built by the delegated constructor stays in the field but goes unused, since
		// every use checks cacheable.
		this(daoId.getBeantype());
		
		cacheable = false;

		if (wrapper.isDerbyWrapper()) {
			BeanDaoConfig conf = BeanDaoConfig.getInstance();

			BeanConfig beanConf = conf.getBeanConfigForBeanType(daoId.getBeantype());
			
			this.cacheable = beanConf.isCacheable();
			if (this.cacheable) {
				this.cacheMaxSize = beanConf.getCacheSize();
				this.cachedDAOContent = new DAOContentCache(cacheMaxSize);
			}
		}

		// Setting jdbcWrapper here means initializeJdbcWrapper keeps this wrapper instead of
		// asking the store for its own.
		this.daoId = daoId;
		this.jdbcWrapper = wrapper;
	}

	/**
	 * @param beanType
	 * @return
	 */
	private List<CascadeDeleteInterface> getCascadeDelete(BeanClassEnum<T> beanType) {
		// Returns the cascade rules for any bean type: null for a null type, this DAO's own list
		// for its own type, the configured list for another configured type, and null when the
		// lookup throws IllegalArgumentException because the type is not set up on this store.
		// Delete uses a non-null result to decide that another DAO should handle a cascaded bean.
		if (beanType == null) {
			return null;
		}
		
		// We want to delete a bean of a different type
		if (!beanType.equals(daoType)) {
					
			BeanDaoConfig conf = BeanDaoConfig.getInstance();

			// Check if this type of bean is available on this store
			try {				
				BeanConfig beanConf = conf.getBeanConfigForBeanType(beanType);
				return beanConf.getCascadeDelete();
			} catch (IllegalArgumentException e) {
				// the bean type is not available on this store
			}
			
		} else {
			return cascadeDelete;
		}
		
		return null;
	}

	/**
	 * Lazy init of the wrapper; it has to run before any use of jdbcWrapper, including the
	 * getLock() call that nearly every method synchronizes on, or that call would hit a null
	 * field.
	 */
	private void initializeJdbcWrapper() {
		if (jdbcWrapper == null) {
			jdbcWrapper = store.getJDBCWrapper();
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#isOnline()
	 */
        @Override
	public boolean isOnline() {
		// The constraint checks below skip online-only constraints when this returns false.
		return store.isOnlineStore();
	}

	/**
	 * @deprecated always returns null.
	 * use {@link #bindListener(String, BeanListener)}
	 */
        @Override
	@Deprecated
	public T bindListener(String[] aPath, String aName, BeanListener aListener) throws NotFoundException, DAOException {
		return null;
	}
        
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#bindListener(java.lang.String, com.briberia.monako.data.bean.BeanListener)
	 */
        @Override
	public T bindListener(String uuid, BeanListener aListener) throws NotFoundException, DAOException {
		// Assertions only fire with -ea; without them a null listener would make the update call
		// below throw NullPointerException after the listener has already been stored.
		assert aListener != null: "The listener cannot be null! Use the retrieve method if you don't have a listener.";
		log.debug("bindListener - Bind listener [" + aListener + "] to bean: " + uuid);
		
		// Retrieving first means an unknown UUID throws NotFoundException before the listener is
		// stored.
		T bean = retrieve(uuid);
		
		List<BeanListener> uuidListeners = beanListenerMap.get(uuid);
		
		if (uuidListeners == null) {
			// A synchronized list is created on the first bind for a UUID; the same listener bound
			// twice is stored twice and then receives every later update twice.
			uuidListeners = Collections.synchronizedList(new ArrayList<BeanListener>());
		}
		
		uuidListeners.add(aListener);
		
		beanListenerMap.put(uuid,  uuidListeners);
		
		// The new listener gets the current bean at once, before any store event arrives.
		aListener.update(bean);

		return bean;
	}


	/**
	 * This method go through all DataConstraints and applies their checking rules on the whole dao content.
	 *
	 * @throws DataConstraintException
	 * @throws DAOException
	 */
        @Override
	public void checkDAOIntegrity() throws DataConstraintException, DAOException {
		// Runs every constraint over the whole content, including online-only ones, without
		// checking isOnline, and logs how long each took; the first failing constraint throws and
		// stops the rest.
		for (DataConstraint constraint: constraints) {
			long start = System.currentTimeMillis();
			constraint.checkAllBeans(this);
			log.debug(getName() + " - Checked constraint '" + constraint + "' in " + (System.currentTimeMillis() - start) + " ms (System.currentTimeMillis).");
		}
	}

	/**
	 * This method go through all DataConstraints and applies their checking rules when a new bean is made persistent.
	 *
	 * @param bean
	 * @throws DataConstraintException
	 * @throws DAOException
	 */
        @Override
	public void checkDAOIntegrityWithNewBean(T bean) throws DataConstraintException, DAOException {
		for (DataConstraint constraint: constraints) {
			// Constraints marked online-only are skipped while the store is offline; the same rule
			// is applied in the updated-bean and deleted-bean checks.
			if (constraint.isCheckOnlyOnline() && !isOnline()) {
				continue;
			}
			constraint.checkWithNewBean(this, bean);
		}
	}

	/**
	 * This method go through all DataConstraints and applies their checking rules when a bean is modified.
	 *
	 * @param updatedBean
	 * @throws DataConstraintException
	 * @throws NotFoundException
	 * @throws DAOException
	 */
        @Override
	public void checkDAOIntegrityWithUpdatedBean(T updatedBean) throws DataConstraintException, NotFoundException, DAOException {
		for (DataConstraint constraint: constraints) {
			if (constraint.isCheckOnlyOnline() && !isOnline()) {
				continue;
			}
			// The stored bean is fetched again for each active constraint, so a bean missing from
			// the table raises NotFoundException here, but only when at least one constraint runs.
			T currentBean = retrieve(updatedBean.getUUID());
			constraint.checkWithModifiedBean(this, currentBean, updatedBean);

		}
	}

	/**
	 * This method go through all DataConstraints and applies their checking rules when a bean is deleted.
	 *
	 * @param bean
	 * @throws DataConstraintException
	 * @throws DAOException
	 */
        @Override
	public void checkDAOIntegrityWithoutBean(T bean) throws DataConstraintException, DAOException {
		for (DataConstraint constraint: constraints) {
			if (constraint.isCheckOnlyOnline() && !isOnline()) {
				continue;
			}
			constraint.checkWithoutBean(this, bean);
		}
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#clear()
	 */
        @Override
	public void clear() throws DAOException, DataConstraintException, ReadOnlyException {
                // Removes every row of this collection through the wrapper under its lock and then
                // clears the caches; no constraint checks and no deletion hook run on this path.
                initializeJdbcWrapper();
                synchronized(jdbcWrapper.getLock()) {
                    try {
                            this.jdbcWrapper.clear(this.collectionName);
                            clearDAOCache();
                    } catch (StoreJdbcWrapperException e) {
                            throw new DAOException("Error clearing DAO content : ", e);
                    }
                }
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#create(java.util.List)
	 */
        @Override
	public void create(List<T> beans) throws DAOException, DataConstraintException, AlreadyExistException {
		create(beans, null);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#create(java.util.List, com.briberia.commons.store.ProgressMonitorInterface)
	 */
        @Override
	public void create(List<T> beans, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, AlreadyExistException {

		// A null or empty list does nothing. One bean goes to the single create, which checks for
		// an existing UUID and bumps the version. Two or more take the batch path below, which
		// does neither.
		if (beans != null) {
			if (beans.size()>1) {

				List<Object[]> toCreate = new ArrayList<Object[]>();

				// Every bean in one batch gets the same created and last-modified time.
				long currentTime = System.currentTimeMillis();

				// The monitor's maximum and note are saved so they can be put back before the
				// batch runs; for example a monitor at maximum 100 with note "Import" shows 0..N
				// while the N beans are checked, then returns to 100 and "Import" for the database
				// phase.
				int progressMaxValue = 0;
				String originalNote = "";
				if (monitor != null) {
					progressMaxValue = monitor.getMaximum();
					originalNote = monitor.getNote();
					monitor.setIndeterminate(false);
					monitor.setMaximum(beans.size());
					monitor.setNote("Checking database integrity");
				}
				
				// Beans are changed in place: bean type, a fresh UUID when missing, and "/" for an
				// empty path, so the caller's objects show the values that were written.
				for (T bean : beans) {
					bean.setBeanType(this.collectionName);
					if (bean.getUUID() == null) {
						bean.setUUID(generateUUID());
					}
					
					if (StringUtils.isEmpty(bean.getPath())) {
						bean.setPath("/");
					}
					
					// Constraint checks and the creation hook run for each bean before anything is
					// written, so the first failure aborts the whole batch with no rows inserted.
					checkDAOIntegrityWithNewBean(bean);
					beanIsCreating(bean);

					bean.setCreatedTime(currentTime);
					bean.setLastModifiedTime(currentTime);

					// The nine slots follow the same order as in the single create and the
					// updates, which the wrapper's row handling relies on.
					Object[] obj = new Object[9];

					obj[0] = bean.getUUID();
					obj[1] = bean.getXmlVersion();
					obj[2] = bean.getDescription();
					obj[3] = bean.getLastModifiedTime();
					obj[4] = bean.getCreatedTime();
					obj[5] = bean.getPath();
					obj[6] = bean.getFriendlyName();
					obj[7] = bean.getBeanType();
					obj[8] = converter.toXmlString(bean);

					toCreate.add(obj);

					if (monitor != null) {
						monitor.increaseProgress(1);
					}
				}

				try {
					// Batch insert
					CancelableStoreOperation createOperation = new DefaultBatchOperation(DatabaseEventTypeEnum.ADD);
					initializeJdbcWrapper();
					createOperation.setJdbcWrapper(this.jdbcWrapper);
					
					if (monitor != null) {
						monitor.setMaximum(progressMaxValue);
						monitor.setNote(originalNote);
						createOperation.setProgressMonitor(monitor);
					}
					
					synchronized (jdbcWrapper.getLock()) {
						// The row list is wrapped in a one-element Object array for execute; it
						// runs under the wrapper lock like the single-row writes.
						createOperation.execute (new Object[] {toCreate});
					}
					
					// Rather than adding each new bean to the cache, the caches are dropped as a
					// whole, which also calls postDelete on any cascade rules.
					clearDAOCache();
				} catch (StoreException e) {
					throw new DAOException ("Create batch exception : " + e.getMessage(), e);
				}

			} else if (beans.size()==1) {
				create(beans.get(0));
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#create(com.briberia.monako.data.bean.Bean)
	 */
        @Override
	public T create(T aBean) throws AlreadyExistException, DAOException, DataConstraintException {
		return create (aBean, true);
	}

	/**
	 * Shared by create(T), which bumps the version, and by copy, which passes false to keep the
	 * version and timestamps the bean already has. A null bean returns null without touching the
	 * table.
	 */
	private T create(T aBean, boolean incrementVersion) throws AlreadyExistException, DAOException, DataConstraintException {
		if (aBean == null) {
			return null;
		}

		assert aBean.getFriendlyName() != null : "create - The bean name cannot be null";

		// A missing UUID is generated and stored on the caller's bean before the existence check.
		if (aBean.getUUID() == null) {
			aBean.setUUID (generateUUID());
		}

		aBean.setBeanType (this.collectionName);
		
		try {
			// retrieve throws NotFoundException when no row of this collection has the UUID, and
			// that is the normal way forward. A row with the same UUID under another bean type
			// also makes retrieve throw NotFoundException, so the conflict can only show up later
			// from the save below.
			T existing = retrieve(aBean.getUUID());
			
			if (existing != null) {
				throw new AlreadyExistException("create - A bean with uuid '" + aBean.getUUID() + "' and beanType '" + 
						existing.getBeanType() + "' already exist.", aBean.getUUID());				
			}
		} catch (NotFoundException e) {
			// no existing bean, go on with the creation
		}

		log.debug (getName() + " - Creating '" + aBean.getUUID() + "'");

		// An empty or null path is stored as "/", the same default the other write paths use.
		if (StringUtils.isEmpty(aBean.getPath())) {
			aBean.setPath("/");
		}		
		
		checkDAOIntegrityWithNewBean (aBean);
        
		// The subclass hook runs after the constraint checks and before the row is written; an
		// exception from it stops the creation.
		beanIsCreating (aBean);

                initializeJdbcWrapper();
                synchronized(jdbcWrapper.getLock()) {
                    try {
                            Object[] obj = new Object[9];
                            obj[0] = aBean.getUUID();

                            // With incrementVersion true, a bean at version 4 is written as 5 and
                            // both timestamps become now. With false the version stays as it is
                            // and each timestamp is only filled in when it is still 0.
                            if (incrementVersion) {
                                    aBean.setXmlVersion(aBean.getXmlVersion() + 1);
                            }

                            if (incrementVersion || aBean.getLastModifiedTime() == 0) {
                                    aBean.setLastModifiedTime(System.currentTimeMillis());
                            }

                            if (incrementVersion || aBean.getCreatedTime() == 0) {
                                    aBean.setCreatedTime(System.currentTimeMillis());
                            }

                            obj[1] = aBean.getXmlVersion();
                            obj[2] = aBean.getDescription();
                            obj[3] = aBean.getLastModifiedTime();
                            obj[4] = aBean.getCreatedTime();
                            obj[5] = aBean.getPath();
                            obj[6] = aBean.getFriendlyName();
                            // Uses the collection name directly; it equals the bean type set
                            // above.
                            obj[7] = this.collectionName;

                            String xmlString = converter.toXmlString(aBean);
                            obj[8] = xmlString;
                            //persist
                            this.jdbcWrapper.save(obj);                            
                            // With caching on, the new bean is added to the bean cache and every
                            // cached query result is dropped. The root node and the meta-info list
                            // are dropped whether or not caching is on, because both list every
                            // bean.
                            if (this.cacheable) {
                                this.cachedDAOContent.addBean(aBean);
                                queryBeanCache.clear();
                            }
                            this.cachedRootNode = null;
                            this.cachedEntityInfos = null;
                    } catch (StoreJdbcWrapperException e) {
                            // A wrapper failure caused by an SQLException, such as a rejected row,
                            // is reported as a data constraint error of kind UNKNOWN; any other
                            // cause becomes a DAOException.
                            if (e.getCause() instanceof SQLException) {
                                    throw new DataConstraintException(DataConstraintErrorEnum.UNKNOWN, aBean, e);
                            }
                            throw new DAOException("create - Failed to create the bean : " + aBean, e);
                    }
                }
        
		return aBean;
	}
   
        /**
         * beanIsCreating
         * @param bean bean
         * @throws DAOException DAOException
         */
        @SuppressWarnings("unused")
	protected void beanIsCreating(T bean) throws DAOException {
		// do nothing
	}
        /**
         * beanIsUpdating
         * @param aBean aBean
         * @throws DAOException DAOException
         */
        @SuppressWarnings("unused")
	protected void beanIsUpdating(T aBean) throws DAOException {
		// do nothing
	}
        /**
         * beanIsDeleting
         * @param uuid uuid
         * @throws DAOException DAOException
         */
        @SuppressWarnings("unused")
	protected void beanIsDeleting(String uuid) throws DAOException {
		// do nothing
	}
        /**
         * beanIsDeletingAll
         * @throws DAOException DAOException
         */
	@SuppressWarnings("unused")
	protected void beanIsDeletingAll() throws DAOException {
		// do nothing
	}

	/**
	 * Sorted, read-only list built by getAllXmlBeanMetaInfo; it stays until a write through this
	 * DAO or clearDAOCache sets it back to null.
	 */
	protected List<DAOEntityInfo> cachedEntityInfos = null;
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#getAllXmlBeanMetaInfo()
	 */
        @Override
	public List<DAOEntityInfo> getAllXmlBeanMetaInfo() throws DAOException {		
		if (this.cachedEntityInfos != null) {
			return this.cachedEntityInfos;
		}
		
		final String SQL;

		List<DAOEntityInfo> entityInfos = new Vector<DAOEntityInfo>();
		
                initializeJdbcWrapper();
                synchronized(jdbcWrapper.getLock()) {
                    try {
                            // Only the metadata columns are read, not the XML, so building the
                            // tree or the info list never parses a bean.
                            SQL = "SELECT UUID, VERSION, DESCRIPTION, LASTMODIFIED, CREATEDTIME, PATH, FRIENDLYNAME FROM " +
                                            this.jdbcWrapper.getXmlBeanTableName() +
                                            " WHERE BEANTYPE = '" + this.collectionName +
                                                    "' ORDER BY PATH, FRIENDLYNAME ";

                            // DefaultTable wraps the wrapper's query result, and columns are read
                            // by their position in the SELECT list.
                            DefaultTable queryResult = new DefaultTable(this.jdbcWrapper.list(SQL));

                            for(int i=0; i<queryResult.getRowCount(); i++) {
                                    DAOEntityInfoImpl info = new DAOEntityInfoImpl(this.daoType);

                                    String uuid = (String)queryResult.getValue(i, 0);
                                    // The casts expect the driver to return Long for the numeric
                                    // columns; any other type throws ClassCastException, which is
                                    // not caught here.
                                    long version = ((Long)queryResult.getValue(i, 1)).longValue();
                                    String description = (String)queryResult.getValue(i, 2);
                                    long lastModified  = ((Long)queryResult.getValue(i, 3)).longValue();
                                    long createdTime = ((Long)queryResult.getValue(i, 4)).longValue();
                                    String path = (String)queryResult.getValue(i, 5);
                                    String friendlyName = (String)queryResult.getValue(i, 6);

                                    info.setUuid(uuid);
                                    info.setVersion(version);
                                    info.setDescription(description);
                                    info.setLastModifiedTime(lastModified);
                                    info.setCreatedTime(createdTime);
                                    info.setPath(path);
                                    info.setFriendlyName(friendlyName);

                                    entityInfos.add(info);
                            }
                            // After the database ordering, the list is sorted again with the
                            // shared BeanComparator.
                            Collections.sort(entityInfos, comparator);
                    } catch (DataSetException e) {
                            throw new DAOException("Could not get meta infos for : " + this.collectionName, e);
                    } catch (StoreJdbcWrapperException e) {
                            throw new DAOException("Could not get meta infos for : " + this.collectionName, e);
                    }
                }
		// Read-only so that callers cannot change the list every later caller gets from the cache.
		this.cachedEntityInfos = Collections.unmodifiableList(entityInfos); 
		return this.cachedEntityInfos;
	}

        @Override
	public DAOEntityInfo getXmlBeanMetaInfo(String uuid) throws DAOException, NotFoundException {
		DAOEntityInfoImpl info;
                // Not cached: each call queries the table, with the UUID's single quotes doubled
                // and the lookup limited to this collection.
                initializeJdbcWrapper();
		synchronized(jdbcWrapper.getLock()) {
                    try {
                            final String SQL = "SELECT UUID, VERSION, DESCRIPTION, LASTMODIFIED, CREATEDTIME, PATH, FRIENDLYNAME FROM " +
                                            this.jdbcWrapper.getXmlBeanTableName() +
                                            " WHERE BEANTYPE = '" + this.collectionName +
                                            "' AND UUID = '" + escapeSingleQuotes(uuid) + "'";

                            DefaultTable queryResult = new DefaultTable(this.jdbcWrapper.list(SQL));

                            // No row gives NotFoundException; more than one row only logs a
                            // warning, and the first row is used.
                            if (queryResult.getRowCount() == 0) {
                                    throw new NotFoundException("getXmlBeanMetaInfo - Could not found the bean with uuid " + uuid);
                            } else  if (queryResult.getRowCount() > 1) {
                                    log.warn("getXmlBeanMetaInfo - There is more than one bean with uuid " + uuid);
                            }

                            info = new DAOEntityInfoImpl(this.daoType);

                            long version = ((Long)queryResult.getValue(0, 1)).longValue();
                            String description = (String)queryResult.getValue(0, 2);
                            long lastModified  = ((Long)queryResult.getValue(0, 3)).longValue();
                            long createdTime = ((Long)queryResult.getValue(0, 4)).longValue();
                            String path = (String)queryResult.getValue(0, 5);
                            String friendlyName = (String)queryResult.getValue(0, 6);

                            // The UUID stored in the info comes from the argument, not from the
                            // row.
                            info.setUuid(uuid);
                            info.setVersion(version);
                            info.setDescription(description);
                            info.setLastModifiedTime(lastModified);
                            info.setCreatedTime(createdTime);
                            info.setPath(path);
                            info.setFriendlyName(friendlyName);
                    } catch (DataSetException e) {
                            throw new DAOException("Could not get meta infos for : " + this.collectionName, e);
                    } catch (StoreJdbcWrapperException e) {
                            throw new DAOException("Could not get meta infos for : " + this.collectionName, e);
                    }
                }
		return info;
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#getDAOContent()
	 */
        @Override
	public DAOContent getDAOContent() throws DAOException {

		// A new content object is built on every call and filled from getAllBeans, so it also
		// benefits from the query cache when that is on.
		DAOContent content = new DAOContentImpl ();

		List<T> beans = getAllBeans();

		for (T bean : beans) {
		    content.addBean(bean);
		}
		return content;
	}


	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#getAllBeans()
	 */
	public List<T> getAllBeans() throws DAOException {
		return getAllBeans(null);
	}

        /**
         * {@inheritDoc}
         */
        @Override
	public List<T> getAllBeans(String sqlWhereClause) throws DAOException {
	    		
		long t0 = System.currentTimeMillis();				
		
		// A null clause means every bean of the collection. The clause is placed after the
		// BEANTYPE condition, so it must start with AND or ORDER BY; retrieveFromPath passes "and
		// path = '...'".
		if (sqlWhereClause == null) {
			sqlWhereClause = "";
		}

		initializeJdbcWrapper();
		
		String sql = "SELECT VERSION, XMLSTRING FROM " + jdbcWrapper.getXmlBeanTableName() + 
		" WHERE BEANTYPE = '" + this.collectionName + "' " + sqlWhereClause;

		// The full SQL text is the cache key; a hit returns a new Vector, so callers can reorder
		// or shrink their list without changing the cached one.
		synchronized(jdbcWrapper.getLock())  {	  					
		    List<T> cached = queryBeanCache.get(sql);
		    if (cached != null) {
		    	return new Vector<T> (cached);
		    }

		    List<T>  beans = new Vector<T>();

		    try {
                            DefaultTable queryResult = new DefaultTable(jdbcWrapper.list(sql));

                            for(int i=0; i< queryResult.getRowCount(); i++) {
                                long version = ((Long)queryResult.getValue(i, 0)).longValue();
                                String xmlString = (String)queryResult.getValue(i, 1);
                                try	{
                                        // A row whose XML fails to parse is logged and skipped, so
                                        // the result can hold fewer beans than the query returned
                                        // rows.
                                        T bean = (T) converter.parse(xmlString);
                                        if (bean != null) {
                                                bean.setXmlVersion(version);
                                                bean.setBeanType(this.collectionName);
                                                // With caching on, the parsed bean is put into the
                                                // bean cache and then read back by UUID, so the list
                                                // holds the instance the cache keeps, the same one a
                                                // later cached retrieve returns.
                                                if (this.cacheable)  {                                              	
                                                    this.cachedDAOContent.addBean(bean);
                                                    beans.add ((T) this.cachedDAOContent.getBean(bean.getUUID()));
                                                } else {
                                                	beans.add(bean);
                                                }
                                        }
                                }
                                catch(XmlParserException e)	{
                                        log.error("Could not parse bean", e);
                                }
                                catch(Exception e)  {
                                        log.error("Could not parse bean", e);
                                }
                            }
                            // Whole query results are cached only when the cache is unbounded
                            // (-1). allBeanLoaded is set only when nothing but an optional ORDER
                            // part follows the type condition: "" and "ORDER BY PATH" both leave
                            // an empty prefix and set it, while "and path = '/a'" does not.
                            if ((cacheable) && (cacheMaxSize == -1)) {
                                queryBeanCache.put(sql,  beans);
                                if (StringUtils.substringBefore(sqlWhereClause.toUpperCase(), "ORDER").trim().length() == 0) {
                                    allBeanLoaded = true;
                                }
                            }
                    } catch(DataSetException e)  {
                            throw new DAOException("Could not propList beans for " + this.collectionName, e);
                    } catch(StoreJdbcWrapperException e) {
                            throw new DAOException("Could not propList beans for " + this.collectionName, e);
                    }
                    long t1 = System.currentTimeMillis();		    
                    long total = t1-t0;	 		    
                    log.debug("getAllBeans time =" + total + "ms " + this.collectionName);	

                    // A copy is returned here too, matching what a cache hit returns.
                    return new Vector<T>(beans);               
		}	
	}

        @Override
	public boolean daoExists() {
		// Always true for this table-backed DAO.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#delete(java.lang.String)
	 */
        @Override
	public void delete(String uuid) throws DAOException, DataConstraintException, ReadOnlyException {
		delete(uuid, false);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#delete(java.lang.String, boolean)
	 */
        @Override
	public void delete(String uuid, boolean override) throws DAOException, DataConstraintException, ReadOnlyException {
		// Deletes one bean with its cascaded dependents under the wrapper lock. An unknown UUID
		// only logs a warning. A read-only bean throws ReadOnlyException unless override is set.
		initializeJdbcWrapper();

		synchronized(jdbcWrapper.getLock())  {
			try {
				T toDelete = retrieve(uuid);			
				
				if ( (toDelete != null)&&(toDelete.getBeanType().equals(this.collectionName)) ) {
					if ( (toDelete.isReadOnly()) && (!override) ) {
						throw new ReadOnlyException("This bean is read only");
					}
					
					// first, check data integrity if the bean is deleted
					checkDAOIntegrityWithoutBean(toDelete);
					// The deletion hook runs after the integrity check passes and before any
					// cascade rule or row deletion.
					beanIsDeleting(uuid);
				
					// now check for more beans to delete (list may include beans of different type)
					List<T> beansToDelete  = new ArrayList<T>();					
					// Each cascade rule returns beans to delete, possibly of other types, hence
					// the raw-List cast. A bean whose type has cascade rules is deleted through
					// that type's DAO from DAOManager, which runs its own checks and cascades. Any
					// other bean is gathered for one batch here.
					if (cascadeDelete != null) {
						List<T> cascadeBeansToDelete;
						for (Iterator<CascadeDeleteInterface> i = cascadeDelete.iterator(); i.hasNext();) {
							CascadeDeleteInterface cascade = i.next();
							cascadeBeansToDelete = (List<T>) (List) cascade.onDelete(toDelete, this);
							for (Iterator<T> j = cascadeBeansToDelete.iterator(); j.hasNext();) {
								T cascadeToDel = j.next();
								BeanClassEnum<?> beanTypeEnum = BeanClassEnum.getEnum(cascadeToDel.getClass());					
								if (getCascadeDelete((BeanClassEnum<T>) beanTypeEnum) != null) {
									// delete the bean
									BeanDAO<?> beanDAO = DAOManager.getFactory().getBeanDAO(beanTypeEnum);
									beanDAO.delete (cascadeToDel.getUUID());									
								} else {
									// let the main delete do the work
									beansToDelete.add(cascadeToDel);
								}
							}							
						}						
					}	
					
					// delete the remaining beans together with this one in one batch
					if (beansToDelete.size() > 0) {				
						// Adding the main bean makes at least two entries, so the list delete
						// takes its batch branch. It is called with checkConstraint false, so
						// constraints and cascades are not run again, but beanIsDeleting is called
						// once more for every bean, the main one included.
						beansToDelete.add(toDelete);
						delete(beansToDelete, override, false);
					} else {
						// With no gathered dependents only this row is removed; the bean leaves
						// the cache, query results are dropped, and the tree and meta-info caches
						// are reset.
						jdbcWrapper.delete(uuid);
						if (cacheable) {
							cachedDAOContent.removeBean(toDelete);
							queryBeanCache.clear();
						}
						this.cachedRootNode = null;						
						this.cachedEntityInfos = null;						
					}
				} else {
					log.warn("Could not delete XmlBean with UUID='" + uuid + "' and beanType='" + this.collectionName + "' because it does not exists.");
				}
			} catch (NotFoundException e) {
				log.warn("Could not delete bean with UUID='" + uuid + "' and beanType='" + this.collectionName + "' because it does not exists.");
			} catch (StoreJdbcWrapperException e) {
				throw new DAOException("delete - Unable to delete bean with uuid '" + uuid + "'", e);
			}
		} 
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#delete(java.util.List, boolean, com.briberia.commons.store.ProgressMonitorInterface)
	 */
        @Override
	public void delete(List<T> beans, boolean override, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, ReadOnlyException {
		delete(beans, override, true, monitor);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#delete(java.util.List, boolean)
	 */
        @Override
	public void delete(List<T> beans, boolean override) throws DAOException, DataConstraintException, ReadOnlyException {
		delete(beans, override, true);
	}

	private void delete(List<T> beans, boolean override, boolean checkConstraint) throws DAOException, DataConstraintException, ReadOnlyException {
		delete(beans, override, checkConstraint, null);
	}

        /**
         * @param beans beans
         * @param override override
         * @param checkConstraint checkConstraint
         * @param monitor monitor
         * @throws DAOException DAOException
         * @throws DataConstraintException DataConstraintException
         * @throws ReadOnlyException ReadOnlyException
         */
	protected void delete(List<T> beans, boolean override, boolean checkConstraint, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, ReadOnlyException {
		// A null list does nothing, and a single bean goes to the single delete, which always
		// checks constraints and cascades whatever checkConstraint says. Two or more beans build
		// one batch of one-slot UUID rows.
		if (beans != null) {
			if (beans.size()>1) {
				List<Object[]> toDelete = new Vector<Object[]>();

				int progressMaxValue = 0;
				String originalNote = "";
				if (monitor != null) {
					progressMaxValue = monitor.getMaximum();
					originalNote = monitor.getNote();
					monitor.setIndeterminate(false);
					monitor.setMaximum(beans.size());
					monitor.setNote("Checking database integrity");
				}

				Iterator<T> iterator = beans.iterator();

				while(iterator.hasNext()) {
					T bean = iterator.next();

					// Every bean is checked for read-only before the batch is written, so one
					// read-only bean without override cancels the whole batch.
					if ( (bean.isReadOnly()) && (!override) ) {
						throw  new ReadOnlyException("The bean : " + bean.getUUID() + " - " + bean.getFriendlyName() + " is readOnly and override is false.  Delete batch canceled.");    
					}
					
					if (checkConstraint) {
						checkDAOIntegrityWithoutBean(bean);
						
						// get more beans to delete (even of different type)
						List<CascadeDeleteInterface> currentCascadeDelete = getCascadeDelete(BeanClassEnum.getEnum(bean.getClass()));
						if (currentCascadeDelete != null) {
							List<T> moreBeansToDelete;
							for (Iterator<CascadeDeleteInterface> i = currentCascadeDelete.iterator(); i.hasNext();) {
								CascadeDeleteInterface cascade = i.next();
								moreBeansToDelete = (List<T>) (List) cascade.onDelete(bean, this);							
								for (Iterator<T> j = moreBeansToDelete.iterator(); j.hasNext();) {
									T aBean = j.next();
									Object[] obj = new Object[1];
									obj[0] = aBean.getUUID();
									toDelete.add(obj);					
								}							
							}							
						}						
					}
					
					beanIsDeleting(bean.getUUID());

					Object[] obj = new Object[1];
					obj[0] = bean.getUUID();
					toDelete.add(obj);

					if (monitor != null) {
						monitor.increaseProgress(1);
					}
				}

				try {
					// Batch delete
					CancelableStoreOperation deleteOperation = new DefaultBatchOperation(DatabaseEventTypeEnum.DELETE);
					initializeJdbcWrapper();
					deleteOperation.setJdbcWrapper(this.jdbcWrapper);
					if (monitor != null) {
						monitor.setMaximum(progressMaxValue);
						monitor.setNote(originalNote);
						deleteOperation.setProgressMonitor(monitor);
					}

					synchronized (jdbcWrapper.getLock()) {
						deleteOperation.execute(new Object[] {toDelete});
					}
					// Clearing the whole cache after the batch also calls postDelete on this DAO's
					// cascade rules.
					clearDAOCache();
				} catch (StoreException e) {
					throw new DAOException ("Delete batch exception : " + e.getMessage(), e);
				}
			} else if (beans.size()==1) {
				delete(beans.get(0).getUUID(), override);
			}

		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#encodeBeanUrl(java.lang.String)
	 */
        @Override
	public URL encodeBeanUrl(String uuid) throws MalformedURLException {
		return DaoUrlEncoder.getInstance().encodeBeanUrl(this.daoType, uuid);
	}

	/**
	 * Query lightWeight Bean database using the specified SQL request as the WHERE clause.
	 *
	 * @param sqlWhereClause The sqlWhereClause for the desired query.
	 * @return an array of beans result of the query execution
	 * @throws DAOException
	 */
        @Override
	public T[] executeSqlQuery(String sqlWhereClause) throws DAOException {

		// The clause is placed after "and" in getUUIDUsingSqlQuery, so it must be a plain
		// condition. A UUID that can no longer be retrieved is logged, and its slot in the array
		// stays null.
		String[] uuids = getUUIDUsingSqlQuery(sqlWhereClause);
		T[] beans = (T[]) new Bean[uuids.length];

		for (int i=0; i<uuids.length; i++) {
			final String uuid = uuids[i];

			try {
				beans[i] = retrieve(uuid);
			} catch (NotFoundException e) {
				log.error("internal error", e);
			}
		}
		return beans;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#exportBean(java.lang.String, java.io.File)
	 */
        @Override
	public void exportBean(String beanUuid, File targetFile) throws NotFoundException, IOException, DAOException {
		// A null UUID is reported as not found rather than passed to retrieve.
		if (beanUuid == null) {
			throw new NotFoundException("exportBean - No bean can be found since the UUID passed is null!");
		}
		T bean = retrieve(beanUuid);
		if (bean != null) {
			try {
				// Pretty printing is switched on for this one export and turned off again in
				// finally, because the same converter instance also produces the stored XML.
				converter.enablePrettyPrint(true);
				
				String xmlString = converter.toXmlString(bean);
				
				writeContent(xmlString, targetFile);
			} finally {
				converter.enablePrettyPrint(false);
			}
		} else {
			throw new NotFoundException("exportBean - Could not find a bean with uuid '" + beanUuid +"'");
		}
	}

        /**
         * @param content content
         * @param target  target
         * @throws IOException IOException
         */
	private void writeContent(String content, File target) throws IOException {
		// FileWriter encodes with the platform default charset and overwrites any file already at
		// the target.
		FileWriter writer = new FileWriter(target);
		writer.write(content);
		writer.flush();
		writer.close();
	}	

	/**
	 * The four patterns match an attribute with its digits in the exported XML, so a factory
	 * export can reset values: createdTime="1700" becomes createdTime="0". The match is
	 * case-sensitive, so the version pattern leaves xmlVersion alone; that attribute has its own
	 * pattern.
	 */
	private static Pattern patternCreated = Pattern.compile("createdTime=\"[0-9]*\"");
	
	private static Pattern patternLastModified = Pattern.compile("lastModifiedTime=\"[0-9]*\"");
	
	private static Pattern patternVersion = Pattern.compile("version=\"[0-9]*\"");
	
	private static Pattern patternXmlVersion = Pattern.compile("xmlVersion=\"[0-9]*\"");
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#exportBeans(java.io.File)
	 */
        @Override
	public void exportBeans(File exportFolder) throws DAOException {
		exportBeans(exportFolder, false);
	}

	/**
	 * @see com.briberia.monako.dao.BeanDAO#exportBeans(java.io.File)
	 */
        @Override
	public void exportBeans(File exportFolder, boolean factoryDefaults) throws DAOException {
		// These checks only run with assertions enabled; without them a null folder makes the File
		// constructor throw, and that exception leaves the method unwrapped.
		assert exportFolder != null : "The export folder must be non-null!";
		assert exportFolder.isDirectory(): "The specified File [" + exportFolder + "] is not a folder";

		// Files go under exportFolder/collectionName, the same folder importBeans reads back.
		File collectionFolder = new File(exportFolder, this.collectionName);

		try {
			List<T> beans = getAllBeans();
			Iterator<T> beansIterator = beans.iterator();

			while( beansIterator.hasNext() ) {
				T bean = beansIterator.next();
				try {
					// For path "/a/b" and name "x/y#z": the folder is collection/a/b, slashes in
					// the name become dashes ("x-y#z"), the prefix is "ab", and getFileName gives
					// "ab-x-y-z.xml". A bean with an empty name uses its UUID as the name.
					String path = bean.getPath();
					String localizedPath=StringUtils.replaceChars(path, "/", File.separator);
					String friendlyName = StringUtils.replaceChars(bean.getFriendlyName(), "/", "-");
					String pathPrefix= StringUtils.replaceChars(path, "/", "");
					friendlyName = StringUtils.isEmpty(friendlyName) ? bean.getUUID() : friendlyName;
					
					File exportPath = new File(collectionFolder, localizedPath);

					// File.delete only removes an empty directory and returns false otherwise, so
					// an existing folder that holds files stays, and mkdirs then has nothing to
					// create.
					if (exportPath.exists()) {
						exportPath.delete();
					}

					exportPath.mkdirs();

					File resource = new File(exportPath, getFileName(pathPrefix, friendlyName) + ".xml");

					// If the name is taken, "_1", "_2" and so on are appended until a free name is
					// found, so two beans with the same path and name both get a file.
					int i = 1;
					while(resource.exists()) {
						resource = new File(exportPath, getFileName(pathPrefix, friendlyName) + "_" + i + ".xml");
						i++;
					}
					
					converter.enablePrettyPrint(true);
					String xmlString = converter.toXmlString(bean);
					
					
					// For factory defaults, both timestamps and both version attributes are zeroed
					// in the XML text before it is written.
					if (factoryDefaults) {
						Matcher matcher = patternCreated.matcher(xmlString);
						xmlString = matcher.replaceAll("createdTime=\"0\"");
						matcher = patternLastModified.matcher(xmlString);
						xmlString = matcher.replaceAll("lastModifiedTime=\"0\"");
						matcher = patternVersion.matcher(xmlString);
						xmlString = matcher.replaceAll("version=\"0\"");
						matcher = patternXmlVersion.matcher(xmlString);
						xmlString = matcher.replaceAll("xmlVersion=\"0\"");
					}					
					writeContent(xmlString, resource);
				} catch(Exception e) {
					log.warn("export - Failed to write Bean '" + bean + "' content to file. This Bean will be ignored.", e);
				} finally {
					converter.enablePrettyPrint(false);
				}
			}

		} catch(Exception e) {
			throw new DAOException("export - Failed to export Beans", e);

		}				
	}
	
	private String getFileName(String pathPrefix, String friendlyName) {
		// "#" in the name becomes "-"; for an empty prefix the result is just the name, otherwise
		// prefix + "-" + name.
		if(friendlyName.contains("#"))
		    friendlyName = friendlyName.replace("#", "-");
	
		String name;
		
		if(StringUtils.isEmpty(pathPrefix)) {
			name = friendlyName;
		} else {
			name = pathPrefix + "-" + friendlyName;
		}
		
		return name;
	}


        /**
         * @return uuid
         */
        @Override
	public String generateUUID() {
		// A time-based UUID built from the MAC address chosen by the static block, or from the
		// dummy address when none was found.
		UUID newUuid = UUIDGenerator.getInstance().generateTimeBasedUUID(macAddress);
		return newUuid.toString();
	}

	/**
	 * Retrieve a bean as an InputStream
         * @param uuid uuid
         * @return InputStream
         * @throws NotFoundException NotFoundException
         * @throws DAOException DAOException
	 */
        @Override
	public InputStream getInputStream(String uuid) throws NotFoundException, DAOException {
		InputStream is = null;

		// A null UUID returns null instead of throwing.
		if (uuid == null) {
			return null;
		}

		T bean = retrieve(uuid);

		try {
			String content = converter.toXmlString(bean); 
			// The XML is encoded as UTF-8 bytes; any failure other than the encoding one,
			// including from the converter, becomes a DAOException.
			byte[] ba = content.getBytes("UTF-8");
			is = new ByteArrayInputStream(ba);

			return is;
		}
		catch(UnsupportedEncodingException ex) {
			throw new RuntimeException("UTF-8 encoding is not supoprted.", ex);
		}
		catch(Exception e) {
			throw new DAOException("getInputStream - Failed to get bean with uuid '" + uuid + "'", e);
		}

	}

	/**
	 * Returns the last modification time of a bean.
         * @param uuid uuid
         * @return long
         * @throws NotFoundException none
         * @throws DAOException none
	 */
        @Override
	public long getLastModified(String uuid) throws NotFoundException, DAOException {
		// Goes through retrieve, so the answer can come from the bean cache.
		T bean = retrieve(uuid);

		return bean.getLastModifiedTime();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#getName()
	 */
        @Override
	public String getName() {
		return daoType.getName();
	}

	/**
	 * DAONode
	 */
	protected DAONode cachedRootNode = null;
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#getRootNode()
	 */
        @Override
	public DAONode getRootNode() throws DAOException {

		// The tree is built once from the sorted meta-info and cached until a write or
		// clearDAOCache resets it.
		if (cachedRootNode != null) {
			return cachedRootNode;
		}

		DAONodeImpl root = new DAONodeImpl(daoType.getName(), null, this.daoType);
		root.setChildren(new DAONode[0]);

		try {
			List<DAOEntityInfo> infos = getAllXmlBeanMetaInfo();

			for (DAOEntityInfo info : infos) {

				String name = info.getFriendlyName();
				// Each element of the converted path is matched against the existing folder
				// children of the current node, and a missing folder is created with an empty
				// child array. The bean's node, the only kind that carries a UUID, is added under
				// the last folder.
				String[] path = BeanHelper.convertPath(info.getPath());
				String desc = info.getDescription();

				// Construct the leaf of the tree preparing its parent chain
				DAONode resourceNode = new DAONodeImpl(name, info.getUuid(), this.daoType);
				resourceNode.setDescription(desc);
				resourceNode.setCreatedTime(info.getCreatedTime());
				resourceNode.setLastModifiedTime(info.getLastModifiedTime());
				DAONodeImpl current = root;

				for (String element : path){

					DAONodeImpl folder = (DAONodeImpl) current.getFolderChild(element);

					if (folder == null) {
						folder = new DAONodeImpl(element, null, this.daoType);
						folder.setChildren(new DAONode[0]);
						current.addChild(folder);
					}

					current = folder;
				}

				current.addChild(resourceNode);
			}

		} catch(Exception ex) {
			// Any failure while building is wrapped, and the cache stays empty, so the next call
			// tries again.
			throw new DAOException("getRootNode - cannot get the resource!", ex);  
		}

		this.cachedRootNode = root;
		return this.cachedRootNode;
	}

        @Override
	public String getUUID(String path, String name) throws NotFoundException, DAOException {
		// An empty path means "/". With caching on, a cache hit answers straight away, and a miss
		// is final only when allBeanLoaded says the cache holds every bean; otherwise the database
		// is asked.
		if (StringUtils.isEmpty(path)) {
			path = "/";
		}

		
		if (this.cacheable) {
                    initializeJdbcWrapper();
                    synchronized(jdbcWrapper.getLock()) {
		        Bean bean = this.cachedDAOContent.getBean(path, name, collectionName);
			
			if (bean == null) {
				if (allBeanLoaded) {
					throw new NotFoundException("Could not find a bean with: path=" + path + ", name=" + name);
				}
			} else {
				return bean.getUUID();
			}
                    }
		} 
		
		// When several beans share the path and name, the first UUID returned by the query is
		// used.
		return getUUIDs(path, name)[0];
	}

        @Override
	public String getUUID(String path) throws NotFoundException, DAOException {
		// Returns the first bean stored at the path; getUUIDs throws NotFoundException when there
		// is none.
		return getUUIDs(path)[0];
	}

        @Override
	public String getUUIDForFriendlyName(String friendlyName) throws NotFoundException, DAOException {
		// The name is matched across all paths of the collection, and the first match wins.
		String[] uuids = getUUIDUsingSqlQuery("friendlyName = '" + escapeSingleQuotes(friendlyName) + "'");
		if (uuids.length == 0) {
			throw new NotFoundException("Could not find a bean named '" + friendlyName + "'");
		}
		return uuids[0];
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#getUUIDofBeans(com.briberia.monako.dao.BeanMatcher)
	 */
        @Override
	public String[] getUUIDofBeans (BeanMatcher matcher) throws DAOException {
		// Loads every bean of the collection, from the cache when possible, and filters them in
		// memory with the matcher.
		List<T> beans = getAllBeans();
		List<String> uuids = new ArrayList<String>();

		// Do this for all beans
		for (T bean : beans) {
			if(matcher.accept (bean)) {
				uuids.add(bean.getUUID());
			}
		}
		return uuids.toArray(new String[0]);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#getBeans(com.briberia.monako.dao.BeanMatcher)
	 */
        @Override
	public List<T> getBeans (BeanMatcher matcher) throws DAOException {

		// Same full load and in-memory filter as getUUIDofBeans, but it returns the beans
		// themselves.
		List<T> beans = getAllBeans();
		List<T> matched = new ArrayList<T>();

		for (T bean : beans) {
			if(matcher.accept (bean)) {
				matched.add(bean);
			}
		}
		return matched;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#getUUIDUsingSqlQuery(java.lang.String)
	 */
        @Override
	public String[] getUUIDUsingSqlQuery(String sqlWhereClause) throws DAOException {
		long t0 = System.currentTimeMillis();
		String[] uuids = new String[0];
                initializeJdbcWrapper();
		// The clause is joined to the type condition with "and", so it must be a boolean
		// condition; callers in this class double the single quotes in their literal values first.
		String sqlQuery = "select UUID from " + this.jdbcWrapper.getXmlBeanTableName() + 
					" where beantype = '" + this.collectionName + "' and " + sqlWhereClause;

		if (log.isDebugEnabled()) {
			log.debug ("getUUIDUsingSqlQuery - Listing beans UUIDs using query : " + sqlQuery);
		}
		
		synchronized(jdbcWrapper.getLock()) {
                    try {
                        uuids = jdbcWrapper.listUUIDs(sqlQuery);
                    } catch(StoreJdbcWrapperException e) {
                            throw new DAOException("Could not propList uuids.", e);
                    }
                }
		long t1 = System.currentTimeMillis();		
		long total = t1-t0;	 		
		if (log.isDebugEnabled()) {
			log.debug ("getUUIDUsingSqlQuery - Total query time = " + total);
		}
		
		return uuids;
	}

        /**
         * @param path path
         * @return String[]
         * @throws NotFoundException NotFoundException
         * @throws DAOException DAOException
         */
	public String[] getUUIDs(String path) throws NotFoundException, DAOException {
		String[] uuids = new String[0];
                initializeJdbcWrapper();
		synchronized(jdbcWrapper.getLock()) {
                    try {
                        // An empty path means "/", the same default the writes store, so beans
                        // saved with no path are found here.
                        if (StringUtils.isEmpty(path)) {
                                path = "/";
                        }
                        String escapedPath = escapeSingleQuotes(path);

                        String query = new StringBuilder().append("SELECT UUID FROM ")
                                        .append(this.jdbcWrapper.getXmlBeanTableName())
                                        .append(" WHERE PATH = '").append(escapedPath).append("'")
                                        .append(" AND BEANTYPE = '").append(this.collectionName)
                                        .append("'").toString();

                        log.debug("getUUIDs() - Listing beans of type: " +   this.collectionName);

                        // No row gives NotFoundException, and the message includes the query text.
                        uuids = this.jdbcWrapper.listUUIDs(query);
                        if(uuids.length == 0) {
                                throw new NotFoundException("Could not find a bean at path '" + path + "' using query '" + query + "'");
                        }
                    } catch(StoreJdbcWrapperException e) {
                        throw new DAOException(getName() + " - Failed to get the uuid of bean using path=" + path, e);
                    }
                }
		return uuids;
	}

        /**
         * @param path path
         * @param name name
         * @return String[]
         * @throws NotFoundException NotFoundException
         * @throws DAOException DAOException
         */
	public String[] getUUIDs(String path, String name) throws NotFoundException, DAOException {
		String[] uuids = new String[0];

                initializeJdbcWrapper();
                synchronized(jdbcWrapper.getLock()) {
                    try {
                            // Same defaults and failure rules as the path-only lookup, with the
                            // friendly name escaped and matched as well.
                            if (StringUtils.isEmpty(path)) {
                                    path = "/";
                            }
                            //escaping path and name
                            String escapedPath = escapeSingleQuotes(path);
                            String escapedName = escapeSingleQuotes(name);

                            String query = new StringBuilder().append("SELECT UUID FROM ")
                                            .append(this.jdbcWrapper.getXmlBeanTableName())
                                            .append(" WHERE PATH = '").append(escapedPath).append("'")
                                            .append(" AND FRIENDLYNAME = '").append(escapedName).append("'")
                                            .append(" AND BEANTYPE = '").append(this.collectionName).append("'").toString();

                            log.debug("getUUIDs() - Listing beans of type: " +   this.collectionName);

                            uuids = this.jdbcWrapper.listUUIDs(query);
                            if(uuids.length == 0) {
                                    throw new NotFoundException("Could not find a bean named '" + name + "' at path '" + path + "' using query '" + query + "'");
                            }
                    } catch(StoreJdbcWrapperException e) {
                            throw new DAOException(getName() + " - Failed to get the uuid of beans using path=" + path + " and name=" + name, e);
                    }
                }
		return uuids;
	}


	/**
	 * Import a bean Document into the monako database.
         * @param beanFile beanFile
         * @param overwrite overwrite
         * @return String
         * @throws AlreadyExistException AlreadyExistException
         * @throws DAOException DAOException
         * @throws IOException IOException
         * @throws XmlParserException XmlParserException
         * @throws DataConstraintException DataConstraintException
         * @throws ReadOnlyException ReadOnlyException
	 */
        @Override
	public String importBean(File beanFile, boolean overwrite) throws AlreadyExistException, DAOException, IOException, XmlParserException, DataConstraintException, ReadOnlyException  {
		// Converts the file to a URL and uses the same import path as folder and factory imports.
		return importBean(beanFile.toURL(), overwrite); 
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#importBeans(java.io.File)
	 */
        @Override
	public void importBeans(File importFolder) throws DAOException, DataConstraintException {
		// Folder imports overwrite existing beans by default.
		importBeans(importFolder, true);		
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#importBeans(java.io.File, boolean)
	 */
        @Override
	public void importBeans(File importFolder, boolean overwrite) throws DAOException, DataConstraintException {
		assert importFolder != null :"The import folder cannot be null";
		assert importFolder.isDirectory() :"The import folder must be a directory.";

		// Reads from importFolder/collectionName, the layout exportBeans writes.
		File collectionFolder = new File(importFolder, this.collectionName);

		importBeanDirectory(collectionFolder, overwrite);
	}

        /**
         * @param fileToImport fileToImport
         * @param overwrite overwrite
         * @throws DataConstraintException DataConstraintException
         */
	private void importBeanDirectory(File fileToImport, boolean overwrite) throws DataConstraintException {
		// Walks the folder tree depth-first; listFiles returns null for a missing folder, and then
		// nothing is imported. Each file that fails is logged and skipped.
		File[] list = fileToImport.listFiles();

		if (list != null) {
			for (File element : list) {
				if (element.isDirectory()) {
					importBeanDirectory(element, overwrite);
				} else {
					try {
						importBean(element.toURL(), overwrite);
					} catch(Exception e) {
						log.warn("The File [" + element + "] cannot be imported.", e);
					}
				}
			}
		}
	}


	/**
	 * Import a bean Document into the monako database.
         * @param beanToImportUrl beanToImportUrl
         * @param overwrite overwrite
         * @return String
         * @throws AlreadyExistException AlreadyExistException
         * @throws DAOException DAOException
         * @throws IOException IOException
         * @throws XmlParserException XmlParserException
         * @throws DataConstraintException DataConstraintException
         * @throws ReadOnlyException ReadOnlyException
	 */
	private String importBean(URL beanToImportUrl, boolean overwrite) throws AlreadyExistException, DAOException, IOException, XmlParserException, DataConstraintException, ReadOnlyException {

		assert beanToImportUrl != null: "The URL to import is null!";

		// The bean is parsed and tagged with this collection before the create is tried.
		T bean = instanciateBean(beanToImportUrl);

		if (bean != null) {
			log.debug("Import resource [" + beanToImportUrl + "] into the db as a Bean [path=" + bean.getPath() +" name=" + bean.getFriendlyName() + "]");
		}

		// The create bumps the version read from the file. If the UUID already exists and
		// overwrite is set, or the imported bean is read-only, the stored bean is deleted with
		// override equal to overwrite and created again. A read-only stored bean with overwrite
		// false therefore makes the delete throw ReadOnlyException.
		try {
			create(bean);
		} catch (AlreadyExistException e) {
			if ( (overwrite) || (bean.isReadOnly()) ) {
				log.warn("The Resource [" + beanToImportUrl + "] to import already exists. We will overwrite it!");
				delete(bean.getUUID(), overwrite);
				create(bean);
			} else {
				throw e;
			}
		}
		
		return bean.getUUID();
	}

        /**
         * @param beanToImportUrl beanToImportUrl
         * @return T
         * @throws IOException IOException
         * @throws XmlParserException XmlParserException
         */
        @Override
	public T instanciateBean(URL beanToImportUrl) throws IOException, XmlParserException {

		// The whole resource is read into a string; IOUtils.copy from a stream to a Writer decodes
		// with the platform default charset.
		URLConnection connection = beanToImportUrl.openConnection();
		InputStream is = connection.getInputStream();

		StringWriter out = new StringWriter();
		IOUtils.copy(is, out);

		T bean = (T)converter.parse(out.toString());
		// The bean type is set at once, so beans read from factory entries also carry this
		// collection.
		bean.setBeanType(collectionName);

		return bean;
	}

    @Override
	public String[] listUUID() throws DAOException {
	
		// Every UUID of this collection, read from the table without the cache.
		String[] uuids = new String[0];
		
		initializeJdbcWrapper();
		
		synchronized(jdbcWrapper.getLock()) {
		    try {
                        String query = "SELECT UUID FROM " + jdbcWrapper.getXmlBeanTableName() 
                                + " WHERE BEANTYPE = '" + collectionName + "'";

                        log.debug("listUUID() - Listing beans of type: " +   collectionName);

                        uuids = jdbcWrapper.listUUIDs(query);
		    } catch (Exception e) {
		    	throw new DAOException ("Could not list uuids.", e);
		    }			
		}
		
		return uuids;
	}
	
    @Override
	public void restoreFactoryDefaults() throws DAOException {
		// Restoring without arguments overwrites existing beans and uses the default factory id
		// (null).
		restoreFactoryDefaults(true);
	}
	
        @Override
	public void restoreFactoryDefaults(boolean overwrite) throws DAOException {
		restoreFactoryDefaults(overwrite, null);
	}
	
        @Override
	public void updateFactoryDefaults(boolean overwrite, String id) throws DAOException {		
		// Gets the factory entries for this collection and imports them; the restore method below
		// runs the same steps.
		List<FactoryDefaultsHelper.FactoryEntry> uriEntries = FactoryDefaultsHelper.getInstance(id).getFactoryEntries(collectionName);
                importBeans(uriEntries, overwrite);
	}

        @Override
	public void restoreFactoryDefaults(boolean overwrite, String id) throws DAOException {		
		List<FactoryDefaultsHelper.FactoryEntry> uriEntries = FactoryDefaultsHelper.getInstance(id).getFactoryEntries(collectionName);
                importBeans(uriEntries, overwrite);
	}

    private void importBeans(List<FactoryDefaultsHelper.FactoryEntry> factoryEntries, boolean overwrite)
            throws DAOException {
        // Works in two phases. First every factory entry is read: an I/O error aborts the whole
        // restore, while an XML error only skips that entry. Then the beans are sorted by whether
        // their UUID already exists: new ones are created, and existing ones are updated only with
        // overwrite or when the factory bean is read-only. For example, with overwrite false, new
        // A and existing non-read-only B give only a create of A.
        List<T> factoryBeans = new ArrayList<T>();
        // instantiate factory beans
        for (FactoryDefaultsHelper.FactoryEntry entry : factoryEntries) {
            try {
                T bean = instanciateBean(entry.getUrl());
                factoryBeans.add(bean);
                if (log.isDebugEnabled()) {
                    log.debug("Factory default bean read: URL=" + entry.getUrl()
                            + ", path=" + bean.getPath() + ", name="
                            + bean.getFriendlyName());
                }
            } catch (IOException e) {
                log.error("Can't read factory bean: " + entry.getUrl(), e);
                throw new DAOException("Unable to read factory defaults: " + entry.getUrl(), e);
            } catch (XmlParserException e) {
                log.error("Invalid factory bean: " + entry.getUrl(), e);
            }
        }

        // The existing UUIDs are listed once, before anything is written.
        List<String> existingBeans = Arrays.asList(listUUID());
        List<T> beansToUpdate = new ArrayList<T>();
        List<T> beansToCreate = new ArrayList<T>();

        // populate bean lists
        for (T factoryBean : factoryBeans) {
            if (!existingBeans.contains(factoryBean.getUUID())) {
                beansToCreate.add(factoryBean);
            } else if (overwrite || factoryBean.isReadOnly()) {
                beansToUpdate.add(factoryBean);
            }
        }

        // persist beans
        try {
            // Updates run first with override true, so read-only factory beans can replace stored
            // ones. An error from the update batch is logged, and the creates are then skipped,
            // because both calls share one try block.
            update(beansToUpdate, true);
            create(beansToCreate);
        } catch (DataConstraintException e) {
            log.error("One of the factory bean has an invalid value: " + e.getMessage(), e);
        } catch (AlreadyExistException e) {
            log.error("One of the factory bean already exist: UUID=" + e.getExistentUUID(), e);
        } catch (ReadOnlyException e) {
            log.error("One of the factory bean is read only: " + e.getMessage(), e);
        } catch (NotFoundException e) {
            log.error("One of the factory bean was present but is not anymore.", e);
        }
    }

    @Override
	public void restoreWidgetLibrairies(String id) throws DAOException {
		// Imports, with overwrite, only the factory entries whose URL text contains
		// "monako.data.widgets". A DAOException stops the loop, an existing bean is ignored, and
		// other errors are logged before moving to the next entry.
		List<FactoryDefaultsHelper.FactoryEntry> uriEntries = FactoryDefaultsHelper.getInstance(id).getFactoryEntries(collectionName);
		
		for (FactoryDefaultsHelper.FactoryEntry entry : uriEntries) {
			try {
				log.debug("Restoring " + entry.getUrl());
				if (entry.getUrl().toString().indexOf("monako.data.widgets") != -1) {
					importBean(entry.getUrl(), true);
				}
			} catch(DAOException ex) {
				throw ex;
			} catch(AlreadyExistException ex) {
				// the bean already exists, nothing to do
			} catch(DataConstraintException ex) {
				log.warn("restoreFactoryDefaults - The factory Entry [" + entry + "] could not be added to the database", ex);
			} catch (Exception ex) {
				log.error("The factory entry [" + entry + "] could not be added to the database.", ex);
			}     
		}
	}

	/**
	 * Restore the widget library beans from the factory defaults.
         * @throws DAOException DAOException
	 */
        @Override
	public void restoreWidgetLibrairies() throws DAOException {
		restoreWidgetLibrairies(null);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#retrieve(java.lang.String)
	 */
        @Override
	public  T retrieve(String aUuid) throws NotFoundException, DAOException {
		// Plain retrieval may answer from the bean cache.
		return retrieve (aUuid, true);
	}

        /**
         * @param uuid uuid
         * @param allowCaching allowCaching
         * @return T
         * @throws NotFoundException NotFoundException 
         * @throws DAOException DAOException
         */
	@SuppressWarnings("unchecked")
	public T retrieve(String uuid, boolean allowCaching) throws NotFoundException, DAOException {		
		long t0 = System.currentTimeMillis();
		// A null UUID is reported as not found.
		if (uuid == null) {
			throw new NotFoundException("Bean with null UUID cannot be found");
		}
		T bean = null;
                initializeJdbcWrapper();
                
		synchronized(jdbcWrapper.getLock()) {
                    try {                            

                            // The cache is consulted only when caching is on and the caller allows
                            // it; a hit returns without touching the table.
                            if (cacheable && allowCaching) {
                                    bean = (T)cachedDAOContent.getBean(uuid);
                                    if (bean != null) {
                                    	log.debug("retrieved from cache " + collectionName + "," + uuid);
                                    	return bean;
                                    }
                            }

                            // The wrapper row holds version, bean type and XML in that order; the
                            // lookup is by UUID alone, so a row of another collection can come
                            // back.
                            DefaultTable queryResult = new DefaultTable(this.jdbcWrapper.get(uuid));

                            int rowCount = queryResult.getRowCount();

                            if (rowCount == 0) {
                                    throw new NotFoundException("Could not find a bean with uuid '" + uuid + "' and beantype '" + this.collectionName + "'");
                            }

                            long version = ((Long)queryResult.getValue(0, 0)).longValue();
                            String beantype = (String)queryResult.getValue(0, 1);
                            String xmlString = (String)queryResult.getValue(0, 2);

                            try {
                                    bean = (T)converter.parse(xmlString);
                                    bean.setXmlVersion(version);
                                    bean.setBeanType(beantype);
                                    // Only beans of this collection go into the cache; a bean of
                                    // another type is parsed, left out of the cache, and then
                                    // reported as not found below.
                                    if (this.cacheable && this.collectionName.equals(beantype))  {
                                        this.cachedDAOContent.addBean(bean);
                                    }
                            } catch(XmlParserException e) {
                                    throw new DAOException("Could not parse bean with UUID=" + uuid, e);
                            } catch(Exception e) {
                                    throw new DAOException("Could not parse bean with UUID=" + uuid, e);
                            }

                            if(!this.collectionName.equals(bean.getBeanType())) {
                                    throw new NotFoundException("Could not find a bean with uuid '" + uuid + "' and beantype '" + this.collectionName + "'");
                            }

                    } catch(StoreJdbcWrapperException e) {
                            throw new DAOException("Could not retreive bean with UUID=" + uuid, e);
                    } catch(DataSetException e) {
                            throw new DAOException("Could not retreive bean with UUID=" + uuid, e);
                    }
                }
		// Timing is logged only for database reads; cache hits return before this point.
		long t1 = System.currentTimeMillis();		
		long total = t1-t0;				
		log.debug("retrieve time =" + total + "ms " + this.collectionName + "," + uuid);
		return bean;
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#retrieveFromPath(java.lang.String)*/
        @Override
	public List<T> retrieveFromPath(String path) throws NotFoundException, DAOException {

		// A null path is not found, but a path with no beans gives an empty list rather than an
		// exception.
		if (path == null) {
			throw new NotFoundException("Beans with null path cannot be found");
		}

		return getAllBeans("and path = '" + escapeSingleQuotes(path) + "'");
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#retrieveFromUrl(java.lang.String)
	 */
        @Override
	public T retrieveFromUrl(String url) throws NotFoundException, DAOException {

		try {
                    // A malformed URL string becomes a DAOException; otherwise the decoded UUID
                    // goes through retrieve.
                    String uuid = DaoUrlEncoder.getInstance().decodeUuid (new URL(url));
                    return retrieve(uuid);

		} catch(MalformedURLException e) {
                    throw new DAOException("Could not retrieve bean using url=" + url);
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#retrieveFromUrl(java.net.URL)
	 */
        @Override
	public T retrieveFromUrl(URL url) throws NotFoundException,
			DAOException 
	{
            // The encoder's decodeUuid pulls the UUID out of the URL, and retrieve then looks it
            // up.
            String uuid = DaoUrlEncoder.getInstance().decodeUuid (url);
            return retrieve(uuid);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#unBindListener(java.lang.String, com.briberia.monako.data.bean.BeanListener)
	 */
        @Override
	public void unBindListener(String uuid, BeanListener aListener) throws DAOException {
		// Removes one registration of the listener; an empty list stays in the map for that UUID.
		List<BeanListener> uuidListeners = beanListenerMap.get(uuid);

		if (uuidListeners != null) {
			uuidListeners.remove(aListener);                       
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#update(com.briberia.monako.data.bean.Bean)
	 */
        @Override
	public void update(T aBean) throws NotFoundException, DAOException, DataConstraintException, ReadOnlyException  {
		// A single update always bumps the version and the last-modified time.
		update(aBean, true);
	}

	private void update(T aBean, boolean incrementVersion) throws NotFoundException, DAOException, DataConstraintException, ReadOnlyException  {
		// A null UUID is reported as not found. Constraints are checked before the lock is taken;
		// then the stored bean is fetched, which throws NotFoundException if it is missing. Unlike
		// the list update, this path never calls beanIsUpdating and has no override for read-only
		// beans.
		if (aBean.getUUID() == null) {
			throw new NotFoundException ("Document UUID '" + aBean.getUUID() + "' cannot be found");
		}
		
		if (StringUtils.isEmpty(aBean.getPath())) {
			aBean.setPath("/");
		}
		
		log.debug (getName() + " - Updating '" + aBean.getUUID() + "'");

		checkDAOIntegrityWithUpdatedBean (aBean);
                initializeJdbcWrapper();
		synchronized(jdbcWrapper.getLock()) {
                    try {
                            T oldBean = retrieve(aBean.getUUID());
                            if (aBean.isReadOnly()) {
                                    throw new ReadOnlyException("This bean is read only");
                            }
                            Object[] obj = new Object[9];
                            obj[0] = aBean.getUUID();

                            // For example, version 7 becomes 8 and the last-modified time becomes
                            // now; the created time is kept. With false, as copy passes, the bean
                            // is written with its own values.
                            if (incrementVersion) {
                                    aBean.setXmlVersion(aBean.getXmlVersion() + 1);
                                    aBean.setLastModifiedTime(System.currentTimeMillis());
                            }

                            aBean.setBeanType (this.collectionName);

                            obj[1] = aBean.getXmlVersion();
                            obj[2] = aBean.getDescription();
                            obj[3] = aBean.getLastModifiedTime();
                            obj[4] = aBean.getCreatedTime();
                            obj[5] = aBean.getPath();
                            obj[6] = aBean.getFriendlyName();
                            obj[7] = aBean.getBeanType();
                            String xmlString = converter.toXmlString(aBean);
                            obj[8] = xmlString;

                            jdbcWrapper.update(obj);
                            if (this.cacheable) {
                                // The stored instance in the cache is swapped for the new one, and
                                // cached query results are dropped.
                                this.cachedDAOContent.replaceBean(oldBean, aBean);
                                this.queryBeanCache.clear();
                            }

                            this.cachedRootNode = null;
                            this.cachedEntityInfos = null;
                    } catch (StoreJdbcWrapperException e) {
                            // For a database error, the message takes the SQLException's text, and
                            // the cause becomes its chained next exception, which may be null.
                            if (e.getCause() instanceof SQLException) {
                                throw new DAOException("SQLException occured: " + e.getCause().getLocalizedMessage(),
                                                ((SQLException)e.getCause()).getNextException());
                            }
                            throw new DAOException("update - Failed to update the bean [" + aBean.getUUID() + "] with name '" + aBean.getFriendlyName() + "' at path:" + aBean.getPath() + "'", e);
                    }
                }			
	}

	/**
	 * Brings an incoming bean into this DAO by last-modified time. If the stored copy is older, it
	 * is updated without a version bump and the result is true; an equal or newer stored copy, or
	 * a read-only bean, gives false. A bean with no stored copy is created with its own version
	 * and timestamps.
	 */
	public boolean copy(T aBean) throws DAOException, DataConstraintException {
		if (aBean.getUUID() == null) {
			throw new DAOException("Can't copy a bean that doesn't have a UUID.");
		}		
		
		DAOEntityInfo info = null;
		try {
			info = getXmlBeanMetaInfo(aBean.getUUID());
		} catch (NotFoundException e) {
			info = null;
		}
		
		if (info != null) {
			// For example, stored 1000 and incoming 1500 lead to an update; incoming 1000 or 900
			// is skipped.
			if (aBean.getLastModifiedTime() > info.getLastModifiedTime()) {
				try {
					update(aBean, false);
					return true;
				} catch (ReadOnlyException e) {
					return false;
				} catch (NotFoundException e) {
					throw new DAOException("Bean existence ambiguity: uuid=" + aBean.getUUID() + 
							", path=" + aBean.getPath() + ", name=" + aBean.getFriendlyName());
				}
			} else {
				// nothing to do -- no error
				log.debug("Bean not modified, skipping copy: uuid=" + aBean.getUUID() + 
						", path=" + aBean.getPath() + ", name=" + aBean.getFriendlyName());
				return false;
			}
		}

		try {
			create(aBean, false);
		} catch (AlreadyExistException e) {
			throw new DAOException("Bean existence ambiguity: uuid=" + aBean.getUUID() + 
					", path=" + aBean.getPath() + ", name=" + aBean.getFriendlyName());
		}
		
		return true;
	}
	
	public void update(List<T> beans) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException {
	    // Without a monitor, read-only beans are rejected (override false).
	    update(beans, null);
	}
	
	public void update(List<T> beans, boolean override) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException {
	    update(beans, null, override);
	}	

	public void update(List<T> beans, ProgressMonitorInterface monitor) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException {
	    update(beans, monitor, false);
	}
	
	public void update(List<T> beans, ProgressMonitorInterface monitor, boolean override) throws DAOException, DataConstraintException, NotFoundException, ReadOnlyException {
		// A null or empty list does nothing. Each bean is checked in order, and the first bean
		// without a UUID, read-only without override, or failing a constraint throws before the
		// batch is written. Beans handled before it keep their bumped version and time in memory.
		if ( (beans == null)||(beans.size() < 1) ) {
			return;
		}

		List<Object[]> toUpdate = new Vector<Object[]>();

		int progressMaxValue = 0;
		String originalNote = "";
		if (monitor != null) {
			progressMaxValue = monitor.getMaximum();
			originalNote = monitor.getNote();
			monitor.setIndeterminate(false);
			monitor.setMaximum(beans.size());
			monitor.setNote("Checking database integrity");
		}

		Iterator<T> iterator = beans.iterator();

		while(iterator.hasNext()) {
			T bean = iterator.next();

			if (bean.getUUID() == null) {
				throw new NotFoundException ("Document UUID '" + bean.getUUID() + "' cannot be found");
			}
			if ( (bean.isReadOnly()) && (!override) ) {
				throw new ReadOnlyException("This bean is read only : " + bean.getUUID());
			} else {
				checkDAOIntegrityWithUpdatedBean(bean);
				
				// The update hook runs after the bean's constraints pass and before its version is
				// bumped.
				beanIsUpdating(bean);

				// bump version and time
				bean.setXmlVersion (bean.getXmlVersion() + 1);
				// The version always goes up by one, and every bean in the batch gets its own
				// current time.
				bean.setLastModifiedTime (System.currentTimeMillis());
				bean.setBeanType (this.collectionName);

	            Object[] obj = new Object[9];

	            obj[0] = bean.getUUID();
	            obj[1] = bean.getXmlVersion();
                obj[2] = bean.getDescription();
                obj[3] = bean.getLastModifiedTime();
                obj[4] = bean.getCreatedTime();
                obj[5] = bean.getPath();
                obj[6] = bean.getFriendlyName();
                obj[7] = bean.getBeanType();
                obj[8] = converter.toXmlString(bean);

                toUpdate.add(obj);
			}

			if (monitor != null) {
				monitor.increaseProgress(1);
			}
		}

		try {
			// Batch update
			CancelableStoreOperation updateOperation = new DefaultBatchOperation(DatabaseEventTypeEnum.UPDATE);
			initializeJdbcWrapper();
			updateOperation.setJdbcWrapper(this.jdbcWrapper);
			if (monitor != null) {
				monitor.setMaximum(progressMaxValue);
				monitor.setNote(originalNote);
				updateOperation.setProgressMonitor(monitor);
			}

			// The batch runs under the wrapper lock, and afterwards all caches are cleared instead
			// of being updated bean by bean.
			synchronized(jdbcWrapper.getLock()) {
				updateOperation.execute (new Object[] {toUpdate});
			}
			clearDAOCache();
		} catch (StoreException e) {
			throw new DAOException ("Update batch exception : " + e.getMessage(), e);
		}
	}

    /**
     * @param events events
     */
    public void notifyObservers(Object events) {
        // setChanged must come first, since Observable.notifyObservers skips observers while the
        // changed flag is clear.
        daoObservable.setChanged();
        daoObservable.notifyObservers(events);
    }

    /**
     * Implementation of the Observer method (warn when Store inform its listener of database event)
     */
        @Override
	public void update (Observable o, Object arg)
	{
		// Store events come as a map keyed by "UPDATE_ALL" or by collection name. UPDATE_ALL
		// clears the caches and passes its value on to DAO observers, but no bean listeners are
		// called. A list under this collection's name clears the caches, goes to the observers,
		// and then refreshes the bean listeners of each event's UUID. Any other value is ignored.
		if((o instanceof Store) && (arg instanceof Map))	{

			@SuppressWarnings("unchecked")
			Map<String, ?> updates = (Map<String, ?>)arg;

			// global update event

			Object updateAllEvent = updates.get("UPDATE_ALL");

			if(updateAllEvent != null) {
				clearDAOCache();

				log.info(new StringBuilder().append("DAO : '").append(this.collectionName).append("' received ")
						.append("UPDATE_ALL").append(" event").toString());
				daoObservable.setChanged();
				daoObservable.notifyObservers(updateAllEvent);
			} else {

				Object events = updates.get(this.collectionName);

				if(events != null) {

					if(events instanceof List) {

						// The caches are cleared before listeners run, so the beans they receive
						// are read again from the table.
						clearDAOCache();

						List<DatabaseEvent> beanTypeEvents = (List<DatabaseEvent>)events;

						log.info("DAO : '" + this.collectionName + "' received " + beanTypeEvents.size() + " updates.");

					        daoObservable.setChanged();
					        daoObservable.notifyObservers(beanTypeEvents);

						Iterator<DatabaseEvent> beanEventsIterator = beanTypeEvents.iterator();

						while(beanEventsIterator.hasNext()) {
							DatabaseEvent event = beanEventsIterator.next();
							updateBeanListeners(event);
						}
					}
				}
	        }
		}
	}

	/**
	 * load the bean using the uuid of the given database event and check the bean listener 
	 * interested in this bean
         * @param event event
	 */
	private void updateBeanListeners(DatabaseEvent event)
	{
		// A null event is ignored, and any failure is logged so that one bad event does not stop
		// the others in the loop.
		if (event == null) {
                    return;
            }
		try {			
			String uuid = event.getUuid();

			updateBeanListeners(uuid);
		} catch(Exception e) {
			log.error("Could not notify BeanListeners for DatabaseEvent : " + event.toString(), e);
		}
	}
	
	/**
	 * notify the bean listener for the specified uuid
	 * 
         * @param uuid uuid
         * @throws DAOException DAOException
	 */
	public void updateBeanListeners(String uuid) throws DAOException {
		// The bean is loaded only when someone listens to this UUID; a bean that is gone reaches
		// every listener as null.
		List<BeanListener> beanListeners = beanListenerMap.get(uuid);
		T bean = null;

		if (beanListeners != null) {
			try {
				bean = retrieve(uuid);
			} catch(NotFoundException e) {
				// The bean may have been deleted; the listeners are still notified with a null bean.
				log.debug("updateBeanListeners: Bean with uuid='" + uuid + "' not found. It was probably deleted.");
			}

			Iterator<BeanListener> beanListenersIterator = beanListeners.iterator();

			while(beanListenersIterator.hasNext()) {
				BeanListener listener = beanListenersIterator.next();
				listener.update(bean);
			}
		}
	}

	/**
	 * Set by getAllBeans after an unfiltered load into an unbounded cache, and reset by
	 * clearDAOCache; while it is true, getUUID(path, name) treats a cache miss as not found and
	 * skips the query.
	 */
	protected transient boolean allBeanLoaded = false;
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#clearDAOCache()
	 */
        @Override
	public void clearDAOCache() {

		// The tree and meta-info caches are always reset. With caching on, the query cache and the
		// loaded flag are cleared and the bean cache is replaced by a new empty one under the
		// wrapper lock. Every call, including those after creates, updates and store events, also
		// runs postDelete on each cascade rule.
		log.debug ("Clearing DAO cache : " + this.collectionName);

		this.cachedRootNode = null;
		this.cachedEntityInfos = null;

		if (cacheable) {
                    initializeJdbcWrapper();
                    synchronized(jdbcWrapper.getLock()) {
                        this.queryBeanCache.clear();
 	                allBeanLoaded = false;
			this.cachedDAOContent = new DAOContentCache(cacheMaxSize);
		    }
		}
		
		if (cascadeDelete != null) {
			for (CascadeDeleteInterface cascade : cascadeDelete) {
				cascade.postDelete();
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#bindDAOListener(java.util.Observer)
	 */
        @Override
	public void bindDAOListener (Observer observer) {
	    // Observers receive what notifyObservers and the store callback pass on: a list of
	    // DatabaseEvent or the UPDATE_ALL value.
	    daoObservable.addObserver(observer);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#unbindDAOListener(java.util.Observer)
	 */
        @Override
	public void unbindDAOListener (Observer observer) {
	    daoObservable.deleteObserver(observer);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.BeanDAO#unbindAllDAOListener()
	 */
        @Override
	public void unbindAllDAOListener () {
	    daoObservable.deleteObservers();
	}
        
        @Override
	public String getCollectionName() {
            return collectionName;
        }


	/**
	 * Holds a DAOContentCache only when caching is on; it is replaced by clearDAOCache and kept up
	 * to date by the single-bean writes.
	 */
	protected DAOContent cachedDAOContent = null;

        /**
         * cleanupResources
         */
        @Override
	public void cleanupResources() {
		// Does nothing if no wrapper was ever created; an error during shutdown is logged, not
		// thrown.
		if (jdbcWrapper != null) {
	        try {
	            jdbcWrapper.shutdown();
	        } catch(Exception e) {
	            log.error("Could not shutdown jdbcWrapper", e);
	        }
	        
		}
	}
	
	/**
	 * jdbcWrapper
	 */
	protected StoreJdbcWrapper jdbcWrapper = null;
	
	/**
	 * daoId
	 */
	private DAOId<T> daoId = null;
        
        @Override
	public DAOId<T> getDAOId() {
		// Set only by the constructor that takes a DAOId; it stays null after the type-based one.
		return daoId;
	}
        
        @Override
	public boolean exists(String uuid) throws DAOException {
		// Checks the table directly, without the cache; the UUID's single quotes are doubled.
		String[] uuids = getUUIDUsingSqlQuery("UUID = '" + escapeSingleQuotes(uuid) + "'");
		if(uuids.length != 0) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * @param where where
     * @return count
     * @throws DAOException DAOException
     */
    public int count(String where) throws DAOException {
		where = "WHERE BEANTYPE = '" + this.collectionName + "' " + StringUtils.defaultString(where);
		// The caller's text follows the BEANTYPE condition, so it must start with AND or ORDER; a
		// null clause counts the whole collection. The count comes from the first entry of
		// HibernateStore.TABLES_TO_EXPORT, and any failure becomes a DAOException.
		int rowCount = 0;
		initializeJdbcWrapper();
		synchronized(jdbcWrapper.getLock()) {  
		    try {
                        rowCount = jdbcWrapper.getIDatabaseConnection().getRowCount(HibernateStore.TABLES_TO_EXPORT[0], where);
		    } catch(Exception e) { 
		    	throw new DAOException("Failled to get row count.", e);
		    }
		}
		return rowCount;
	}
    
    /**
     * @param parameter parameter
     * @return String
     */
    public static String escapeSingleQuotes(String parameter) {
    	// Doubles each single quote for use inside an SQL string literal ("it's" becomes "it''s"),
    	// and returns null for null.
    	if (parameter == null) {
    		return null;
    	}
		return parameter.replaceAll("'", "''");		
	}

        @Override
	public void clearCache(Observable o, Object arg) {
		// Reacts to the same store events as update(Observable, Object) but only clears the
		// caches; no observers or bean listeners are called.
		if((o instanceof Store) && (arg instanceof Map))	{

			@SuppressWarnings("unchecked")
			Map<String, ?> updates = (Map<String, ?>)arg;

			// global update event

			Object updateAllEvent = updates.get("UPDATE_ALL");

			if(updateAllEvent != null) {
				clearDAOCache();
			} else {

				Object events = updates.get(this.collectionName);

				if(events != null) {

					if(events instanceof List) {
						clearDAOCache();
					}
					}
	            }
		}
	}
}
