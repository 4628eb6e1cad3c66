/*
 * Keeps one RemoteDAOInterface in a static field: setRemoteDao replaces it, and getRemoteDao
 * returns it, or null until it is set.
 */
package com.briberia.monako.dao.impl.remote;

public class RemoteDAOManager {

	private static RemoteDAOInterface remoteDao;

	public static RemoteDAOInterface getRemoteDao() {
		return remoteDao;
	}

	public static void setRemoteDao(RemoteDAOInterface remoteDao) {
		RemoteDAOManager.remoteDao = remoteDao;
	}
}
