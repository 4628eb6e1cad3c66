/*
 * Declares the contract of a bean store reached through Java RMI. Each method throws
 * RemoteException and takes the bean type as its final BeanClassEnum argument, so one
 * implementation can serve all bean types. The operations cover UUID generation and lookup by
 * name, address, friendly name, matcher or native SQL, and create, retrieve, update, copy and
 * delete on single beans or lists. They also cover per-bean listener binding, DAO-wide Observer
 * binding, factory-default restore and update, integrity checks around new, updated or removed
 * beans, and cache clearing and resource cleanup. RemoteDAOManager stores an instance of this type
 * in a static field.
 */
package com.briberia.monako.dao.impl.remote;

import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOContent;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Observer;

/**
 * Several operations come as overloads that differ only in their key or extra flags. retrieve
 * takes a UUID string, optionally with a forceOnline flag, and retrieveFromUrl takes either a UUID
 * string or a URL. getUUID returns one UUID and getUUIDs an array, each optionally led by an
 * ipAddress. restoreFactoryDefaults adds first a reload flag and then a serverScope string, and
 * getAllBeans optionally takes a sqlDAOFactoryPath.
 */
public interface RemoteDAOInterface {

	<T extends Bean> String generateUUID(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> String getUUID(String ipAddress, String name, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> String getUUID(String name, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> String[] getUUIDs(String name, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> String getUUIDForFriendlyName(String friendlyName, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> String[] getUUIDs(String ipAddress, String name, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> String[] listUUID(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> String[] getUUIDUsingSqlQuery(String nativeSql, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> String[] getUUIDofBeans(BeanMatcher matcher, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> List<T> getBeans(BeanMatcher matcher, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> T create(T bean, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void create(List<T> beans, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> T retrieve(String uuid, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> T retrieveFromUrl(String uuid, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> T retrieveFromUrl(URL url, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> T retrieve(String uuid, boolean forceOnline, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void update(T bean, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void update(List<T> beans, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> boolean copy(T bean, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void delete(String uuid, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void delete(List<T> beans, boolean faultTolerant, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> T[] executeSqlQuery(String nativeSql, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> T bindListener(String uuid, BeanListener listener, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> void unBindListener(String uuid, BeanListener listener, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> DAOContent getDAOContent(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> List<T> getAllBeans(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> List<DAOEntityInfo> getAllXmlBeanMetaInfo(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> DAOEntityInfo getXmlBeanMetaInfo(String friendlyName, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> List<T> getAllBeans(String sqlDAOFactoryPath, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> DAONode getRootNode(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void restoreFactoryDefaults(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void restoreFactoryDefaults(boolean reload, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void restoreFactoryDefaults(boolean reload, String serverScope, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> void updateFactoryDefaults(boolean reload, String serverScope, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> void restoreWidgetLibrairies(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void clear(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> URL encodeBeanUrl(String uuid, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> String getReport(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void checkDAOIntegrity(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void checkDAOIntegrityWithNewBean(T newBean, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void checkDAOIntegrityWithUpdatedBean(T updatedBean, BeanClassEnum<T> aBeanType)
			throws RemoteException;

	<T extends Bean> void checkDAOIntegrityWithoutBean(T bean, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> long getLastModified(String uuid, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void clearDAOCache(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void bindDAOListener(Observer observer, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void unbindDAOListener(Observer observer, BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void unbindAllDAOListener(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> void cleanupResources(BeanClassEnum<T> aBeanType) throws RemoteException;

	<T extends Bean> boolean exists(String uuid, BeanClassEnum<T> aBeanType) throws RemoteException;
}
