/*
 * Hands out cached HibernateClientDAO instances for bean types, either on the store's current
 * local connection or on a named remote IP. Three static maps hold the local DAOs by bean type,
 * the remote DAOs by DAOId, and the remote JDBC wrappers by a string built from IP and online
 * flag, so every instance of the factory shares them. setCurrentLocalDAO empties all caches and
 * then points the store at a wrapper scoped to an IP, or back at the root wrapper, so DAOs created
 * afterwards use the new connection. The remote getBeanDAO overloads all lead into the
 * five-argument one, which falls back to the local lookup when no IP is given.
 */
package com.briberia.monako.dao.impl.client;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOFactory;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapperException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * This object is responsible for providing C-DAO
 *
  */
public class ClientDAOFactory implements DAOFactory {

    /**
     * Local DAOs keyed by bean type, one per type until clearDAOCache empties the map; every read
     * and write of it happens inside a synchronized method of this class.
     */
    private static Map<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>  localBeanDaos = new HashMap<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>();
    /**
     * Remote DAOs keyed by DAOId, which carries bean type, IP and online flag, so one type on one
     * IP can have an online DAO and an offline DAO side by side.
     */
    private static Map<DAOId<? extends Bean>, BeanDAO<? extends Bean>>
                                                                                                            remoteBeanDaos = new Hashtable<DAOId<? extends Bean>, BeanDAO<? extends Bean>>();
    /**
     * Remote JDBC wrappers keyed by getStoreJdbcWrapperId, shared by all bean types that use the
     * same IP and mode.
     */
    private static Map<String, StoreJdbcWrapper>      remoteJdbcWrapper = new Hashtable<String, StoreJdbcWrapper>();


    /**
     * Non-null only while setCurrentLocalDAO has an IP in effect; new local DAOs then use this
     * wrapper together with localIp.
     */
    private StoreJdbcWrapper localJdbcWrapper = null;
    private String localIp = null;

