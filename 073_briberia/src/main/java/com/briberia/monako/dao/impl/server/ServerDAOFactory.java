/*
 * Creates and caches the server-side bean DAOs. There is one DAO per bean type for the local store
 * and one per bean type and address for remote stores, and every remote DAO of one address shares
 * a single JDBC wrapper. Local DAOs are registered as observers of the current store when first
 * created. clearDAOCache releases every cached DAO and empties all three caches, so the next
 * lookup builds fresh instances; clearDAOsInternalCache only clears each local DAO's own cache.
 */
package com.briberia.monako.dao.impl.server;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOFactory;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ServerDAOFactory implements DAOFactory {

   /**
    * A plain HashMap, guarded by the synchronized methods of this class; it is static, so every
    * factory instance shares it.
    */
   private static Map<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>> localBeanDaos = new HashMap<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>();

   /**
    * Keyed by DAOId, which combines bean type and address.
    */
   private static Map<DAOId<? extends Bean>, BeanDAO<? extends Bean>> remoteBeanDaos = new Hashtable<DAOId<? extends Bean>, BeanDAO<? extends Bean>>();

   // one shared jdbc wrapper per remote address
   private static Map<String, StoreJdbcWrapper> remoteJdbcWrapper = new Hashtable<String, StoreJdbcWrapper>();

   /**
    * Return the unique DAO that handles the bean class.
    */
   public synchronized <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType) throws DAOException {
      // The cast is unchecked; it holds because each entry is stored under the bean type it was
      // created for.
      BeanDAO<T> dao = (BeanDAO<T>) localBeanDaos.get(aBeanType);
      if (dao == null) {
         dao = new HibernateServerBeanDAO<T>(aBeanType);

         Store currentStore = StoreFactory.getStoreInstance();
         // Registration happens only on creation, and later calls find the DAO in the map, so each
         // local DAO is added as an observer once.
         currentStore.addObserver(dao);
         localBeanDaos.put(aBeanType, dao);
      }
      return dao;
   }

   public synchronized void clearDAOCache() {
      Set<Map.Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntries = localBeanDaos.entrySet();
      Iterator<Map.Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntriesIterator = localBeanDaoEntries
            .iterator();
      while (localBeanDaoEntriesIterator.hasNext()) {
         Map.Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>> entry = localBeanDaoEntriesIterator.next();
         BeanDAO<? extends Bean> dao = entry.getValue();
         // Local DAOs drop their listeners before releasing resources; the remote DAOs below only
         // release resources.
         dao.unbindAllDAOListener();
         dao.cleanupResources();
      }
      localBeanDaos.clear();

      Set<Map.Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>>> remoteBeanDaoEntries = remoteBeanDaos.entrySet();
      Iterator<Map.Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>>> remoteBeanDaoEntriesIterator = remoteBeanDaoEntries
            .iterator();
      while (remoteBeanDaoEntriesIterator.hasNext()) {
         Map.Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>> entry = remoteBeanDaoEntriesIterator.next();
         BeanDAO<? extends Bean> dao = entry.getValue();
         dao.cleanupResources();
      }
      remoteBeanDaos.clear();
      // Wrappers are dropped together with their DAOs, so a later remote lookup builds a new
      // wrapper with the timeouts it is then given.
      remoteJdbcWrapper.clear();
   }

   /**
    * Clears the internal cache of every local DAO. It will not destroy the DAO and will not close the store or
    * anything else.
    */
   public synchronized void clearDAOsInternalCache() {
      Set<Map.Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntries = localBeanDaos.entrySet();
      Iterator<Map.Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntriesIterator = localBeanDaoEntries
            .iterator();
      while (localBeanDaoEntriesIterator.hasNext()) {
         Map.Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>> entry = localBeanDaoEntriesIterator.next();
         BeanDAO<? extends Bean> dao = entry.getValue();
         dao.clearDAOCache();
      }
   }

   public synchronized <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType, String ipAddress)
         throws DAOException {
      // The default timeouts only apply if no wrapper exists yet for the address.
      return this.getBeanDAO(aBeanType, ipAddress, StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_CONNECT_TIMEOUT, StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_TIMEOUT);
   }

   public synchronized <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType, String ipAddress,
         int socketConnectTimeout, int socketTimeout) throws DAOException {

      if (aBeanType == null) {
         throw new DAOException("Invalid arguments!");
      }

      // A null or empty address means the local store, and the timeouts are then unused.
      if (StringUtils.isEmpty(ipAddress)) {
         return this.getBeanDAO(aBeanType);
      }

      DAOId<T> id = new DAOId<T>(aBeanType, ipAddress, true);

      BeanDAO<T> dao = (BeanDAO<T>) remoteBeanDaos.get(id);

      // make sure the DAOs of the same address share the same jdbc wrapper
      if (dao == null) {
         // Timeouts only take effect when the address has no wrapper yet. Example: a second bean
         // type at the same address, asked for with other timeouts, still gets the wrapper built
         // by the first call.
         StoreJdbcWrapper jdbcWrapper = remoteJdbcWrapper.get(ipAddress);

         if (jdbcWrapper == null) {
            jdbcWrapper = new StoreJdbcWrapper(ipAddress, socketConnectTimeout, socketTimeout);
            remoteJdbcWrapper.put(ipAddress, jdbcWrapper);
         }

         dao = new HibernateServerBeanDAO<T>(id, jdbcWrapper);

         remoteBeanDaos.put(id, dao);
      }

      return dao;
   }

   /**
    * Return the unique DAO that handles the bean class. The argument "forceOnline" is ignored.
    */
   public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType, String ipAddress, boolean forceOnline)
         throws DAOException {
      // Not synchronized itself, but it delegates to the synchronized overload.
      return getBeanDAO(aBeanType, ipAddress);
   }

   public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType, String ipAddress,
         int socketConnectTimeout, int socketTimeout, boolean forceOnline) throws DAOException {

      return getBeanDAO(aBeanType, ipAddress, socketConnectTimeout, socketTimeout);
   }

   public void setCurrentLocalDAO(String ip) throws DAOException {

   }
}
