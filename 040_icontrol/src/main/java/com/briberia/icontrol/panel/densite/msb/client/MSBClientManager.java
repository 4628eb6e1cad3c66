/*
 * Keeps one shared registry that maps each proxy object to a single MSBProxyConnection, so every
 * listener watching the same proxy shares one connection. addMSBProxy creates and initialises a
 * connection on first use and otherwise only adds the listener. removeMSBProxy drops the map entry
 * and calls removeMSBProxy on the connection when the listener removal returns true.
 */
package com.briberia.icontrol.panel.densite.msb.client;

import java.util.HashMap;

public class MSBClientManager {

	/**
	 * Keyed by the proxy object that callers pass in, so lookups rely on that object's equals and
	 * hashCode.
	 */
	private HashMap proxyConnections;
	
	private static MSBClientManager instance = new MSBClientManager();
	
	private MSBClientManager() {
		proxyConnections = new HashMap();
	}
	
	public static MSBClientManager getInstance() {
		return instance;
	}
		
	public MSBProxyConnection getProxyConnection(Object proxy) {
		return (MSBProxyConnection)proxyConnections.get(proxy);
	}
	
	public MSBProxyConnection addMSBProxy(Object proxy, MSBProxyConnectionListener listener) {
		MSBProxyConnection proxyConnection = getProxyConnection(proxy);
		if (proxyConnection == null) {
			proxyConnection = new MSBProxyConnection(proxy);
			proxyConnections.put(proxy, proxyConnection);
			// The listener is attached before init() runs, so it is already registered for
			// anything init reports.
			proxyConnection.addMSBProxyConnectionListener(listener);
			proxyConnection.init();
		}
		else {
			proxyConnection.addMSBProxyConnectionListener(listener);
		}
		return proxyConnection;
	}
	
	/**
	 * Removes this listener from the proxy's connection; the connection itself is removed once
	 * its last listener is gone.
	 */
	public void removeMSBProxy(Object proxy, MSBProxyConnectionListener listener) {
		MSBProxyConnection proxyConnection = getProxyConnection(proxy);
		if (proxyConnection != null && proxyConnection.removeMSBProxyConnectionListener(listener)) {
			proxyConnections.remove(proxy);
			proxyConnection.removeMSBProxy();
			proxyConnection = null;
		}
	}
}