    /**
     * Clearing first disposes the DAOs bound to the previous wrapper, so getBeanDAO rebuilds them
     * on the new one.
     */
    public void setCurrentLocalDAO(String ip) throws DAOException {
        clearDAOCache();
        if (ip == null) {
            // The root wrapper is restored only if a local wrapper was installed before; with none
            // set, the store's wrapper is left as it is.
            if (localJdbcWrapper != null) {
                Store currentStore  = StoreFactory.getStoreInstance();
                currentStore.setJDBCWrapper(currentStore.getRootJDBCWrapper());
            }
            localJdbcWrapper = null;
            localIp = null;
        } else {
            // set local data store to IP
            Store currentStore  = StoreFactory.getStoreInstance();
            try {
                // The new wrapper is built from the root wrapper, not the current one, so moving
                // from one IP to another never wraps a wrapper. If this constructor throws, the
                // caches are already empty, but localJdbcWrapper, localIp and the store's wrapper
                // keep their previous values.
                localJdbcWrapper = new StoreJdbcWrapper(currentStore.getRootJDBCWrapper(), ip);
                StoreFactory.getStoreInstance().setJDBCWrapper(localJdbcWrapper);
            } catch (StoreJdbcWrapperException e) {
                throw new DAOException("Could not set current local DAO", e);
            }
            localIp = ip;
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType) throws DAOException {

        // The same DAO comes back for a type on every call until the cache is cleared; the
        // unchecked cast holds because the put below stores a DAO built for this same aBeanType.
        BeanDAO<T> dao = (BeanDAO<T>) localBeanDaos.get(aBeanType);
        if (dao == null) {
            if (localJdbcWrapper != null) {
                // The online flag is false here: the local DAO works through the IP-scoped wrapper
                // that setCurrentLocalDAO installed.
                DAOId<T> id = new DAOId<T>(aBeanType, localIp, false);
                dao = new HibernateClientDAO<T>(id, localJdbcWrapper);
            } else {
                dao = new HibernateClientDAO<T>(aBeanType);
            }
            Store currentStore  = StoreFactory.getStoreInstance();
            // Only local DAOs are registered as store observers; the remote DAOs built below are
            // not.
            currentStore.addObserver(dao);
            localBeanDaos.put(aBeanType, dao);
        }
        return dao;
    }

    public synchronized void clearDAOCache() {

        Set<Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntries =
            localBeanDaos.entrySet();
        Iterator<Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>>
            localBeanDaoEntriesIterator = localBeanDaoEntries.iterator();

        while (localBeanDaoEntriesIterator.hasNext()) {

            Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>
                entry = localBeanDaoEntriesIterator.next();
            BeanDAO<? extends Bean> dao = entry.getValue();

            // Local DAOs unbind their listeners before releasing resources, while remote DAOs
            // below only release resources.
            dao.unbindAllDAOListener();
            dao.cleanupResources();
        }
        localBeanDaos.clear();


        Set<Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>>> remoteBeanDaoEntries = remoteBeanDaos.entrySet();
        Iterator<Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>>> remoteBeanDaoEntriesIterator =
            remoteBeanDaoEntries.iterator();

        while (remoteBeanDaoEntriesIterator.hasNext()) {

            Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>> entry = remoteBeanDaoEntriesIterator.next();
            BeanDAO<? extends Bean> dao = entry.getValue();

            dao.cleanupResources();
        }
        remoteBeanDaos.clear();

        // The wrappers are only dropped from the map, so the next remote request for an IP and
        // mode creates a new one.
        remoteJdbcWrapper.clear();
    }

    /**
     * Unlike clearDAOCache, this keeps the local DAOs and only asks each one to empty its own
     * internal cache; remote DAOs are left alone.
     */
    public synchronized void clearDAOsInternalCache() {
        Set<Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntries =
            localBeanDaos.entrySet();
        Iterator<Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>>
            localBeanDaoEntriesIterator = localBeanDaoEntries.iterator();
        while (localBeanDaoEntriesIterator.hasNext()) {
            Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>
                entry = localBeanDaoEntriesIterator.next();
            BeanDAO<? extends Bean> dao = entry.getValue();
            dao.clearDAOCache();
        }

    }

    /**
     * getBeanDAO
     * @param aBeanType BeanClassEnum
     * @param ipAddress String
     * @throws DAOException
     * @return BeanDAO
     */
    public <T extends Bean> BeanDAO<T> getBeanDAO(final BeanClassEnum<T> aBeanType, final String ipAddress)
            throws DAOException {
        // Passes forceOnline as false, so the store's own online state decides the mode.
        return getBeanDAO(aBeanType, ipAddress, false);
    }

    /**
     * getBeanDAO
     *
     * @param aBeanType BeanClassEnum
     * @param ipAddress String
     * @param forceOnline boolean
     * @throws DAOException
     * @return BeanDAO
     */
    public <T extends Bean> BeanDAO<T> getBeanDAO(
    final BeanClassEnum<T> aBeanType, final String ipAddress, final boolean forceOnline)
            throws DAOException {
        // The default timeouts come from StoreJdbcWrapper and take effect only if a new online
        // wrapper has to be built.
        return getBeanDAO(aBeanType, ipAddress,
                          StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_CONNECT_TIMEOUT.intValue(),
                          StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_TIMEOUT.intValue(),
                          forceOnline);
    }

    /**
     * getBeanDAO
     *
     * @param aBeanType BeanClassEnum
     * @param ipAddress String
     * @param socketConnectTimeout int
     * @param socketTimeout int
     * @throws DAOException
     * @return BeanDAO
     */
    public <T extends Bean> BeanDAO<T> getBeanDAO(final BeanClassEnum<T> aBeanType, final String ipAddress,
                                              final int socketConnectTimeout, final int socketTimeout)
            throws DAOException {
        return getBeanDAO(aBeanType, ipAddress, socketConnectTimeout, socketTimeout, false);
    }

    /**
     * getBeanDAO
     *
     * @param aBeanType BeanClassEnum
     * @param ipAddress String
     * @param socketConnectTimeout int
     * @param socketTimeout int
     * @param forceOnline boolean
     * @throws DAOException
     * @return BeanDAO
     */
    @SuppressWarnings("unchecked")
    public <T extends Bean> BeanDAO<T> getBeanDAO(final BeanClassEnum<T> aBeanType, final String ipAddress,
                                                  final int socketConnectTimeout, final int socketTimeout,
                                                  final boolean forceOnline)
            throws DAOException {

        if (aBeanType == null) {
            throw new DAOException("Invalid arguments!");
        }

        // A null or empty IP falls back to the local DAO for the type, which ignores the timeouts
        // and forceOnline.
        if (StringUtils.isEmpty(ipAddress)) {
            return getBeanDAO(aBeanType);
        } else {
            // the store is online?
            Store currentStore = StoreFactory.getStoreInstance();
            // forceOnline can only switch the mode to online; an online store stays online
            // whatever the flag says.
            boolean online = currentStore.isOnlineStore() || forceOnline;

            DAOId<T> id = new DAOId<T>(aBeanType, ipAddress, online);

            // The bean type is not part of this key, so every type on this IP and mode shares one
            // wrapper.
            String storeJdbcWrapperId = getStoreJdbcWrapperId(ipAddress, online);

            BeanDAO<T> dao;
            StoreJdbcWrapper jdbcWrapper;

            boolean offlineAndNew = false;

            // Lookup, wrapper creation and caching run under this instance's lock, so calls on one
            // factory asking for the same id get the same DAO.
            synchronized (this) {
                dao = (BeanDAO<T>) remoteBeanDaos.get(id);

                if (dao != null) {
                    return dao;
                }
                jdbcWrapper = remoteJdbcWrapper.get(storeJdbcWrapperId);
                if (jdbcWrapper == null) {
                    if (online) {
                        // An online wrapper opens its own connection to the IP with the given
                        // timeouts.
                        jdbcWrapper = new StoreJdbcWrapper(ipAddress, socketConnectTimeout, socketTimeout);
                    } else {
                        // first time this DAO gets called in offline mode
                        try {
                            // An offline wrapper is built from the store's current wrapper, which
                            // may be the local one that setCurrentLocalDAO set.
                            jdbcWrapper = new StoreJdbcWrapper(currentStore.getJDBCWrapper(), ipAddress);
                            offlineAndNew = true;
                        } catch (StoreJdbcWrapperException e) {
                            throw new DAOException(e.getMessage(), e);
                        }
                    }
                    remoteJdbcWrapper.put(storeJdbcWrapperId, jdbcWrapper);
                }
                dao = new HibernateClientDAO<T>(id, jdbcWrapper);
                remoteBeanDaos.put(id, dao);
            }
            // The table check runs outside the lock and only when this call built a new offline
            // wrapper; by then the DAO and wrapper are already cached, and later calls return the
            // cached DAO without checking again.
            if (offlineAndNew) {
                // check for the presence of the table
                try {
                    String xmlBeanTableName = HibernateStore.getLocalTableName(ipAddress);
                    if (!jdbcWrapper.xmlBeanTableExists(xmlBeanTableName)) {
                        throw new StoreJdbcWrapperException(xmlBeanTableName + " table does not exists");
                    }
                } catch (Exception e) {
                    // Any failure of the check, including the missing-table exception just thrown,
                    // is rethrown as a DAOException with the same message.
                    throw new DAOException(e.getMessage(), e);
                }
            }

            return dao;
        }
    }

    /**
     * getStoreJdbcWrapperId("hostA", false) returns "ip=hostA, online=false", so the online and
     * offline wrappers for one IP sit under different keys.
     */
    public String getStoreJdbcWrapperId(final String ip, final boolean online) {
        return "ip=" + ip + ", online=" + online;
    }

}
