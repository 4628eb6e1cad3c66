/*
 * Callbacks receiving a RemoteKonnection when its connection is established or lost.
 */
package com.briberia.monako.konnector;

public interface KonnectorRemoteListener {
	public void connectionEstablished(RemoteKonnection remoteKonnection);
	public void connectionLost(RemoteKonnection remoteKonnection);
}
