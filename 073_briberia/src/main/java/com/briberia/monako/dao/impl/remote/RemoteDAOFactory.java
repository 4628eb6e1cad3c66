/*
 * Hands out BeanDAO objects and caches them in static maps, so repeated requests for the same bean
 * type, or the same bean type and address, return the same object. A request without an address
 * uses the map keyed by bean type. A request with an address looks up a DAOId in the remote map
 * and, on a miss, builds a HibernateRemoteBeanDAO over a StoreJdbcWrapper that is itself cached
 * per address. clearDAOCache tears all of this down, while clearDAOsInternalCache only empties the
 * caches held inside the local DAOs.
 */
package com.briberia.monako.dao.impl.remote;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOFactory;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class RemoteDAOFactory implements DAOFactory {

	/**
	 * Static, so every factory instance shares it; holds one local DAO per bean type, built on the
	 * first request and reused until clearDAOCache.
	 */
	private static Map<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>> localBeanDaos = new HashMap<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>();
	private static Map<DAOId<? extends Bean>, BeanDAO<? extends Bean>> remoteBeanDaos = new Hashtable<DAOId<? extends Bean>, BeanDAO<? extends Bean>>();

	/**
	 * One wrapper per address string, shared by every bean type requested at that address.
	 */
	private static Map<String, StoreJdbcWrapper> remoteJdbcWrapper = new Hashtable<String, StoreJdbcWrapper>();

	public RemoteDAOFactory() {
	}

	@SuppressWarnings("unchecked")
	synchronized public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType) throws DAOException {

		BeanDAO<T> dao = (BeanDAO<T>) localBeanDaos.get(aBeanType);
		if (dao == null) {
			dao = new HibernateRemoteBeanDAO<T>(aBeanType);
			localBeanDaos.put(aBeanType, dao);
		}
		return dao;
	}

	synchronized public void clearDAOCache() {

		// clear the local bean DAO caches
		Set<Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntries = localBeanDaos.entrySet();
		Iterator<Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntriesIterator = localBeanDaoEntries
				.iterator();
		while (localBeanDaoEntriesIterator.hasNext()) {
			Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>> entry = localBeanDaoEntriesIterator.next();
			BeanDAO<? extends Bean> dao = entry.getValue();
			// Local DAOs have their listeners unbound before their resources are released; remote
			// DAOs below only get cleanupResources.
			dao.unbindAllDAOListener();
			dao.cleanupResources();
		}
		localBeanDaos.clear();

		// clear remote bean DAO caches
		Set<Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>>> remoteBeanDaoEntries = remoteBeanDaos.entrySet();
		Iterator<Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>>> remoteBeanDaoEntriesIterator = remoteBeanDaoEntries.iterator();
		while (remoteBeanDaoEntriesIterator.hasNext()) {
			Entry<DAOId<? extends Bean>, BeanDAO<? extends Bean>> entry = remoteBeanDaoEntriesIterator.next();
			BeanDAO<? extends Bean> dao = entry.getValue();
			dao.cleanupResources();
		}
		remoteBeanDaos.clear();

		// clear RemoteJdbcWrapper list
		remoteJdbcWrapper.clear();
	}

	synchronized public void clearDAOsInternalCache() {

		// clear the local bean DAO caches
		Set<Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntries = localBeanDaos.entrySet();
		Iterator<Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>>> localBeanDaoEntriesIterator = localBeanDaoEntries
				.iterator();
		while (localBeanDaoEntriesIterator.hasNext()) {
			Entry<BeanClassEnum<? extends Bean>, BeanDAO<? extends Bean>> entry = localBeanDaoEntriesIterator.next();
			BeanDAO<? extends Bean> dao = entry.getValue();

			// Only the DAO's own cache is cleared: the DAO stays in the map, and remote DAOs are
			// not touched.
			dao.clearDAOCache();
		}
	}

	synchronized public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType, String ipAddress)
			throws DAOException {
		return getBeanDAO(aBeanType, ipAddress, StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_CONNECT_TIMEOUT.intValue(),
				StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_TIMEOUT.intValue());
	}

	@SuppressWarnings("unchecked")
	synchronized public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType, String ipAddress,
			int socketConnectTimeout, int socketTimeout) throws DAOException {

		// A null bean type is rejected before the address check, so it never reaches the local
		// lookup either.
		if (aBeanType == null) {
			throw new DAOException("Invalid arguments!");
		}

		// A null or empty address falls back to the local DAO for the type, and the timeouts are
		// ignored.
		if (StringUtils.isEmpty(ipAddress)) {
			return getBeanDAO(aBeanType);
		}

		DAOId<T> id = new DAOId<T>(aBeanType, ipAddress, true);
		BeanDAO<T> dao = (BeanDAO<T>) remoteBeanDaos.get(id);

		if (dao == null) {
			// Timeouts only take effect when this address's wrapper is first built. For example, a
			// call with 5000 and 30000 creates it; a later call for another bean type at the same
			// address with 1000 and 2000 reuses that wrapper and keeps 5000 and 30000.
			StoreJdbcWrapper jdbcWrapper = remoteJdbcWrapper.get(ipAddress);
			if (jdbcWrapper == null) {
				jdbcWrapper = new StoreJdbcWrapper(ipAddress, socketConnectTimeout, socketTimeout);
				remoteJdbcWrapper.put(ipAddress, jdbcWrapper);
			}
			dao = new HibernateRemoteBeanDAO<T>(id, jdbcWrapper);
			remoteBeanDaos.put(id, dao);
		}

		return dao;
	}

	public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType, String ipAddress, boolean forceOnline)
			throws DAOException {
		return getBeanDAO(aBeanType, ipAddress);
	}

	public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> aBeanType, String ipAddress,
			int socketConnectTimeout, int socketTimeout, boolean forceOnline) throws DAOException {
		return getBeanDAO(aBeanType, ipAddress, socketConnectTimeout, socketTimeout);
	}

	public void setCurrentLocalDAO(String ip) throws DAOException {
	}

}
